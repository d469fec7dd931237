/*
 * Pass-through activity result contract: the launched intent is used unchanged, and the result
 * comes back as a plain ActivityResult holding the code and data.
 */
package com.obrelio.fitness.util;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.contract.ActivityResultContract;

public class DefaultActivityResultContract extends ActivityResultContract<Intent, ActivityResult> {

    public static DefaultActivityResultContract create() {
        return new DefaultActivityResultContract();
    }

    @Override
    public ActivityResult parseResult(int resultCode, Intent intent) {
        return new ActivityResult(resultCode, intent);
    }


    @Override
    public Intent createIntent(Context context, Intent input) {
        // The caller supplies the complete intent, so nothing is added here.
        return input;
    }
}
