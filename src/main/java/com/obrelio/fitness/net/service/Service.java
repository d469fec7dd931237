/*
 * Two general requests: one form-encoded text post and one multipart file upload. Each returns a
 * Call that the caller must run.
 */
package com.obrelio.fitness.net.service;

import com.obrelio.fitness.net.result.BaseResult;
import com.obrelio.fitness.net.result.UploadResult;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface Service {

    @FormUrlEncoded
    @POST("data/getPhotos")
    Call<BaseResult> senTlog(@Field("bodyJson") String file);

    @Multipart
    @POST("/fitness/api/v1.0/common/upload")
    Call<UploadResult> uploadFile(@Part MultipartBody.Part file);
}
