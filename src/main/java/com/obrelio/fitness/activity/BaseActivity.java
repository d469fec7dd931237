/*
 * Base screen for the app's activities. On creation it lays content under a transparent status
 * bar, sets status bar icon contrast from dark mode, and locks the screen to portrait. Subclasses
 * can turn off the full-screen layout by overriding showFullScreen, and can call the navigation
 * bar helpers after creation. Status bar icons are set again on every configuration change this
 * activity receives. It also serves as the ICommonView by returning itself as both activity and
 * context.
 */
package com.obrelio.fitness.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.obrelio.fitness.util.Utils;
import com.obrelio.fitness.view.ICommonView;
import com.githang.statusbar.StatusBarCompat;

public class BaseActivity extends AppCompatActivity implements ICommonView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        initStatusBar();
        // USER_PORTRAIT allows normal or reverse portrait as the user's sensor settings permit,
        // but never landscape.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
    }

    protected void initStatusBar(){
        // When Utils.getDarkModeStatus reports true, the bar is not marked light, so its icons
        // stay light; otherwise it is marked light to get dark icons.
        if (Utils.getDarkModeStatus(this)){
            StatusBarCompat.setLightStatusBar(getWindow(), false);
        }else {
            StatusBarCompat.setLightStatusBar(getWindow(), true);
        }
    }

    protected void initWindow(){
        // Runs only when showFullScreen returns true, which it does unless a subclass overrides
        // it.
        if (showFullScreen()) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            //两个 flag 要结合使用，表示让应用的主体内容占用系统状态栏的空间
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            // From Lollipop on, the window draws the bar background itself and paints it
            // transparent; older releases can only make the bar translucent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //设置状态栏背景色透明
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    /**
     * Public with a single View parameter so layouts can bind it through android:onClick; it
     * behaves like the back key.
     */
    public void Back(View view) {
        onBackPressed();
    }

    protected void setLightNavigationBar(boolean lightStatusBar){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            View decorView = getWindow().getDecorView();
            // Only the light navigation bar bit is changed, so other flags such as the full-screen
            // layout ones from initWindow are kept. Below Android O nothing happens.
            int flags = decorView.getSystemUiVisibility();
            if (lightStatusBar) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        }
    }

    /**
     * Has no effect before Lollipop.
     */
    protected void setNavbarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(color);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the dark-mode check so the icon contrast follows a changed configuration
        // without recreating the activity.
        initStatusBar();
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    protected boolean showFullScreen(){
        return true;
    }
}
