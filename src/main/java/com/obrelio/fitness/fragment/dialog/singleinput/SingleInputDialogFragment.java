/*
 * Shows a full-screen, frameless input dialog with a clear button, a completion button and a list
 * of suggestions under the field. The arguments set the title, hint, length limit, and the code
 * and name handed to the presenter. onViewCreated wires the views and ends in initData, which
 * starts the presenter. Two text watchers run on the field: this fragment updates the clear
 * button, the completion button and the over-limit color, while the presenter, added after it,
 * fetches suggestions. Typed text and a tapped suggestion both go through complete, which may wait
 * on a rationale listener before calling the completion listener and dismissing.
 */
package com.obrelio.fitness.fragment.dialog.singleinput;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrelio.fitness.R;
import com.obrelio.fitness.fragment.dialog.BaseDialogFragment;
import com.obrelio.fitness.util.Utils;
import com.blankj.utilcode.util.ScreenUtils;

/**
 * 输入框和清除，底部显示联想词
 * 输入框后面有完成按钮，可编辑状态才生效
 * 输入框超出限定字数则标红，点击完成提示“输入字数不能超过20个字，请调整后重试”
 * 点完成退出，清除键盘，数据回调
 */

public class SingleInputDialogFragment extends BaseDialogFragment
        implements ISingleInputDialogFragment, TextWatcher, SingleInputBaseAdapter.onItemClickListener {
    /**
     * Argument keys read by initData; SingleInputFactory.create fills every one of them.
     */
    public static final String TITLE = "TITLE";//标题
    public static final String INPUT_HINT = "INPUT_HINT";//输入框提示
    public static final String MAX_LENGTH = "MAX_LENGTH";//输入的最大字数，默认20
    public static final String DATA_CODE = "DATA_CODE";//数据code
    public static final String DATA_NAME = "DATA_NAME";//数据name


    /**
     * Kept so that onCreate can hand the class to the presenter when setSuggestResource ran before
     * the presenter existed.
     */
    private Class<? extends SuggestBaseModel> mClazz;
    private SingleInputPresenter mPresenter;
    private ICompleteListener mCompleteListener;
    private IRationaleListener mRationaleListener;


    private TextView mTitle;
    private EditText mInput;
    private TextView mComplete;
    private View mClear;


    private SingleInputBaseAdapter mAdapter;
    private int mMaxLength;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, 0);
        // The presenter is built here, so a class set through setSuggestResource before this point
        // is only stored and gets forwarded on the next line.
        mPresenter = new SingleInputPresenter(this);
        mPresenter.setDataResource(mClazz);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        if (window == null)return;
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Fills the width and the full screen height; with STYLE_NO_FRAME from onCreate the dialog
        // has no frame around it.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtils.getScreenHeight());
        window.setWindowAnimations(R.style.dialog_anim);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_single_input_dialog
                , container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.title_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInputMethod();
                dismiss();
            }
        });

        mComplete = view.findViewById(R.id.title_complete);
        mComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts chars of the string: with the default limit of 20, 20 chars complete and
                // 21 show the toast. The button is enabled only while the field has content, as
                // onTextChanged sets it.
                if (mInput.getText().toString().length() <= mMaxLength) {
                    // Typed text becomes the name of the model, as for suggestions clicked in
                    // the list.
                    complete(new SuggestBaseImpl("", mInput.getText().toString()));
                } else {
                    Toast.makeText(getContext(), "输入字数不能超过" + mMaxLength + "个字，请调整后重试",Toast.LENGTH_SHORT).show();
                }
            }
        });

        mTitle = view.findViewById(R.id.title);
        mInput = view.findViewById(R.id.input_edit);
        mClear = view.findViewById(R.id.input_clear);

        //联想词
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // An adapter supplied through setAdapter before the view exists is kept; the default
        // implementation is used only without one.
        if (mAdapter == null) {
            mAdapter = new SingleInputAdapterImpl(getActivity());
        }
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        // This watcher is added before the presenter's, so on each change the button and color
        // updates run before the suggestion lookup.
        mInput.addTextChangedListener(this);

        mClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInput.setText("");
            }
        });

        //获取焦点并弹出键盘
        mInput.post(new Runnable() {
            @Override
            public void run() {
                // Runs from a task posted to the field, so it happens after the current layout
                // pass. If the activity is gone by then, no keyboard is requested.
                mInput.requestFocus();
                Activity activity = getActivity();
                if (activity != null) {
                    InputMethodManager imm =
                            (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) imm.showSoftInput(mInput, 0);
                }
            }
        });
        // Comes last because it writes into mTitle and mInput and attaches the presenter to
        // mInput, so the views must be found first.
        initData();
    }

    /**
     * Completion needs mCompleteListener; without it neither path hides the keyboard or dismisses,
     * and the dialog stays open. With a rationale listener set, nothing happens until that
     * listener calls resume on the IRationale it receives, and if it never does, the dialog stays
     * open.
     */
    private void complete(final SuggestBaseModel model) {
        if (mRationaleListener != null) {
            mRationaleListener.onRationale(model, new IRationale() {
                @Override
                public void resume() {
                    if (mCompleteListener != null) {
                        // Hides the keyboard before dismiss, while the dialog window and its
                        // focused field still exist.
                        hideInputMethod();
                        mCompleteListener.onComplete(model);
                        dismiss();
                    }
                }
            });
            return;
        }

        if (mCompleteListener != null) {
            hideInputMethod();
            mCompleteListener.onComplete(model);
            dismiss();
        }
    }

    private void initData() {
        Bundle bundle = getArguments();

        if (bundle != null) {
            String title = bundle.getString(TITLE);
            mTitle.setText(title);

            // Falls back to 20 only when the key is absent from the arguments.
            mMaxLength = bundle.getInt(MAX_LENGTH, 20);
            String hint = bundle.getString(INPUT_HINT);
            if (!TextUtils.isEmpty(hint)) {
                mInput.setHint(hint);
            }

            // Code and name are passed before invoke, so the model already carries them when the
            // first lookup runs. Null or empty values leave the model untouched.
            String code = bundle.getString(DATA_CODE);
            if (!TextUtils.isEmpty(code)) {
                mPresenter.setCode(code);
            }

            String name = bundle.getString(DATA_NAME);
            if (!TextUtils.isEmpty(name)) {
                mPresenter.setName(name);
            }
        }
        // Runs even without arguments: it attaches the presenter's watcher and triggers a lookup
        // for the empty text.
        mPresenter.invoke();
    }

    /**
     * Before onCreate the class is only stored; afterwards it goes straight to the presenter,
     * which builds a new model instance from it.
     */
    public void setSuggestResource(Class<? extends SuggestBaseModel> clazz) {
        mClazz = clazz;
        if (mPresenter != null) {
            mPresenter.setDataResource(clazz);
        }
    }

    public void setOnCompleteListener(ICompleteListener listener) {
        mCompleteListener = listener;
    }

    public void setOnRationaleListener(IRationaleListener rationaleListener) {
        mRationaleListener = rationaleListener;
    }

    @Override
    public EditText getInputEditText() {
        return mInput;
    }

    @Override
    public SingleInputBaseAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Returns the activity, so it is null once the fragment is detached; hideInputMethod checks
     * for that.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Disabling the completion button on empty text keeps empty input from completing; the
        // clear button shows only while there is text.
        if (!Utils.editTextHasContent(mInput)) {
            mClear.setVisibility(View.GONE);
            mComplete.setEnabled(false);
            mComplete.setTextColor(getResources().getColor(R.color.color_neutrals_999999));
        } else {
            mClear.setVisibility(View.VISIBLE);
            mComplete.setEnabled(true);
            mComplete.setTextColor(getResources().getColor(R.color.color_neutrals_333333));
        }
        // Text past the limit turns red but is not cut: with a limit of 20, typing a 21st char
        // turns it red, and completing then shows the toast.
        if (s.length() > mMaxLength) {
            mInput.setTextColor(getResources().getColor(R.color.color_status_E55B3D));
        } else {
            mInput.setTextColor(getResources().getColor(R.color.color_neutrals_333333));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 隐藏键盘
     */
    private void hideInputMethod() {
        if (getContext() == null)return;
        InputMethodManager imm =
                (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null)return;
        // The keyboard is only hidden when the focused view in the dialog window is an EditText.
        View view = getDialog() != null && getDialog().getWindow() != null ? getDialog().getWindow().getCurrentFocus() : null;
        if (view != null && view instanceof EditText) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    @Override
    public void onItemClick(SuggestBaseModel model) {
        // Tapped suggestions skip the length check and go straight to complete.
        complete(model);
    }

    /**
     * Must be called before the view is created to replace the default adapter, since
     * onViewCreated builds one only when mAdapter is null.
     */
    public void setAdapter(SingleInputBaseAdapter adapter) {
        mAdapter = adapter;
    }
}
