// Stand-in for the AMap 3D map SDK's Polyline (see com.amap.api.maps.MapsInitializer): a line on
// the map until removed.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<Polyline> owner;
    private List<LatLng> points;
    private final int color;
    private final float width;

    public Polyline(List<Polyline> owner, PolylineOptions options) {
        this.owner = owner;
        this.points = new ArrayList<>(options.points);
        this.color = options.color;
        this.width = options.width;
    }

    public void setPoints(List<LatLng> points) { this.points = new ArrayList<>(points); }

    public List<LatLng> getPoints() { return points; }

    public int getColor() { return color; }

    public float getWidth() { return width; }

    public void remove() { owner.remove(this); }
}
