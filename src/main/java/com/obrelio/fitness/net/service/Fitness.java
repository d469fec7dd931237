/*
 * Retrofit service for the fitness endpoints, turned into a working client by Retrofit's create,
 * as the presenters do through NetService. Each method is a POST to a path under "fitness/", and
 * every argument goes into the URL query string, not into a request body. Each method returns a
 * Call, and nothing is sent until the caller runs execute or enqueue on it. Records are bodies,
 * bodies hold auctions, and auctions hold counts of weight and repetitions. Ids the server returns
 * from the add calls are what the update and delete calls later take.
 */
package com.obrelio.fitness.net.service;

import com.obrelio.fitness.net.model.ActionHintModel;
import com.obrelio.fitness.net.model.AddAuctionModel;
import com.obrelio.fitness.net.model.AddBodyModel;
import com.obrelio.fitness.net.model.AddCountModel;
import com.obrelio.fitness.net.model.BaseResult;
import com.obrelio.fitness.net.model.GetAuctionsModel;
import com.obrelio.fitness.net.model.GetBodyModel;
import com.obrelio.fitness.net.model.GetBodyNamesModel;
import com.obrelio.fitness.net.model.GetBodysModel;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface Fitness {
    @POST("fitness/getBodys")
    Call<GetBodysModel> getBodys(@Query(value = "page") int page);

    @POST("fitness/getBody")
    Call<GetBodyModel> getBody(@Query(value = "id") long id);

    /**
     * Sends both a body name id and a name. AddNewRecodePresenter passes 1 as the id together with
     * its chosen default name.
     */
    @POST("fitness/addBody")
    Call<AddBodyModel> addBody(@Query(value = "bodyNameId") long bodyNameId, @Query(value = "bodyName") String bodyName);

    @POST("fitness/deleteBody")
    Call<BaseResult> deleteBody(@Query(value = "id") long id);

    @POST("fitness/getAuctions")
    Call<GetAuctionsModel> getAuctions(@Query(value = "id") long id, @Query(value = "bodyNameId") long bodyNameId);

    /**
     * The parent id goes out under the query name bodyId.
     */
    @POST("fitness/addAuction")
    Call<AddAuctionModel> addAuction(@Query(value = "bodyId") long bodyId, @Query(value = "name") String name);

    /**
     * All three auction updates come back as AddAuctionModel, the same type that addAuction
     * returns.
     */
    @POST("fitness/updateAuctionType")
    Call<AddAuctionModel> updateAuctionType(@Query(value = "id") long id, @Query(value = "type") int type);

    @POST("fitness/updateAuctionName")
    Call<AddAuctionModel> updateAuctionName(@Query(value = "id") long id, @Query(value = "name") String name);

    @POST("fitness/updateAuctionExtra")
    Call<AddAuctionModel> updateAuctionExtra(@Query(value = "id") long id, @Query(value = "extra") String extra);

    @POST("fitness/deleteAuction")
    Call<BaseResult> deleteAuction(@Query(value = "id") long id);

    /**
     * The weight goes out as a query parameter, so a double such as 62.5 is sent in its text form.
     */
    @POST("fitness/addCount")
    Call<AddCountModel> addCount(@Query(value = "auctionId") long auctionId, @Query("weight") double  weight, @Query("count") int count);

    @POST("fitness/deleteCount")
    Call<BaseResult> deleteCount(@Query(value = "id") long id);

    @POST("fitness/updateBody")
    Call<GetBodyModel> updateBody(@Query(value = "id") long id, @Query(value = "bodyNameId") long bodyNameId, @Query(value = "bodyName") String bodyName);

    /**
     * Still a POST, even though it sends no parameters.
     */
    @POST("fitness/getBodyNames")
    Call<GetBodyNamesModel> getBodyNames();

    @POST("fitness/updateBodyTime")
    Call<GetBodyModel> updateBodyTime(@Query(value = "id") long id, @Query(value = "time") long time);

    @POST("fitness/getActionHistory")
    Call<GetAuctionsModel> getActionHistory(@Query(value = "name") String name);

    /**
     * The Java method name differs from the endpoint path getActionHint.
     */
    @POST("fitness/getActionHint")
    Call<ActionHintModel> actionHint(@Query(value = "name") String name);

    /**
     * The picture string, width and height are all sent in the query, not as an upload.
     */
    @POST("fitness/saveFitnessImg")
    Call<BaseResult> saveFitnessImg(@Query(value="id") long id, @Query(value="picture") String picture,
                                    @Query(value="width") int width, @Query(value="height")int height);

    @POST("fitness/updateExtra")
    Call<BaseResult> updateExtra(@Query(value = "id") long id, @Query(value = "extra") String extra);
}
