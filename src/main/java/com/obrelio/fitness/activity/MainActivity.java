/*
 * Hosts the main screen: a bottom navigation bar bound to the navigation host, plus a main-thread
 * EventBus subscriber that shows a share dialog whenever a CompletePlanEvent is posted. Item
 * selection goes through onNavigationItemSelected, which navigates, gives a short vibration and
 * sets the status-bar icon style for the chosen tab. EventBus registration in onCreate is paired
 * with unregistration in onDestroy.
 */
package com.obrelio.fitness.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.NavigationUI;

import com.obrelio.fitness.R;
import com.obrelio.fitness.dialog.PlanCompleteShareDialog;
import com.obrelio.fitness.event.CompletePlanEvent;
import com.obrelio.fitness.util.Utils;
import com.obrelio.fitness.util.VibratorUtils;
import com.githang.statusbar.StatusBarCompat;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements NavigationBarView.OnItemSelectedListener {

    private NavController mNavController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        initData();
    }

    private void initData() {
        EventBus.getDefault().register(this);
    }

    private void initView() {
        StatusBarCompat.setLightStatusBar(getWindow(), false);
        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation_view);
        // A null tint list keeps the icons' own drawable colors.
        bottomNavigationView.setItemIconTintList(null);
        mNavController = Navigation.findNavController(this, R.id.nav_host_fragment);
        NavigationUI.setupWithNavController(bottomNavigationView, mNavController);
        // Set after setupWithNavController, this replaces the listener that setup installed, so
        // onNavigationItemSelected has to do the navigation itself.
        bottomNavigationView.setOnItemSelectedListener(this);
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, where the dialog can be shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CompletePlanEvent event) {
        PlanCompleteShareDialog dialog = new PlanCompleteShareDialog(MainActivity.this).setParam(event.getParam());
        dialog.setOwnerActivity(MainActivity.this);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        NavigationUI.onNavDestinationSelected(item, mNavController);
        VibratorUtils.vibrate(10);

        // In dark mode the icons stay light on every tab. Otherwise the two tabs compared by title
        // get light icons and every other tab gets dark ones.
        if (Utils.getDarkModeStatus(this)) {
            StatusBarCompat.setLightStatusBar(getWindow(), false);
        } else {
            StatusBarCompat.setLightStatusBar(getWindow(), (!"计划".contentEquals(item.getTitle()) && !"我的".contentEquals(item.getTitle())));
        }

        // Returning true makes the tapped item show as selected.
        return true;
    }
}
