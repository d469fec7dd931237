/*
 * Pages through photo history using the Data service. loadHistory asks for page mPageNo. When the
 * response is accepted it moves the counter forward and gives the view the images and a has-next
 * flag. A rejected response, missing data or a network failure all go to loadError.
 * setCurrentPageNo sets which page the next load asks for.
 */
package com.obrelio.fitness.presenter;

import com.obrelio.fitness.base.UserImage;
import com.obrelio.fitness.net.NetService;
import com.obrelio.fitness.net.model.PhotoHistoryModel;
import com.obrelio.fitness.net.service.Data;
import com.obrelio.fitness.util.Utils;
import com.obrelio.fitness.view.PhotoHistoryView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PhotoHistoryPresenter {

    private final PhotoHistoryView mView;
    private final Data mData;

    /**
     * Starts at 0 unless setCurrentPageNo sets it.
     */
    private int mPageNo;

    public PhotoHistoryPresenter(PhotoHistoryView view) {
        mView = view;
        mData = NetService.getHttpClient( ).create(Data.class);
    }

    public void setCurrentPageNo(int pageNo) {
        mPageNo = pageNo;
    }

    public int getCurrentPageNo() {
        return mPageNo;
    }

    public void loadHistory() {
        mData.getHistory(mPageNo).enqueue(new Callback<PhotoHistoryModel>( ) {
            @Override
            public void onResponse(Call<PhotoHistoryModel> call, Response<PhotoHistoryModel> response) {
                if (Utils.handleStatus(response.body( ))) {
                    // Moves forward as soon as handleStatus accepts the response, before the data
                    // check below.
                    mPageNo++;
                    PhotoHistoryModel.LimitResult result = response.body( ).getData( );
                    if (result != null) {
                        List<UserImage> users = result.getDatas( );
                        // This treats page as zero-based. With totalPage 3, page 1 gives 3 > 2, so
                        // there are more pages, and page 2 gives 3 > 3, the last page.
                        boolean isHasNextPage = result.getTotalPage( ) > (result.getPage( ) + 1);
                        mView.loadComplete(users, isHasNextPage);
                    }else {
                        mView.loadError( );
                    }
                }else {
                    mView.loadError( );
                }
            }

            @Override
            public void onFailure(Call<PhotoHistoryModel> call, Throwable t) {
                mView.loadError( );
            }
        });
    }
}
