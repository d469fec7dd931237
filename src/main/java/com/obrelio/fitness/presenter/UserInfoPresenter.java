/*
 * Wraps the User service for the profile screen: one read that passes the returned profile to the
 * view, and three writes that funnel into save. Each write sends a new UserInfo in which only one
 * field is set, so the other fields go out with whatever a fresh UserInfo holds.
 */
package com.obrelio.fitness.presenter;

import com.obrelio.fitness.modle.UserInfo;
import com.obrelio.fitness.net.CallBackImpl;
import com.obrelio.fitness.net.NetService;
import com.obrelio.fitness.net.result.BaseResult;
import com.obrelio.fitness.net.result.UserInfoResult;
import com.obrelio.fitness.net.service.User;
import com.obrelio.fitness.util.status.StatusCheck;
import com.obrelio.fitness.view.IUserInfoView;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads the profile for the edit screen and saves one changed field at a time: only the field
 * that is set goes to saveUserInfo.
 */
public class UserInfoPresenter {

    private final IUserInfoView mView;

    public UserInfoPresenter(IUserInfoView view) {
        mView = view;
    }

    public void loadUserInfo() {
        // A new service proxy is made for each request and nothing is kept between calls. The view
        // is skipped when the check fails or the result is null.
        NetService.getHttpClient().create(User.class).getUserInfo().enqueue(new CallBackImpl<UserInfoResult>() {
            @Override
            public void onResponse(Call<UserInfoResult> call, Response<UserInfoResult> response) {
                super.onResponse(call, response);
                if (StatusCheck.check(response.body()) && response.body().result != null) {
                    mView.loadInfoComplete(response.body().result);
                }
            }
        });
    }

    public void saveUserName(String name) {
        UserInfo info = new UserInfo();
        info.setNickName(name);
        save(info);
    }

    public void saveUserSign(String sign) {
        UserInfo info = new UserInfo();
        info.setPersonSign(sign);
        save(info);
    }

    public void saveUserIcon(String url) {
        UserInfo info = new UserInfo();
        info.setHeadImg(url);
        save(info);
    }

    /**
     * Shared by the three save methods. The view is not told whether the save worked; only
     * StatusCheck sees the reply.
     */
    private void save(UserInfo info) {
        NetService.getHttpClient().create(User.class).saveUserInfo(info).enqueue(new CallBackImpl<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                super.onResponse(call, response);
                StatusCheck.check(response.body());
            }
        });
    }
}
