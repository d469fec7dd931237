/*
 * Top dialog that shows one permission-detail text. create() removes any instance already under
 * the class's simple name, stores the content on a new fragment, adds it and returns it. initView
 * writes that content into the text view while the base class builds the view.
 */
package com.obrelio.fitness.fragment.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obrelio.fitness.R;

public class PermissionDetailFragment extends BaseDialogFragmentTop {

    private String mContent;

    /**
     * Returns content with no parent, which the base class then adds into its animated body.
     */
    @Override
    View onCreateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.include_show_permission_detail_dialog, null);
    }

    @Override
    void initView() {
        TextView connect = findViewById(R.id.permission_connect);
        connect.setText(mContent);
    }

    /**
     * Only delegates, so the base class's window setup applies unchanged.
     */
    @Override
    public void onStart() {
        super.onStart();

    }

    public static PermissionDetailFragment create(FragmentActivity activity, String content) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Fragment pre = fragmentManager.findFragmentByTag(PermissionDetailFragment.class.getSimpleName());
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (pre != null) {
            ft.remove(pre);
        }
        PermissionDetailFragment fragment = new PermissionDetailFragment();
        // The content is set before the commit, so it is already present when onCreateView and
        // initView run. It is kept only in a field, so a recreated instance shows no text.
        fragment.setContent(content);
        ft.add(fragment, PermissionDetailFragment.class.getSimpleName());
        ft.commitAllowingStateLoss();
        return fragment;
    }

    private void setContent(String content) {
        mContent = content;

    }
}
