/*
 * Builds a suggestion model from a class by reflection, feeds each new field text to it, and puts
 * the results and the highlight word into the adapter. setDataResource, then setCode and setName,
 * must run before invoke for the first lookup to use them.
 */
package com.obrelio.fitness.fragment.dialog.singleinput;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.List;

public class SingleInputPresenter implements TextWatcher {
    private final ISingleInputDialogFragment mView;
    private SuggestBaseModel mModel;
    private String mLastKey;


    SingleInputPresenter(ISingleInputDialogFragment view) {
        mView = view;
    }

    void invoke() {
        // Attaches as a watcher and runs one lookup for the empty text, so suggestions can show
        // before any typing.
        mView.getInputEditText().addTextChangedListener(this);
        onTextChanged("", 0, 0, 0);
    }

    void setDataResource(Class<? extends SuggestBaseModel> clazz) {
        if (clazz == null) {
            mModel = null;
            return;
        }
        try {
            // Needs an accessible no-argument constructor; on failure the previous model stays and
            // lookups keep using it.
            mModel = clazz.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    void setCode(String code) {
        if (mModel != null) {
            mModel.setCode(code);
        }
    }

    public void setName(String name) {
        if (mModel != null) {
            mModel.setName(name);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(final CharSequence s, int start, int before, int count) {
        // Skips a lookup when the text equals the last queried key.
        if (s.toString().equals(mLastKey)) return;
        mLastKey = s.toString();

        if (mModel != null) {
            mModel.onTextChanged(mView.getContext(), s.toString(), new IRequestComplete() {
                @Override
                public void onComplete(List<? extends SuggestBaseModel> suggests) {
                    mView.getAdapter().setLightWord(s.toString());
                    mView.getAdapter().setNewData(suggests);

                    // After an empty result for non-empty text the key is cleared, so the same
                    // text is queried again on its next change event. An empty result for "" keeps
                    // the key.
                    if (suggests == null || suggests.size() == 0) {
                        if (s.length() > 0) {
                            mLastKey = null;
                        }
                    }
                }
            });
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
