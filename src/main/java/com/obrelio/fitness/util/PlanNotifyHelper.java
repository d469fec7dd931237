/*
 * The constructor and both methods have empty bodies, so creating this helper and calling show or
 * update has no effect.
 */
package com.obrelio.fitness.util;

import android.app.Activity;
import android.content.Context;

/**
 * The type Plan notify helper.
 */
public class PlanNotifyHelper {
    public PlanNotifyHelper(Context context, Class<? extends Activity> startActivityClass) {
    }

    public void show(String text) {
    }

    public void update(String text) {
    }
}
