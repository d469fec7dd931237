// Stand-in for the AMap 3D map SDK's CameraUpdate (see MapsInitializer): a change of target and/or
// zoom, or a fit of bounds into the map view less padding (Web-Mercator, 256 px tiles, zoom 3..20).
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {
    private final LatLng target;
    private final Float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, Float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    void applyTo(AMap map) {
        if (bounds != null) {
            LatLng sw = bounds.southwest, ne = bounds.northeast;
            double x = (ne.longitude - sw.longitude) / 360.0;
            double y = (mercatorY(ne.latitude) - mercatorY(sw.latitude)) / (2 * Math.PI);
            double w = Math.max(map.mapView.getWidth() - 2 * padding, 1);
            double h = Math.max(map.mapView.getHeight() - 2 * padding, 1);
            double z = Math.min(Math.log(w / (256 * Math.max(x, 1e-9))), Math.log(h / (256 * Math.max(y, 1e-9)))) / Math.log(2);
            map.zoom = (float) Math.max(3, Math.min(20, z));
            map.target = new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2);
            return;
        }
        if (target != null) map.target = target;
        if (zoom != null) map.zoom = Math.max(3f, Math.min(20f, zoom));
    }

    private static double mercatorY(double latitude) {
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
    }
}
