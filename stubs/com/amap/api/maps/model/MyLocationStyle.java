// Stand-in for the AMap 3D map SDK's MyLocationStyle (see com.amap.api.maps.MapsInitializer).
package com.amap.api.maps.model;

public final class MyLocationStyle {
    public int type, strokeColor, radiusFillColor;

    public MyLocationStyle myLocationType(int type) { this.type = type; return this; }

    public MyLocationStyle strokeColor(int color) { strokeColor = color; return this; }

    public MyLocationStyle radiusFillColor(int color) { radiusFillColor = color; return this; }
}
