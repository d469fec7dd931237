/*
 * Retrofit endpoints for plans: fetching recommended and user plans, reading plan actions, and
 * creating, editing, deleting, copying and finishing plans, plus history records. createPlan,
 * editPlan and completePlan all post the same PlanDetailParam. deletePlan and copyPlan share
 * PlanBaseParam, and the two history calls share PlanHistoryDetailParam. Only createPlan returns
 * data beyond BaseResult, namely the new id.
 */
package com.obrelio.fitness.net.service;

import com.obrelio.fitness.net.param.GetPlanDetail;
import com.obrelio.fitness.net.param.MainRecommend;
import com.obrelio.fitness.net.param.PlanBaseParam;
import com.obrelio.fitness.net.param.PlanDetailParam;
import com.obrelio.fitness.net.param.PlanHistoryDetailParam;
import com.obrelio.fitness.net.result.BaseResult;
import com.obrelio.fitness.net.result.CreatePlanResult;
import com.obrelio.fitness.net.result.FitnessHistoryDetailResult;
import com.obrelio.fitness.net.result.MainPlanModel;
import com.obrelio.fitness.net.result.PlanDetailModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface Plan {

    /**
     * getRecommend and getMine take the same MainRecommend body and return the same MainPlanModel;
     * only the path differs.
     */
    @POST("/fitness/api/v1.0/plan/getCommonPlan")
    Call<MainPlanModel> getRecommend(@Body MainRecommend param);

    @POST("/fitness/api/v1.0/plan/getUserPlan")
    Call<MainPlanModel> getMine(@Body MainRecommend param);

    /**
     * Declared in this interface, but the path lives under /action/ rather than /plan/.
     */
    @POST("/fitness/api/v1.0/action/planActionList")
    Call<PlanDetailModel> getPlanDetail(@Body GetPlanDetail param);

    @POST("/fitness/api/v1.0/plan/createPlan")
    Call<CreatePlanResult> createPlan(@Body PlanDetailParam param);

    @POST("/fitness/api/v1.0/plan/updatePlan")
    Call<BaseResult> editPlan(@Body PlanDetailParam param);

    @POST("/fitness/api/v1.0/plan/deletePlan")
    Call<BaseResult> deletePlan(@Body PlanBaseParam param);

    @POST("/fitness/api/v1.0/plan/copyPlan")
    Call<BaseResult> copyPlan(@Body PlanBaseParam param);

    /**
     * Posts the full PlanDetailParam, the same body used to create or edit a plan.
     */
    @POST("/fitness/api/v1.0/plan/finishPlan")
    Call<BaseResult> completePlan(@Body PlanDetailParam param);

    @POST("/fitness/api/v1.0/plan/deletePlanRecord")
    Call<BaseResult> deletePlanRecord(@Body PlanHistoryDetailParam param);

    @POST("/fitness/api/v1.0/plan/recordDetail")
    Call<FitnessHistoryDetailResult> planHistoryDetail(@Body PlanHistoryDetailParam param);

}
