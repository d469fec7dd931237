// Stand-in for the AMap 3D map SDK's AMap (see MapsInitializer): keeps the camera, the polylines,
// the markers and the my-location layer (its source is activated while the layer is enabled).
package com.amap.api.maps;

import android.location.Location;
import android.view.MotionEvent;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    LatLng target = new LatLng(39.90923, 116.397428);
    float zoom = 10f;
    OnMapTouchListener touchListener;
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    public MyLocationStyle myLocationStyle;
    public Location myLocation;
    public final List<Polyline> polylines = new ArrayList<>();
    public final List<Marker> markers = new ArrayList<>();

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public UiSettings getUiSettings() { return uiSettings; }

    public void setMyLocationStyle(MyLocationStyle style) { myLocationStyle = style; }

    public void moveCamera(CameraUpdate update) { update.applyTo(this); }

    /** No animation here: the camera is where the update puts it. */
    public void animateCamera(CameraUpdate update) { update.applyTo(this); }

    public CameraPosition getCameraPosition() { return new CameraPosition(target, zoom); }

    public void setOnMapTouchListener(OnMapTouchListener listener) { touchListener = listener; }

    public void setLocationSource(LocationSource source) {
        if (myLocationEnabled && locationSource != null) locationSource.deactivate();
        locationSource = source;
        if (myLocationEnabled && source != null) activate();
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) return;
        myLocationEnabled = enabled;
        if (locationSource == null) return;
        if (enabled) activate();
        else locationSource.deactivate();
    }

    public boolean isMyLocationEnabled() { return myLocationEnabled; }

    private void activate() {
        locationSource.activate(location -> myLocation = location);
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline line = new Polyline(polylines, options);
        polylines.add(line);
        return line;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markers, options);
        markers.add(marker);
        return marker;
    }

    /**
     * Gives every added marker, unlike the SDK, which returns only the markers inside the current
     * screen.
     */
    public List<Marker> getMapScreenMarkers() { return new ArrayList<>(markers); }
}
