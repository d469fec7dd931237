/*
 * Retrofit endpoints for the user profile and feedback. The same UserInfo class is read back
 * inside UserInfoResult and posted directly as the save body.
 */
package com.obrelio.fitness.net.service;

import com.obrelio.fitness.modle.UserInfo;
import com.obrelio.fitness.net.param.FeedbackParam;
import com.obrelio.fitness.net.result.BaseResult;
import com.obrelio.fitness.net.result.UserInfoResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface User {
    /**
     * No body is sent, so the request carries no identifying fields of its own.
     */
    @POST("/fitness/api/v1.0/user/userInfo")
    Call<UserInfoResult> getUserInfo();

    @POST("/fitness/api/v1.0/user/saveUserInfo")
    Call<BaseResult> saveUserInfo(@Body UserInfo param);

    /**
     * Returns only BaseResult; no data comes back from a submit.
     */
    @POST("/fitness/api/v1.0/feedback/submit")
    Call<BaseResult> feedBack(@Body FeedbackParam param);
}
