/*
 * One-shot global-layout listener: on its first callback it unregisters itself, then sets the
 * WebView's y to the bottom edge of the title view.
 */
package app.auth;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 布局完成后将 webView 放到 titleView 底部的一次性监听器。
 */
public final class LayoutSyncListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final View titleView;
    public final View webView;

    public LayoutSyncListener(View titleView, View webView) {
        this.titleView = titleView;
        this.webView = webView;
    }

    @Override
    public final void onGlobalLayout() {
        // Unregistering first stops later layout passes from moving the WebView again.
        titleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // For example, title y 72 plus height 144 puts the WebView at y=216.
        float newY = titleView.getY() + titleView.getHeight();
        webView.setY(newY);
    }
}
