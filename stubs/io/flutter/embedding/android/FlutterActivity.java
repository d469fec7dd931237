// Stand-in for the Flutter embedding's FlutterActivity. onCreate builds an engine and calls
// configureFlutterEngine, as the embedding does; the Flutter UI itself is a plain frame into which
// the host's part adds the platform views it creates.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.platform.PlatformView;

public class FlutterActivity extends Activity {
    private FlutterEngine engine;
    private LinearLayout flutterView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engine = new FlutterEngine(this);
        configureFlutterEngine(engine);
        flutterView = new LinearLayout(this);
        flutterView.setOrientation(LinearLayout.VERTICAL);
        setContentView(new FrameLayout(this) {{ addView(flutterView); }});
    }

    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    public FlutterEngine getFlutterEngine() {
        return engine;
    }

    /** Host side: creates a platform view by type, as Dart would, and shows it; null if unknown. */
    public PlatformView showPlatformView(String viewType, Object creationParams, int heightPx) {
        PlatformView view = engine.getPlatformViewsController().createView(this, viewType, creationParams);
        if (view == null) return null;
        View v = view.getView();
        if (v != null) flutterView.addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, heightPx));
        return view;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (engine != null) engine.destroy();
    }
}
