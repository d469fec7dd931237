/*
 * Collects the dialog settings and listeners, then create builds a SingleInputDialogFragment. The
 * strings and the limit go into its arguments, while the listeners, the suggestion class and the
 * adapter go through setters. Each setter returns the static instance from the latest newInstance
 * call, so the calls chain from newInstance to create.
 */
package com.obrelio.fitness.fragment.dialog.singleinput;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obrelio.fitness.fragment.dialog.IDismissListener;

public class SingleInputFactory {
    private static SingleInputFactory mInstance;
    private ICompleteListener mCompleteListener;

    private String mCode;
    private String mName;
    private String mHint;
    private String mTitle;
    /**
     * Same default as the fragment's fallback, so an unset limit is 20 either way.
     */
    private int mMaxLength = 20;
    private IDismissListener mDismissListener;

    private Class<? extends SuggestBaseModel> mClazz;
    private SingleInputBaseAdapter mAdapter;
    private IRationaleListener mRationaleListener;

    public static SingleInputFactory newInstance() {
        mInstance = new SingleInputFactory();
        return mInstance;
    }


    public SingleInputFactory setTitle(String title) {
        mTitle = title;
        return mInstance;
    }

    public SingleInputFactory setDataResource(Class<? extends SuggestBaseModel> clazz) {
        mClazz = clazz;
        return mInstance;
    }

    public SingleInputFactory setCompleteListener(ICompleteListener listener) {
        mCompleteListener = listener;
        return mInstance;
    }

    public SingleInputFactory setRationaleListener(IRationaleListener rationaleListener) {
        mRationaleListener = rationaleListener;
        return mInstance;
    }

    public SingleInputFactory setMaxLength(int maxLength) {
        mMaxLength = maxLength;
        return mInstance;
    }

    public SingleInputFactory setHint(String hint) {
        mHint = hint;
        return mInstance;
    }

    public SingleInputFactory setCode(String code) {
        mCode = code;
        return mInstance;
    }

    public SingleInputFactory setName(String name) {
        mName = name;
        return mInstance;
    }

    public SingleInputFactory setAdapter(SingleInputBaseAdapter adapter) {
        mAdapter = adapter;
        return mInstance;
    }

    public SingleInputFactory setDismissListener(IDismissListener dismissListener) {
        mDismissListener = dismissListener;
        return mInstance;
    }

    public void create(FragmentManager fg) {
        // The old dialog is removed and the new one added in one transaction, so after commit at
        // most one fragment under this tag comes from this path.
        Fragment old = fg.findFragmentByTag("SingleInputDialogFragment");
        FragmentTransaction ft = fg.beginTransaction();
        if (old != null) {
            ft.remove(old);
        }
        SingleInputDialogFragment f = new SingleInputDialogFragment();
        // Listeners, the class and the adapter are set as fields on this instance rather than in
        // the arguments bundle.
        f.setSuggestResource(mClazz);
        f.setOnCompleteListener(mCompleteListener);
        f.setOnRationaleListener(mRationaleListener);
        f.setDismissListener(mDismissListener);
        f.setAdapter(mAdapter);
        Bundle bundle = new Bundle();
        bundle.putString(SingleInputDialogFragment.TITLE, mTitle);
        bundle.putString(SingleInputDialogFragment.INPUT_HINT, mHint);
        bundle.putInt(SingleInputDialogFragment.MAX_LENGTH, mMaxLength);
        bundle.putString(SingleInputDialogFragment.DATA_CODE , mCode);
        bundle.putString(SingleInputDialogFragment.DATA_NAME , mName);
        f.setArguments(bundle);
        ft.add(f, "SingleInputDialogFragment");
        // Commits even if the manager has already saved its state, where commit would throw an
        // IllegalStateException.
        ft.commitAllowingStateLoss();

    }
}
