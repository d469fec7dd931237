// Stand-in for the AMap 3D map SDK's PolylineOptions (see com.amap.api.maps.MapsInitializer).
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
    final List<LatLng> points = new ArrayList<>();
    int color = 0xFF000000;
    float width = 10f;

    public PolylineOptions color(int color) { this.color = color; return this; }

    public PolylineOptions width(float width) { this.width = width; return this; }

    public PolylineOptions add(LatLng point) { points.add(point); return this; }
}
