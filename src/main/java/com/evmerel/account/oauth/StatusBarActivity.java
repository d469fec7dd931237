/*
 * Activity base class whose static helper grows a view by the status bar height.
 */
package com.evmerel.account.oauth;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

/**
 * <p>外框式Activity基类</p>
 */
public class StatusBarActivity extends Activity {

    /**
     * 如果状态栏是外部效果，则需要适配自身界面
     *
     * @param view 需要做适配的view
     */
    public static void setStatusBarViewLayout(View view) {
        // The view must already have layout params; they are changed in place, without calling
        // setLayoutParams.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        view.setVisibility(View.VISIBLE);
        int statusBarHeight = 0;
        try {
            Context context = view.getContext();
            Resources resources = context.getResources();
            int resourceId = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight = (int) resources.getDimension(resourceId);
        } catch (Exception e) {
        }
        int contentHeight = layoutParams.height;
        // A fixed height grows by the bar height, e.g. 48 px plus 24 px gives 72; zero,
        // MATCH_PARENT or WRAP_CONTENT becomes exactly the bar height.
        if (contentHeight > 0) {
            layoutParams.height = contentHeight + statusBarHeight;
        } else {
            layoutParams.height = statusBarHeight;
        }
        int top = view.getPaddingTop();
        int end = view.getPaddingEnd();
        int bottom = view.getPaddingBottom();
        int start = view.getPaddingStart();

        // Top padding grows by the same amount; relative start and end padding are kept.
        view.setPadding(start, statusBarHeight + top, end, bottom);
    }

}
