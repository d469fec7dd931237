/*
 * Builds a new custom training action from a form and submits it. A single CreateActionParam
 * collects choices as they are made: image from SelectImgPresenter, body part and equipment from
 * their dialogs, and action type from four tiles. The name and a fixed level are added only when
 * the user taps complete. AddNewActionPresenter sends the param and calls commitComplete. Its
 * confirmation dialog posts an UpdateActions event on EventBus and then finishes the screen. The
 * listeners write into mActionParam, which initData creates right after initView, so it exists
 * before any tap.
 */
package com.obrelio.fitness.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.obrelio.fitness.R;
import com.obrelio.fitness.dialog.SelectBodyDialog;
import com.obrelio.fitness.dialog.SelectInstrumentDialog;
import com.obrelio.fitness.event.UpdateActions;
import com.obrelio.fitness.fragment.dialog.MyAlertFragment;
import com.obrelio.fitness.modle.CreateActionSelectBody;
import com.obrelio.fitness.modle.Instrument;
import com.obrelio.fitness.net.param.CreateActionParam;
import com.obrelio.fitness.presenter.AddNewActionPresenter;
import com.obrelio.fitness.presenter.SelectImgPresenter;
import com.obrelio.fitness.util.OnMultipleClickListener;
import com.obrelio.fitness.view.IAddNewActionView;
import com.obrelio.fitness.view.ISelectImgViewWithUpload;
import com.obrelio.fitness.widget.button.CustomButton;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.githang.statusbar.StatusBarCompat;
import com.githang.statusbar.StatusBarTools;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加动作
 */
public class AddNewActionActivity extends BaseActivity implements View.OnClickListener, IAddNewActionView, ISelectImgViewWithUpload {

    // 上传动作模型
    private CreateActionParam mActionParam;

    // 控件
    private FrameLayout mUploadParent;
    /**
     * Upload area views: the hint is hidden once a preview bitmap arrives in loadComplete.
     */
    private TextView mUploadHint;
    private ImageView mUploadImage;
    private EditText mActionName;
    private TextView mBodyName;
    private TextView mInstrumentName;
    /**
     * Four type tiles, all handled by onClick, which keeps exactly one highlighted.
     */
    private LinearLayout mActionTypeStrength;
    private LinearLayout mActionTypeAerobics;
    private LinearLayout mActionTypeOnlyCount;
    private LinearLayout mActionTypeOnlyTime;
    private View mButtonGap;
    private CustomButton mComplete;

