/*
 * Base fragment that adds a shortcut to finish the host activity and a findViewById that searches
 * the fragment's root view, returning null for View.NO_ID or before the view exists.
 */
package com.obrelio.fitness.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
    protected void finish() {
        if (getActivity() != null){
            getActivity().finish();
        }
    }

    public final <T extends View> T findViewById(int id) {
        if (id == View.NO_ID) {
            return null;
        }
        if (getView() == null)return null;
        return getView().findViewById(id);
    }
}
