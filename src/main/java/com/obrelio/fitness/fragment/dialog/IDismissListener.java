/*
 * Callback that BaseDialogFragment invokes with the dialog when it is dismissed.
 */
package com.obrelio.fitness.fragment.dialog;

import android.content.DialogInterface;

public interface IDismissListener {
    void onDismiss(DialogInterface dialog);
}