    // presenter
    private AddNewActionPresenter mPresenter;
    private SelectImgPresenter mSelectImgPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_action);
        initView();
        initData();
    }

    private void initData() {
        mActionParam = new CreateActionParam();
        // Starts as type 0, strength training, so a submit without tapping a tile still carries a
        // type id and name.
        mActionParam.setActionTypeId(0);
        mActionParam.setActionTypeName("力量训练");

        mPresenter = new AddNewActionPresenter(this);
        // Crops to a 5:4 aspect and caps the output at 1080x864, which is itself 5:4 (1080 / 5 =
        // 216 = 864 / 4). The cropped image is uploaded, and selectComplete and loadComplete
        // report back.
        mSelectImgPresenter = new SelectImgPresenter(this).setAspectX(5).setAspectY(4).setMaxWidth(1080).setMaxHeight(864).setNeedCroup(true).setNeedUpload(true);
    }

    private void initView() {
        StatusBarCompat.setLightStatusBar(getWindow(), true);
        mUploadParent = findViewById(R.id.upload_parent);
        mUploadHint = findViewById(R.id.upload_hint);
        mUploadImage = findViewById(R.id.upload_image);

        mActionName = findViewById(R.id.action_name);
        mBodyName = findViewById(R.id.body_name);
        mInstrumentName = findViewById(R.id.instrument_name);

        mActionTypeStrength = findViewById(R.id.action_type_strength);
        mActionTypeAerobics = findViewById(R.id.action_type_aerobics);
        mActionTypeOnlyCount = findViewById(R.id.action_type_only_count);
        mActionTypeOnlyTime = findViewById(R.id.action_type_only_time);

        mButtonGap = findViewById(R.id.button_gap);
        mComplete = findViewById(R.id.complete);

        // Taps on the upload area, the body field and the equipment field go through
        // OnMultipleClickListener, and each opens its picker.
        mUploadParent.setOnClickListener(new OnMultipleClickListener() {
            @Override
            protected void onMultipleClick(View v) {
                uploadImage();
            }
        });
        mBodyName.setOnClickListener(new OnMultipleClickListener() {
            @Override
            protected void onMultipleClick(View v) {
                selectBody();
            }
        });
        mInstrumentName.setOnClickListener(new OnMultipleClickListener() {
            @Override
            protected void onMultipleClick(View v) {
                toSelectInstrument();
            }
        });
        mActionTypeStrength.setOnClickListener(this);
        mActionTypeAerobics.setOnClickListener(this);
        mActionTypeOnlyCount.setOnClickListener(this);
        mActionTypeOnlyTime.setOnClickListener(this);
        // Posted so the sizing runs after layout, when the gap's getY has a real value.
        mButtonGap.post(new Runnable() {
            @Override
            public void run() {
                // 让间隔填满屏幕剩余高度
                int targetHeight = (int) (ScreenUtils.getScreenHeight() - SizeUtils.dp2px(157) - mButtonGap.getY()) - StatusBarTools.getStatusBarHeight(getActivity());
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mButtonGap.getLayoutParams();
                layoutParams.height = targetHeight;
                mButtonGap.setLayoutParams(layoutParams);
            }
        });
        mComplete.setOnClickListener(new OnMultipleClickListener() {
            @Override
            protected void onMultipleClick(View v) {
                // The level is always fixed to id "2" and its name. The action name is read only
                // here at submit time, while the other fields were stored as each choice was made.
                mActionParam.setActionLevelId("2");
                mActionParam.setActionLevelName("中级");
                mActionParam.setActionName(mActionName.getText().toString());
                mPresenter.commit(mActionParam);
            }
        });
    }

    private void uploadImage() {
        mSelectImgPresenter.selectImage();
    }

    private void toSelectInstrument() {
        SelectInstrumentDialog.show(this, new SelectInstrumentDialog.onSelectListener() {
            @Override
            public void onSelect(Instrument item) {
                mInstrumentName.setText(item.actionModeName);
                // The setter calls are chained, so the equipment id and name are stored together
                // with the label text.
                mActionParam.setActionModeId(item.actionModeId).setActionModeName(item.actionModeName);
            }
        });
    }

    private void selectBody() {
        new SelectBodyDialog(getActivity())
                .setListener(new SelectBodyDialog.SelectListener() {
                    @Override
                    public void onSelect(CreateActionSelectBody item) {
                        mBodyName.setText(item.actionPositionName);
                        // Stores the body part id and name together, and updates the visible label
                        // with the same name.
                        mActionParam.setActionPositionId(item.actionPositionId).setActionPositionName(item.actionPositionName);
                    }
                }).show();
    }

    @Override
    public void onClick(View v) {
        // Both drawables are reloaded on every tap. Each branch sets all four backgrounds so only
        // the tapped tile looks selected, and it stores the matching type id, 0 to 3, with its
        // name. Taps on any other view change nothing.
        Drawable normalBg = getResources().getDrawable(R.drawable.create_new_action_select_action_type_bg);
        Drawable selectedBg = getResources().getDrawable(R.drawable.create_new_action_select_action_type_selected_bg);
        if (v == mActionTypeStrength) {
            mActionTypeStrength.setBackground(selectedBg);
            mActionTypeAerobics.setBackground(normalBg);
            mActionTypeOnlyCount.setBackground(normalBg);
            mActionTypeOnlyTime.setBackground(normalBg);
            mActionParam.setActionTypeId(0);
            mActionParam.setActionTypeName("力量训练");
        } else if (v == mActionTypeAerobics) {
            mActionTypeStrength.setBackground(normalBg);
            mActionTypeAerobics.setBackground(selectedBg);
            mActionTypeOnlyCount.setBackground(normalBg);
            mActionTypeOnlyTime.setBackground(normalBg);
            mActionParam.setActionTypeId(1);
            mActionParam.setActionTypeName("有氧训练");
        } else if (v == mActionTypeOnlyCount) {
            mActionTypeStrength.setBackground(normalBg);
            mActionTypeAerobics.setBackground(normalBg);
            mActionTypeOnlyCount.setBackground(selectedBg);
            mActionTypeOnlyTime.setBackground(normalBg);
            mActionParam.setActionTypeId(2);
            mActionParam.setActionTypeName("记次训练");
        } else if (v == mActionTypeOnlyTime) {
            mActionTypeStrength.setBackground(normalBg);
            mActionTypeAerobics.setBackground(normalBg);
            mActionTypeOnlyCount.setBackground(normalBg);
            mActionTypeOnlyTime.setBackground(selectedBg);
            mActionParam.setActionTypeId(3);
            mActionParam.setActionTypeName("计时训练");
        }
    }

    @Override
    public void commitComplete() {
        // The confirmation has only a right button. Its handler closes the dialog, posts
        // UpdateActions, and then finishes this screen.
        MyAlertFragment.builder()
                .setTitle("提示")
                .setContent("动作创建成功，请到动作库中查看")
                .setRightText("我知道了")
                .setRightAuction(new MyAlertFragment.onAuction() {
                    @Override
                    public void auction(DialogFragment dialog, View view) {
                        dialog.dismiss();
                        EventBus.getDefault().post(new UpdateActions());
                        finish();
                    }
                }).create(this);
    }

    @Override
    public void selectComplete(Uri uri) {
        // Stores the chosen image as its uri string in the param; the preview comes separately
        // through loadComplete.
        mActionParam.setActionImage(uri.toString());
    }

    @Override
    public void loadComplete(Bitmap bitmap) {
        mUploadHint.setVisibility(View.GONE);
        mUploadImage.setImageBitmap(bitmap);
    }
}
