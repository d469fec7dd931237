/*
 * Top dialog that shows a body's extra text and lets the user edit and save it. It has two states.
 * In read mode the field is not focusable and the edit button shows. In edit mode, entered through
 * editExtra, the field takes focus, the keyboard opens and a complete button replaces the edit
 * button. Completing sends the text with mBodyId to the server through updateExtra. The text
 * reaches EditExtraListener only when the response passes the status check. The setters return
 * this for chaining and are meant to be called on the instance that create returns.
 */
package com.obrelio.fitness.fragment.dialog;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obrelio.fitness.R;
import com.obrelio.fitness.net.NetService;
import com.obrelio.fitness.net.model.BaseResult;
import com.obrelio.fitness.net.service.Fitness;
import com.obrelio.fitness.util.Utils;
import com.blankj.utilcode.util.KeyboardUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShowExtraDialogFragment extends BaseDialogFragmentTop implements TextWatcher {
    /**
     * Passed unchanged into the update request. Set it with setBodyId before the user can complete
     * an edit.
     */
    private Long mBodyId;
    /**
     * Read only in initView, so setting it after the view is built does not change the field.
     */
    private String mConnect;

    private View mEdit;
    private View mComplete;
    private EditText mConnectView;

    private EditExtraListener mListener;

    @Override
    View onCreateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.include_show_extra_dialog, null);
    }

    @Override
    void initView() {
        mConnectView = findViewById(R.id.extra_connect);
        if (!TextUtils.isEmpty(mConnect)) {
            mConnectView.setText(mConnect);
        }

        mEdit = findViewById(R.id.edit_extra);
        mComplete = findViewById(R.id.edit_complete);
        mEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editExtra();
            }
        });
        // An empty field is rejected inside updateExtra, but the keyboard still hides and outside
        // taps can close the dialog again. The complete button then stays visible.
        mComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateExtra(mConnectView.getText().toString());
                KeyboardUtils.hideSoftInput(mConnectView);
                if(getDialog()!=null) {
                    getDialog().setCanceledOnTouchOutside(true);
                }
            }
        });
    }

    /**
     * Gives package code access to the extra-text field.
     */
    View getCurrentInput() {
        return mConnectView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void editExtra() {
        mEdit.setVisibility(View.GONE);
        mComplete.setVisibility(View.VISIBLE);

        mConnectView.setCursorVisible(true);
        mConnectView.setFocusable(true);  // 设置一下两个属性才会弹出键盘
        mConnectView.setFocusableInTouchMode(true);
        // Places the cursor after the last character, so typing appends to the existing text.
        mConnectView.setSelection(mConnectView.getText().length());
        mConnectView.requestFocus();

        KeyboardUtils.showSoftInput(mConnectView);
        // Registered only when editing starts, so the text placed by initView does not stop
        // outside taps from closing the dialog.
        mConnectView.addTextChangedListener(this);
    }

    /**
     * Returns at once on empty text and leaves edit mode on. Otherwise it switches back to read
     * mode before the request is sent. On a failed request the field still shows the new text, and
     * only a toast appears.
     */
    private void updateExtra(final String extra) {
        if(TextUtils.isEmpty(extra))
            return;

        mEdit.setVisibility(View.VISIBLE);
        mComplete.setVisibility(View.GONE);
        mConnectView.setCursorVisible(false);
        mConnectView.setFocusable(false);
        mConnectView.setFocusableInTouchMode(false);

        NetService.getHttpClient()
                .create(Fitness.class)
                .updateExtra(mBodyId, extra)
                .enqueue(new Callback<BaseResult>() {
                    @Override
                    public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                        if (Utils.handleStatus(response.body())) {
                            // The listener gets the text captured when complete was tapped, not
                            // whatever the field holds when the response arrives.
                            if (mListener != null) {
                                mListener.onEdit(extra);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResult> call, Throwable t) {
                        // Skips the toast when the failure arrives after the fragment has been
                        // detached.
                        if (getContext() != null) {
                            Toast.makeText(getContext(), "网络访问失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    public ShowExtraDialogFragment setConnect(String connect) {
        this.mConnect = connect;
        return this;
    }

    public ShowExtraDialogFragment setBodyId(long id) {
        mBodyId = id;
        return this;
    }

    public ShowExtraDialogFragment setExtraListener(EditExtraListener listener) {
        this.mListener = listener;
        return this;
    }

    public interface EditExtraListener {
        void onEdit(String connect);
    }

    /**
     * Same replace-then-add pattern as the other dialogs: one instance per tag, with the commit
     * scheduled asynchronously.
     */
    public static ShowExtraDialogFragment create(FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag("ShowExtraDialogFragment");

        FragmentTransaction transaction = manager.beginTransaction();
        if (fragment != null) {
            transaction.remove(fragment);
        }
        ShowExtraDialogFragment f = new ShowExtraDialogFragment();

        transaction.add(f, "ShowExtraDialogFragment");
        transaction.commitAllowingStateLoss();
        return f;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Keep the dialog open while there is unsaved input
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(false);
        }
    }
}
