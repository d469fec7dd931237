/*
 * Loads one past workout record, can save that record as a new plan, and can delete it, reporting
 * each outcome to the view. loadData caches the loaded record, and createPlan reads from that
 * cache, so createPlan does nothing until a load has succeeded. Delete and load go through
 * CallBackImpl. createPlan uses a plain Retrofit Callback and shows its own toast on failure.
 */
package com.obrelio.fitness.presenter;

import android.content.Context;
import android.widget.Toast;

import com.obrelio.fitness.R;
import com.obrelio.fitness.modle.FitnessHistory;
import com.obrelio.fitness.net.CallBackImpl;
import com.obrelio.fitness.net.NetService;
import com.obrelio.fitness.net.param.PlanDetailParam;
import com.obrelio.fitness.net.param.PlanHistoryDetailParam;
import com.obrelio.fitness.net.result.BaseResult;
import com.obrelio.fitness.net.result.CreatePlanResult;
import com.obrelio.fitness.net.result.FitnessHistoryDetailResult;
import com.obrelio.fitness.net.service.Plan;
import com.obrelio.fitness.util.status.StatusCheck;
import com.obrelio.fitness.view.IPlanHistoryDetailView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlanHistoryDetailPresenter {
    public Context mContext;
    private final IPlanHistoryDetailView mView;
    /**
     * This field is set only by a successful loadData and is the source createPlan copies from.
     */
    private FitnessHistoryDetailResult mDetailResult;

    public PlanHistoryDetailPresenter(Context context, IPlanHistoryDetailView view) {
        mContext = context;
        mView = view;
    }

    public void loadData(String id) {
        NetService.getHttpClient()
                .create(Plan.class)
                .planHistoryDetail(new PlanHistoryDetailParam(id))
                .enqueue(new CallBackImpl<FitnessHistoryDetailResult>(){
                    @Override
                    public void onResponse(Call<FitnessHistoryDetailResult> call, Response<FitnessHistoryDetailResult> response) {
                        super.onResponse(call, response);
                        if (StatusCheck.check(response.body())) {
                            mDetailResult = response.body();
                            mView.loadComplete(response.body());
                        }
                    }
                });
    }

    /**
     * Builds a new plan from the cached record's name, image and actions. It returns silently if
     * no record is loaded or the record has no result.
     */
    public void createPlan() {
        if (mDetailResult == null) {
            return;
        }
        FitnessHistory history = mDetailResult.result;
        if (history == null) {
            return;
        }

        Plan plan = NetService.getHttpClient().create(Plan.class);
        PlanDetailParam param = new PlanDetailParam();
        param.planName = history.planName;
        param.planImage = history.planImage;
        param.actions = history.actions;
        // Unlike the other requests, this callback does not extend CallBackImpl, so a rejected
        // status body produces no view callback here.
        plan.createPlan(param).enqueue(new Callback<CreatePlanResult>() {
            @Override
            public void onResponse(Call<CreatePlanResult> call, Response<CreatePlanResult> response) {
                if (StatusCheck.check(response.body())) {
                    mView.saveComplete();
                }
            }

            // Network or parsing failures show a short toast with the save-failure string taken
            // from the view's context.
            @Override
            public void onFailure(Call<CreatePlanResult> call, Throwable t) {
                Toast.makeText(mView.getContext(),
                        mView.getContext().getResources()
                                .getString(R.string.save_as_history_fail)
                        , Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Deletes the record with the given id and calls deleteSuccess only when StatusCheck accepts
     * the body.
     */
    public void delete(String id) {
        NetService.getHttpClient()
                .create(Plan.class)
                .deletePlanRecord(new PlanHistoryDetailParam(id))
                .enqueue(new CallBackImpl<BaseResult>(){
                    @Override
                    public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                        super.onResponse(call, response);
                        if (StatusCheck.check(response.body())) {
                            mView.deleteSuccess();
                        }
                    }
                });
    }
}
