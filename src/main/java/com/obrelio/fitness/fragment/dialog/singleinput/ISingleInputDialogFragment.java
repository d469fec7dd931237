/*
 * Gives collaborators access to a suggestion adapter, a Context and the input EditText.
 */
package com.obrelio.fitness.fragment.dialog.singleinput;

import android.content.Context;
import android.widget.EditText;

public interface ISingleInputDialogFragment{
    SingleInputBaseAdapter getAdapter();

    Context getContext();

    EditText getInputEditText();

}
