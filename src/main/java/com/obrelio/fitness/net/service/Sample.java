/*
 * Single sample-image endpoint with a relative path, resolved under the base URL's path.
 */
package com.obrelio.fitness.net.service;

import com.obrelio.fitness.net.model.SampleActionImageResult;

import retrofit2.Call;
import retrofit2.http.POST;

public interface Sample {

    /**
     * Takes no arguments, so the POST body is empty.
     */
    @POST("sample/getActionSamples")
    Call<SampleActionImageResult> getActionSamples();
}
