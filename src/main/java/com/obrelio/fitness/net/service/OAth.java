/*
 * Declares the Retrofit calls for login and account. Each call POSTs a JSON body and returns a
 * Call that runs on NetService's client. The paths start with "/", so Retrofit resolves them from
 * the host root rather than under any path in BASE_URL.
 */
package com.obrelio.fitness.net.service;

import com.obrelio.fitness.net.param.BaseParam;
import com.obrelio.fitness.net.param.GetVrCode;
import com.obrelio.fitness.net.param.LoginByCode;
import com.obrelio.fitness.net.param.QuickLoginParam;
import com.obrelio.fitness.net.result.BaseResult;
import com.obrelio.fitness.net.result.GetCodeResult;
import com.obrelio.fitness.net.result.LoginResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Login and account. The session token comes back in the response header "token".
 */
public interface OAth {
    @POST("/fitness/api/v1.0/oauth/getVrCode")
    Call<GetCodeResult> getVrCode(@Body GetVrCode param);

    @POST("/fitness/api/v1.0/oauth/loginAndRegister")
    Call<LoginResult> loginAndRegister(@Body LoginByCode param);

    /**
     * One-click login with the carrier's access token.
     */
    @POST("/fitness/api/v1.0/oauth/quickLogin")
    Call<LoginResult> quickLogin(@Body QuickLoginParam param);

    /**
     * Returns only the bare envelope, so success is read from code alone.
     */
    @POST("/fitness/api/v1.0/oauth/removeAccount")
    Call<BaseResult> removeAccount(@Body BaseParam param);
}
