// Stand-in for the AMap 3D map SDK's UiSettings (see MapsInitializer).
package com.amap.api.maps;

public class UiSettings {
    public boolean scaleControls, zoomControls = true;

    public void setScaleControlsEnabled(boolean enabled) { scaleControls = enabled; }

    public void setZoomControlsEnabled(boolean enabled) { zoomControls = enabled; }
}
