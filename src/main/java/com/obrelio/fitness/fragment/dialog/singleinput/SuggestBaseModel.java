package com.obrelio.fitness.fragment.dialog.singleinput;

import android.content.Context;

/**
 * One entry of the single-input page: a code and the name shown and returned. Subclasses give the
 * suggestions for what is typed.
 */
public abstract class SuggestBaseModel {
    public String code;
    public String name;

    public SuggestBaseModel() {
    }

    public SuggestBaseModel(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** Looks up suggestions for the keyword and hands them to complete. */
    public abstract void onTextChanged(Context context, String keyword, IRequestComplete complete);
}
