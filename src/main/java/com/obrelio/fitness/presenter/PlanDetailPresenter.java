/*
 * Sends a plan's definition to the server, either to create a new plan or to record a completed
 * workout, and tells the view when StatusCheck accepts the response body. A successful completion
 * is also broadcast on the default EventBus, so other screens can react without a reference to
 * this presenter.
 */
package com.obrelio.fitness.presenter;

import com.obrelio.fitness.event.CompletePlanEvent;
import com.obrelio.fitness.net.CallBackImpl;
import com.obrelio.fitness.net.NetService;
import com.obrelio.fitness.net.param.PlanDetailParam;
import com.obrelio.fitness.net.result.BaseResult;
import com.obrelio.fitness.net.result.CreatePlanResult;
import com.obrelio.fitness.net.service.Plan;
import com.obrelio.fitness.util.status.StatusCheck;
import com.obrelio.fitness.view.IPlanDetailView;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class PlanDetailPresenter {
    private final IPlanDetailView mView;

    public PlanDetailPresenter(IPlanDetailView view) {
        mView = view;
    }

    public void createPlan(final PlanDetailParam param) {
        NetService.getHttpClient().create(Plan.class)
                .createPlan(param).enqueue(new CallBackImpl<CreatePlanResult>(){
            @Override
            public void onResponse(Call<CreatePlanResult> call, Response<CreatePlanResult> response) {
                super.onResponse(call, response);
                if (StatusCheck.check(response.body())) {
                    mView.createPlanSuccess();
                }
            }
        });
    }

    /**
     * On success the view is notified first. Then a CompletePlanEvent carrying the same param that
     * was sent is posted to every subscriber.
     */
    public void savePlanHistory(final PlanDetailParam param) {
        NetService.getHttpClient().create(Plan.class)
                .completePlan(param)
                .enqueue(new CallBackImpl<BaseResult>(){
                    @Override
                    public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                        super.onResponse(call, response);
                        if (StatusCheck.check(response.body())) {
                            mView.saveSuccess();
                            EventBus.getDefault()
                                    .post(new CompletePlanEvent(param));
                        }
                    }
                });
    }
}
