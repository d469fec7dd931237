/*
 * Extends the uCrop crop screen so that, after its own setup, the status bar is white with dark
 * icons and the photo area is padded to sit below the status bar.
 */
package com.obrelio.fitness.activity;

import android.graphics.Color;
import android.os.Bundle;

import com.obrelio.fitness.R;
import com.githang.statusbar.StatusBarCompat;
import com.yalantis.ucrop.UCropActivity;

public class CustomCropActivity extends UCropActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarCompat.setLightStatusBar(getWindow(), true);

        StatusBarCompat.setStatusBarColor(this, Color.WHITE);

        findViewById(R.id.ucrop_photobox).setFitsSystemWindows(true);
    }
}
