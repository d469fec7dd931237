/*
 * Retrofit endpoints for action notes: listing past notes, adding one and deleting one. Each call
 * takes its own parameter type, and only the list call returns data.
 */
package com.obrelio.fitness.net.service;

import com.obrelio.fitness.net.param.AddIdeaParam;
import com.obrelio.fitness.net.param.DeleteIdeaParam;
import com.obrelio.fitness.net.param.GetHistoryIdeaParam;
import com.obrelio.fitness.net.result.BaseResult;
import com.obrelio.fitness.net.result.HistoryIdeaResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UserIdea {
    /**
     * Reads the notes back as Idea objects wrapped in HistoryIdeaResult.
     */
    @POST("/fitness/api/v1.0/action/actionRemarkList")
    Call<HistoryIdeaResult> loadHistoryIdea(@Body GetHistoryIdeaParam param);

    @POST("/fitness/api/v1.0/action/addActionRemark")
    Call<BaseResult> addIdea(@Body AddIdeaParam param);

    @POST("/fitness/api/v1.0/action/deleteActionRemark")
    Call<BaseResult> deleteIdea(@Body DeleteIdeaParam param);
}
