/*
 * Single entry point: share content from the given Activity.
 */
package com.obrelio.fitness.util.share;

import android.app.Activity;

public interface IShare {
    void share(Activity activity);
}
