package com.obrelio.fitness.net.service;

import com.obrelio.fitness.net.result.AliPayInfo;

import retrofit2.Call;
import retrofit2.http.POST;

public interface Pay {
    /**
     * The order string for the payment SDK comes in data.
     */
    @POST("/fitness/api/v1.0/pay/getALiPayInfo")
    Call<AliPayInfo> getALiPayinfo();
}
