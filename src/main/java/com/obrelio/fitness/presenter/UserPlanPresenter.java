/*
 * Sends a workout plan to the server through the Plan network service and reports the outcome to
 * an IUserPlanView. Each request shows the shared Loading dialog first and removes it in its
 * callback, on both success and failure. A param with a planId is treated as an existing plan,
 * which is edited or completed. A param without one is created first. savePlan chains two requests
 * for a new plan: it creates the plan, copies the returned id into the param, then calls itself
 * again so the completion branch runs.
 */
package com.obrelio.fitness.presenter;

import com.obrelio.fitness.event.CompletePlanEvent;
import com.obrelio.fitness.net.CallBackImpl;
import com.obrelio.fitness.net.NetService;
import com.obrelio.fitness.net.param.PlanDetailParam;
import com.obrelio.fitness.net.result.BaseResult;
import com.obrelio.fitness.net.result.CreatePlanResult;
import com.obrelio.fitness.net.service.Plan;
import com.obrelio.fitness.util.Loading;
import com.obrelio.fitness.util.status.StatusCheck;
import com.obrelio.fitness.view.IUserPlanView;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class UserPlanPresenter {
    public IUserPlanView mView;
    /**
     * Retrofit proxy for the Plan interface, built once from the shared NetService client.
     */
    private final Plan mPlan;

    public UserPlanPresenter(IUserPlanView mView) {
        this.mView = mView;
        this.mPlan = NetService.getHttpClient().create(Plan.class);
    }

    public void updatePlan(PlanDetailParam param) {
        // A plan with no actions is never sent and no dialog is shown, so the view gets no
        // callback at all.
        if (param.actions == null || param.actions.size() == 0) {
            return;
        }
        Loading.getInstance().loading(mView.getContext());
        if (param.planId != null) {
            // For an existing plan, success is reported with the id the caller already holds.
            mPlan.editPlan(param).enqueue(new CallBackImpl<BaseResult>() {
                @Override
                public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                    super.onResponse(call, response);
                    Loading.getInstance().remove();
                    // This runs after CallBackImpl's own handling, and the view is told only when
                    // StatusCheck accepts the body.
                    if (StatusCheck.check(response.body())) {
                        mView.updateSuccess(param.planId);
                    }
                }

                @Override
                public void onFailure(Call<BaseResult> call, Throwable e) {
                    super.onFailure(call, e);
                    Loading.getInstance().remove();
                }
            });

        } else {
            // For a new plan, the server's result value is passed to the view, because
            // param.planId is still null here.
            mPlan.createPlan(param).enqueue(new CallBackImpl<CreatePlanResult>() {
                @Override
                public void onResponse(Call<CreatePlanResult> call, Response<CreatePlanResult> response) {
                    super.onResponse(call, response);
                    Loading.getInstance().remove();
                    if (StatusCheck.check(response.body())) {
                        mView.updateSuccess(response.body().result);
                    }
                }

                @Override
                public void onFailure(Call<CreatePlanResult> call, Throwable e) {
                    super.onFailure(call, e);
                    Loading.getInstance().remove();
                }
            });
        }
    }


    public void savePlan(PlanDetailParam param) {
        Loading.getInstance().loading(mView.getContext());
        if (param.planId != null) {
            // With an id, the plan is marked complete. On success, other screens are told through
            // a CompletePlanEvent carrying the same param, posted on the default EventBus.
            mPlan.completePlan(param).enqueue(new CallBackImpl<BaseResult>() {
                @Override
                public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                    super.onResponse(call, response);
                    Loading.getInstance().remove();
                    if (StatusCheck.check(response.body())) {
                        mView.saveSuccess();
                        EventBus.getDefault().post(new CompletePlanEvent(param));
                    }
                }

                @Override
                public void onFailure(Call<BaseResult> call, Throwable e) {
                    super.onFailure(call, e);
                    Loading.getInstance().remove();
                }
            });
        } else {
            // Without an id, the plan is created first, and completion follows in the callback.
            mPlan.createPlan(param).enqueue(new CallBackImpl<CreatePlanResult>() {
                @Override
                public void onResponse(Call<CreatePlanResult> call, Response<CreatePlanResult> response) {
                    super.onResponse(call, response);
                    // Loading is not removed on success here, because the recursive savePlan calls
                    // loading() again, which replaces this dialog with its own.
                    if (StatusCheck.check(response.body())) {
                        // Writing the id into param before recursing makes the second savePlan
                        // take the completePlan branch; for example, a result of 42 sends
                        // completePlan with planId 42.
                        param.planId = response.body().result;
                        savePlan(param);
                        // The view learns the new id once the completion request has been queued,
                        // not after it succeeds.
                        mView.updatePlanId(response.body().result);
                    } else {
                        Loading.getInstance().remove();
                    }
                }

                @Override
                public void onFailure(Call<CreatePlanResult> call, Throwable e) {
                    super.onFailure(call, e);
                    Loading.getInstance().remove();
                }
            });
        }
    }
}
