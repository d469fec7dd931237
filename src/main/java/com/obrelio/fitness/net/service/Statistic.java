/*
 * Retrofit endpoints for training statistics. They cover one plan's history by PlanBaseParam,
 * month-grouped finished plans, and aggregated Analysis entries.
 */
package com.obrelio.fitness.net.service;

import com.obrelio.fitness.net.param.HistoryByMonthParam;
import com.obrelio.fitness.net.param.PlanBaseParam;
import com.obrelio.fitness.net.param.StatisticsParam;
import com.obrelio.fitness.net.result.AnalysisResult;
import com.obrelio.fitness.net.result.HistoryByMonthResult;
import com.obrelio.fitness.net.result.PlanHistory;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface Statistic {

    /**
     * The path sits under /plan/ although the method is declared here.
     */
    @POST("/fitness/api/v1.0/plan/planHistory")
    Call<PlanHistory> getPlanHistoryByPlanId(@Body PlanBaseParam param);

    /**
     * The reply is the string-keyed map from HistoryByMonthResult, so any ordering is left to the
     * caller.
     */
    @POST("/fitness/api/v1.0/statistics/getFinishPlanList")
    Call<HistoryByMonthResult> getHistoryByMonth(@Body HistoryByMonthParam param);

    @POST("/fitness/api/v1.0/statistics/getStatistics")
    Call<AnalysisResult> getStatistics(@Body StatisticsParam param);

}
