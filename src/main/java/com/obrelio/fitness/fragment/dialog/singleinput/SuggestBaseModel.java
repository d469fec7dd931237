package com.obrelio.fitness.fragment.dialog.singleinput;

import android.content.Context;

/**
 * One entry of the single-input dialog: a code and a name. Subclasses answer a typed keyword with
 * their suggestions through the IRequestComplete they are given.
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

    public abstract void onTextChanged(Context context, String keyword, IRequestComplete complete);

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
}
