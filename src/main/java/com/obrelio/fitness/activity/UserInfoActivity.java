/*
 * Shows and edits the current user's avatar, nickname and signature. On creation the views are
 * bound, then UserInfoPresenter loads the profile and reports back through loadInfoComplete, which
 * fills only non-empty fields. Name and signature edits open a single-input dialog, update the
 * label at once, save through the presenter and post an UpdateUserInfo event on the default
 * EventBus. Avatar edits go through SelectImgPresenter, whose selectComplete callback previews the
 * picked image and uploads it; the returned value is saved as the icon only when the upload
 * response passes its checks.
 */
package com.obrelio.fitness.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obrelio.fitness.R;
import com.obrelio.fitness.event.UpdateUserInfo;
import com.obrelio.fitness.fragment.dialog.singleinput.ICompleteListener;
import com.obrelio.fitness.fragment.dialog.singleinput.SingleInputFactory;
import com.obrelio.fitness.fragment.dialog.singleinput.SuggestBaseModel;
import com.obrelio.fitness.modle.UserInfo;
import com.obrelio.fitness.net.CallBackImpl;
import com.obrelio.fitness.net.NetService;
import com.obrelio.fitness.net.result.UploadResult;
import com.obrelio.fitness.net.service.Service;
import com.obrelio.fitness.presenter.SelectImgPresenter;
import com.obrelio.fitness.presenter.UserInfoPresenter;
import com.obrelio.fitness.util.Utils;
import com.obrelio.fitness.util.status.StatusCheck;
import com.obrelio.fitness.view.ISelectImgView;
import com.obrelio.fitness.view.IUserInfoView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.githang.statusbar.StatusBarCompat;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class UserInfoActivity extends BaseActivity implements ISelectImgView, IUserInfoView {

    private SelectImgPresenter mSelectImgPresenter;
    private UserInfoPresenter mUserInfoPresenter;

    private SimpleDraweeView mUserIco;
    private TextView mUserName;
    private TextView mUserSign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // initView must run before initData, because the presenter's load callback writes to
        // mUserIco, mUserName and mUserSign, which stay null until initView binds them.
        initView();
        initData();
    }

    private void initData() {
        mUserInfoPresenter = new UserInfoPresenter(this);
        mUserInfoPresenter.loadUserInfo();

        mSelectImgPresenter = new SelectImgPresenter(this);
        // Picked images are cropped to a 1:1 square and capped at 800 by 800 pixels, so the
        // uploaded avatar is a bounded square.
        mSelectImgPresenter.setAspectX(1).setAspectY(1).setMaxHeight(800).setMaxWidth(800).setNeedCroup(true);
    }

    private void initView() {
        StatusBarCompat.setLightStatusBar(getWindow(), true);

        mUserIco = findViewById(R.id.user_ico);
        mUserName = findViewById(R.id.user_name);
        mUserSign = findViewById(R.id.user_sign);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.user_ico_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editUserIco();
            }
        });

        findViewById(R.id.user_name_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editUserName();
            }
        });

        findViewById(R.id.user_sign_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editUserSign();
            }
        });
    }

    private void editUserSign() {
        // The dialog caps input at 20 characters, and its completion callback receives the entered
        // text as model.name.
        SingleInputFactory.newInstance().setTitle("请输入签名").setMaxLength(20)
                .setHint("请输入签名").setCompleteListener(new ICompleteListener() {
            @Override
            public void onComplete(SuggestBaseModel model) {
                // The label changes before the save is confirmed, and the event lets other
                // EventBus subscribers refresh their copy of the profile.
                mUserSign.setText(model.name);
                mUserInfoPresenter.saveUserSign(model.name);
                EventBus.getDefault().post(new UpdateUserInfo());
            }
        }).create(getSupportFragmentManager());
    }

    private void editUserName() {
        SingleInputFactory.newInstance().setTitle("请输入名字").setMaxLength(20)
                .setHint("请输入名字").setCompleteListener(new ICompleteListener() {
            @Override
            public void onComplete(SuggestBaseModel model) {
                mUserName.setText(model.name);
                mUserInfoPresenter.saveUserName(model.name);
                EventBus.getDefault().post(new UpdateUserInfo());
            }
        }).create(getSupportFragmentManager());
    }

    private void editUserIco() {
        mSelectImgPresenter.selectImage();
    }

    private void uploadImage(Uri uri) {
        // The image is read from the URI's path, so the picker must return a file-backed URI for
        // the upload part to find the bytes.
        File file = new File(uri.getPath());
        Call<UploadResult> call = NetService.getHttpClient().create(Service.class).uploadFile(Utils.createPart(file));
        call.enqueue(new CallBackImpl<UploadResult>() {
            @Override
            public void onResponse(Call<UploadResult> call, Response<UploadResult> response) {
                // super.onResponse runs the shared callback handling first; the icon is saved only
                // if the HTTP call succeeded, a body exists and StatusCheck accepts it, and
                // otherwise the avatar stays a local preview that is not saved.
                super.onResponse(call, response);
                if (response.isSuccessful() && response.body() != null && StatusCheck.check(response.body())) {
                    mUserInfoPresenter.saveUserIcon(response.body().result);
                }
            }
        });
    }

    @Override
    public void selectComplete(Uri uri) {
        // The local image appears at once, before the upload finishes.
        mUserIco.setImageURI(uri);
        uploadImage(uri);
    }

    @Override
    public void loadInfoComplete(UserInfo userInfo) {
        // Empty or null fields are skipped, which leaves whatever the layout shows by default.
        if (!TextUtils.isEmpty(userInfo.getHeadImg()))
            mUserIco.setImageURI(Uri.parse(userInfo.getHeadImg()));

        if (!TextUtils.isEmpty(userInfo.getNickName()))
            mUserName.setText(userInfo.getNickName());

        if (!TextUtils.isEmpty(userInfo.getPersonSign()))
            mUserSign.setText(userInfo.getPersonSign());
    }
}
