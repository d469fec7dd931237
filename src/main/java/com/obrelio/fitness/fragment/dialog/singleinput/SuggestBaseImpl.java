/*
 * Model with only a code and a name; its onTextChanged never calls the callback, so it yields no
 * suggestions.
 */
package com.obrelio.fitness.fragment.dialog.singleinput;

import android.content.Context;

public class SuggestBaseImpl extends SuggestBaseModel {
    public SuggestBaseImpl() {
    }

    public SuggestBaseImpl(String code, String name) {
        super(code, name);
    }

    @Override
    public void onTextChanged(Context context, String keyword, IRequestComplete complete) {

    }
}
