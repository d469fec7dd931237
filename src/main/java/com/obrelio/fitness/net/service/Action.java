/*
 * Retrofit declaration of the action-library endpoints. Each method returns an unexecuted Call,
 * which the caller runs with execute or enqueue, and each @Body argument is serialized as the POST
 * body. Every path starts with a slash, so Retrofit resolves it against the host of the base URL
 * and drops any path in that URL. Reads return typed models, create and delete calls return only
 * BaseResult, and addInstrument returns AddInstrumentResult.
 */
package com.obrelio.fitness.net.service;

import com.obrelio.fitness.net.param.ActionSearchParam;
import com.obrelio.fitness.net.param.AddInstrumentParam;
import com.obrelio.fitness.net.param.BaseParam;
import com.obrelio.fitness.net.param.CreateActionParam;
import com.obrelio.fitness.net.param.DeleteActionParam;
import com.obrelio.fitness.net.param.DeleteInstrumentParam;
import com.obrelio.fitness.net.result.ActionBodyModel;
import com.obrelio.fitness.net.result.ActionInstrumentModel;
import com.obrelio.fitness.net.result.ActionLibraryModel;
import com.obrelio.fitness.net.result.AddInstrumentResult;
import com.obrelio.fitness.net.result.BaseResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface Action {
    /**
     * Takes no arguments, so the POST is sent with an empty body.
     */
    @POST("/fitness/api/v1.0/action/actionPositionList")
    Call<ActionBodyModel> getBodys();

    /**
     * getInstrument and getUserInstrument share a result type; only the path differs.
     */
    @POST("/fitness/api/v1.0/action/actionModeList")
    Call<ActionInstrumentModel> getInstrument();

    @POST("/fitness/api/v1.0/action/actionPersonalModeList")
    Call<ActionInstrumentModel> getUserInstrument();

    /**
     * getActions and searchAction post to the same actionList path and share ActionLibraryModel;
     * only the body type differs.
     */
    @POST("/fitness/api/v1.0/action/actionList")
    Call<ActionLibraryModel> getActions(@Body BaseParam param);

    @POST("/fitness/api/v1.0/action/actionList")
    Call<ActionLibraryModel> searchAction(@Body ActionSearchParam param);

    @POST("/fitness/api/v1.0/action/createAction")
    Call<BaseResult> createAction(@Body CreateActionParam param);

    @POST("/fitness/api/v1.0/action/deleteAction")
    Call<BaseResult> deleteAction(@Body DeleteActionParam param);

    /**
     * The reply's result carries the id as a string, which AddInstrumentResult exposes.
     */
    @POST("/fitness/api/v1.0/action/addActionMode")
    Call<AddInstrumentResult> addInstrument(@Body AddInstrumentParam param);

    @POST("/fitness/api/v1.0/action/deleteActionMode")
    Call<BaseResult> deleteInstrument(@Body DeleteInstrumentParam param);
}
