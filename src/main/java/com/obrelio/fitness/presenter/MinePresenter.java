/*
 * Fetches the current user's profile for the personal page and passes it to the view.
 */
package com.obrelio.fitness.presenter;

import com.obrelio.fitness.modle.UserInfo;
import com.obrelio.fitness.net.CallBackImpl;
import com.obrelio.fitness.net.NetService;
import com.obrelio.fitness.net.result.UserInfoResult;
import com.obrelio.fitness.net.service.User;
import com.obrelio.fitness.util.status.StatusCheck;
import com.obrelio.fitness.view.MineView;

import retrofit2.Call;
import retrofit2.Response;

public class MinePresenter {

    private final MineView mView;

    public MinePresenter(MineView view) {
        mView = view;
    }

    public void loadUserInfo() {
        User user = NetService.getHttpClient().create(User.class);
        // Only an accepted status reaches the view, and the result is passed even if it is null. A
        // rejected status or a failure gets just the CallBackImpl base handling, so the view keeps
        // what it showed.
        user.getUserInfo().enqueue(new CallBackImpl<UserInfoResult>() {
            @Override
            public void onResponse(Call<UserInfoResult> call, Response<UserInfoResult> response) {
                super.onResponse(call, response);
                if (StatusCheck.check(response.body())) {
                    UserInfo userInfo = response.body().result;
                    mView.loadInfoComplete(userInfo);
                }
            }
        });
    }
}
