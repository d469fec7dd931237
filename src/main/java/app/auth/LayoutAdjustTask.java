/*
 * Adjusts the SDK's protocol WebView activity when LifecycleWatcher posts this task. Both modes
 * apply the web status-bar style. Mode 1 also moves the title bar down by the status-bar height.
 * It then registers a LayoutSyncListener, which places the WebView under the moved title after the
 * next layout pass.
 */
package app.auth;

import android.app.Activity;
import android.view.View;

/**
 * 布局调整 Runnable（mode=0 沉浸式状态栏，其余另外将标题栏下移并让 WebView 跟随）。
 */
public final class LayoutAdjustTask implements Runnable {
    public final LifecycleWatcher holder;
    public final int mode;
    public final Activity activity;

    public LayoutAdjustTask(LifecycleWatcher holder, Activity activity, int mode) {
        this.holder = holder;
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void run() {
        if (mode == 0) {
            OneClickAuth.applyWebStatusBarStyle(holder.controller, activity);
        } else {
            OneClickAuth.applyWebStatusBarStyle(holder.controller, activity);
            // 标题栏下移状态栏高度，布局完成后将 WebView 放到标题栏下方
            String pkg = activity.getPackageName();
            // The ids are resolved by name in the app's own package. getIdentifier returns 0 for a
            // missing name, so the move is then skipped instead of failing.
            int titleId = activity.getResources().getIdentifier("authsdk_title_rl", "id", pkg);
            int webViewId = activity.getResources().getIdentifier("authsdk_webview", "id", pkg);
            if (titleId != 0 && webViewId != 0) {
                View titleView = activity.findViewById(titleId);
                View webView = activity.findViewById(webViewId);
                if (titleView != null && webView != null) {
                    // With a status bar of 72 the title's top becomes y=72. The WebView is moved
                    // later because the title's height is only reliable after layout.
                    titleView.setY(OneClickAuth.getStatusBarHeight(activity));
                    titleView.getViewTreeObserver().addOnGlobalLayoutListener(
                            new LayoutSyncListener(titleView, webView));
                }
            }
        }
    }
}
