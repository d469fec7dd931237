/*
 * Sends a new custom action to the server and tells the view once the server accepts it.
 */
package com.obrelio.fitness.presenter;

import com.obrelio.fitness.net.CallBackImpl;
import com.obrelio.fitness.net.NetService;
import com.obrelio.fitness.net.param.CreateActionParam;
import com.obrelio.fitness.net.result.BaseResult;
import com.obrelio.fitness.net.service.Action;
import com.obrelio.fitness.util.status.StatusCheck;
import com.obrelio.fitness.view.IAddNewActionView;

import retrofit2.Call;
import retrofit2.Response;

public class AddNewActionPresenter {

    private final IAddNewActionView mView;

    public AddNewActionPresenter(IAddNewActionView view) {
        this.mView = view;
    }

    public void commit(CreateActionParam param) {
        Action action = NetService.getHttpClient().create(Action.class);
        // Only success reaches the view. A rejected status or a transport failure gets just the
        // CallBackImpl base handling, so a failed commit leaves the view as it was.
        action.createAction(param).enqueue(new CallBackImpl<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                super.onResponse(call, response);
                if (StatusCheck.check(response.body())) {
                    mView.commitComplete();
                }
            }
        });
    }
}
