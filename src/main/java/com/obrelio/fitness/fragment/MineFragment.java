/*
 * Profile tab that shows the avatar, nickname, signature, days since registration and total
 * training time, plus buttons that open the other account and settings screens. MinePresenter
 * loads the profile and reports back through the MineView callback loadInfoComplete. An
 * UpdateUserInfo event on the bus only sets a flag. The next onStart then reloads, so edits made
 * on another screen appear when the user returns here.
 */
package com.obrelio.fitness.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrelio.fitness.R;
import com.obrelio.fitness.activity.AboutUsActivity;
import com.obrelio.fitness.activity.AddNewActionActivity;
import com.obrelio.fitness.activity.FeedBackActivity;
import com.obrelio.fitness.activity.FitnessSettingActivity;
import com.obrelio.fitness.activity.MinePlanActivity;
import com.obrelio.fitness.activity.PermissionManageActivity;
import com.obrelio.fitness.activity.SettingActivity;
import com.obrelio.fitness.activity.UserInfoActivity;
import com.obrelio.fitness.activity.UserPlanActivity;
import com.obrelio.fitness.activity.WebViewActivity;
import com.obrelio.fitness.dialog.ShareAppDialog;
import com.obrelio.fitness.dialog.ShareBaseDialog;
import com.obrelio.fitness.event.UpdateUserInfo;
import com.obrelio.fitness.modle.UserInfo;
import com.obrelio.fitness.presenter.MinePresenter;
import com.obrelio.fitness.view.MineView;
import com.facebook.drawee.view.SimpleDraweeView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment implements MineView {

    private SimpleDraweeView mUserIco;

    private TextView mUserName;

    private TextView mUserSign;

    private TextView mRegisterTime;

    private TextView mFitnessTime;

    private MinePresenter mPresenter;

    /**
     * Set by the bus event and consumed in onStart. Several events before the next start cause one
     * reload.
     */
    private boolean mNeedUpdate;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView runs before initData, so the view fields are bound before the presenter can
        // call loadInfoComplete.
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        initView(view);
        initData();
        return view;
    }

    private void initData(){
        // A new presenter is made with each view, and the first load starts here rather than in
        // onStart.
        mPresenter = new MinePresenter(this);
        mPresenter.loadUserInfo();
    }

    private void initView(View view) {
        mUserIco = view.findViewById(R.id.user_ico);

        mUserName = view.findViewById(R.id.user_name);

        mUserSign = view.findViewById(R.id.user_sign);

        mRegisterTime = view.findViewById(R.id.register_time);

        mFitnessTime = view.findViewById(R.id.fitness_time);

        view.findViewById(R.id.edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), UserInfoActivity.class));
            }
        });

        view.findViewById(R.id.create_plan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), UserPlanActivity.class));
            }
        });

        view.findViewById(R.id.create_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AddNewActionActivity.class));
            }
        });

        view.findViewById(R.id.mine_plan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MinePlanActivity.class));
            }
        });

        view.findViewById(R.id.mine_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing opens a dialog over this screen instead of starting an activity; the
                // fragment's activity is set as its owner.
                ShareBaseDialog dialog = new ShareAppDialog(v.getContext());
                dialog.setOwnerActivity(getActivity());
                dialog.show();
            }
        });

        view.findViewById(R.id.fitness_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), FitnessSettingActivity.class));
            }
        });

        view.findViewById(R.id.permission_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), PermissionManageActivity.class));
            }
        });

        view.findViewById(R.id.about_us).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
            }
        });

        view.findViewById(R.id.feed_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), FeedBackActivity.class));
            }
        });
        // 隐私政策
        view.findViewById(R.id.privacy_agreement)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // WebViewActivity receives the page title and address through the TITLE
                        // and URL extras.
                        Intent intent = new Intent(getContext(), WebViewActivity.class);
                        intent.putExtra("TITLE", getResources().getString(R.string.privacy_policy));
                        intent.putExtra("URL", "http://fitness.example/fitness/api/v1.0/h5/privacy20230418");
                        startActivity(intent);
                    }
                });
        // 用户服务协议
        view.findViewById(R.id.service_agreement)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same extras as the privacy page, with the service-agreement title and
                        // address.
                        Intent intent = new Intent(getContext(), WebViewActivity.class);
                        intent.putExtra("TITLE", getResources().getString(R.string.service_agreement));
                        intent.putExtra("URL", "http://fitness.example/fitness/api/v1.0/h5/service");
                        startActivity(intent);
                    }
                });
        view.findViewById(R.id.system_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SettingActivity.class));
            }
        });


    }

    @Override
    public void loadInfoComplete(UserInfo userInfo) {
        // Each field is written only when its value is non-empty. A missing value keeps the
        // layout's text or whatever was shown before.
        if (!TextUtils.isEmpty(userInfo.getHeadImg())){
            mUserIco.setImageURI(Uri.parse(userInfo.getHeadImg()));
        }
        if (!TextUtils.isEmpty(userInfo.getNickName())){
            mUserName.setText(userInfo.getNickName());
        }

        if (!TextUtils.isEmpty(userInfo.getPersonSign())){
            mUserSign.setText(userInfo.getPersonSign());
        }

        if (!TextUtils.isEmpty(userInfo.getRegisterTime())){
            // The value is shown as a number of days, with the 天 suffix appended.
            mRegisterTime.setText(userInfo.getRegisterTime() + "天");
        }

        if (!TextUtils.isEmpty(userInfo.getTrainTime())){
            // 单位转换 分钟-小时
            try {
                // The value is minutes: 135 becomes "2h 15min". A non-numeric string makes
                // parseInt throw, and the catch shows the raw text with the 分钟 suffix instead.
                int time = Integer.parseInt(userInfo.getTrainTime());
                String text = time/60 + "h " + time%60 + "min";
                mFitnessTime.setText(text);
            }catch (Exception e){
                mFitnessTime.setText(userInfo.getTrainTime() + "分钟");
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events that arrive while the fragment
        // is stopped or its view is gone still set the flag.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // mPresenter is created in onCreateView, which runs before onStart, so it is set when the
        // flag is checked.
        if (mNeedUpdate){
            mPresenter.loadUserInfo();
            mNeedUpdate = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateUserInfo messageEvent) {
        // Only records that a reload is due. If the fragment is already started, the new profile
        // appears only at its next onStart.
        mNeedUpdate = true;
    }
}
