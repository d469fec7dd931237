/*
 * Single paged-photo endpoint whose path has no leading slash, so Retrofit appends it to the base
 * URL's path instead of the host root.
 */
package com.obrelio.fitness.net.service;

import com.obrelio.fitness.net.model.PhotoHistoryModel;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface Data {
    /**
     * page goes into the query string, e.g. page 2 gives data/getPhotos?page=2, and the POST body
     * stays empty.
     */
    @POST("data/getPhotos")
    Call<PhotoHistoryModel> getHistory(@Query("page") int page);
}
