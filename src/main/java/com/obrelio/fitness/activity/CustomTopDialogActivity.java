/*
 * A variant of the fragment-hosting dialog activity that forces a light status bar with dark
 * icons. Its showDialog queues the fragment in the same shared list and starts this class instead,
 * so the inherited lookup finds it.
 */
package com.obrelio.fitness.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.githang.statusbar.StatusBarCompat;

public class CustomTopDialogActivity extends BaseDialogActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setLightStatusBar(getWindow(), true);
    }

    public static void showDialog(Fragment dialog, Context context) {
        dialogs.add(dialog);
        Intent intent = new Intent(context, CustomTopDialogActivity.class);
        intent.putExtra(FRAGMENT_TAG, dialog.getClass().getName());
        context.startActivity(intent);
    }
}
