// Stand-in for the AMap 3D map SDK's MapView (see MapsInitializer): a plain view holding one AMap;
// touches go to the map's touch listener. It draws no tiles.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final AMap map = new AMap(this);
    public boolean created, resumed, destroyed;

    public MapView(Context context) {
        super(context);
        setBackgroundColor(0xFFE9EEF2);
    }

    public void onCreate(Bundle savedInstanceState) { created = true; }

    public void onResume() { resumed = true; }

    public void onPause() { resumed = false; }

    public void onDestroy() { destroyed = true; }

    public AMap getMap() { return map; }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (map.touchListener != null) map.touchListener.onTouch(event);
        return true;
    }
}
