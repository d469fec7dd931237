/*
 * Presenter for the record editing screen. It turns view actions into Fitness service calls, and
 * most of them are handed to CallBackImpl without telling the view the result. The add calls write
 * the server's id back onto the local FitnessAction or FitnessCount object, so later update and
 * delete calls send that id. loadData creates or fetches the body and gives it to the view, and
 * loadHeadImage picks a default drawable or downloads the stored picture. copyRecodeToPlan works
 * only on the local database: it copies a body with its actions and counts, then announces the new
 * body id on the EventBus.
 */
package com.obrelio.fitness.presenter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.Toast;

import com.obrelio.fitness.base.FitnessAction;
import com.obrelio.fitness.base.FitnessBody;
import com.obrelio.fitness.base.FitnessCount;
import com.obrelio.fitness.event.AddNewPlan;
import com.obrelio.fitness.fragment.dialog.SelectBodyDialogFragment;
import com.obrelio.fitness.net.CallBackImpl;
import com.obrelio.fitness.net.NetService;
import com.obrelio.fitness.net.model.AddAuctionModel;
import com.obrelio.fitness.net.model.AddBodyModel;
import com.obrelio.fitness.net.model.AddCountModel;
import com.obrelio.fitness.net.model.BaseResult;
import com.obrelio.fitness.net.model.GetBodyModel;
import com.obrelio.fitness.net.service.Fitness;
import com.obrelio.fitness.util.ALiUtils;
import com.obrelio.fitness.util.DBHelper;
import com.obrelio.fitness.util.FrescoUtils;
import com.obrelio.fitness.util.Utils;
import com.obrelio.fitness.view.AddNewRecodeView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddNewRecodePresenter {

    private final AddNewRecodeView mView;
    /**
     * Not final, because deleteCount creates it again if it is null.
     */
    private Fitness mFitness;

    public AddNewRecodePresenter(AddNewRecodeView view) {
        mView = view;
        mFitness = NetService.getHttpClient().create(Fitness.class);
    }

    public void loadData(long recodeID) {
        // -1 means a new recode: create a body on the server first
        if (recodeID == -1L) {
            // Fallback name, replaced by the first entry of the select dialog's shared static list
            // when that list has entries.
            String defBodyName = "胸";
            if (SelectBodyDialogFragment.mData != null && SelectBodyDialogFragment.mData.size() > 0) {
                defBodyName = SelectBodyDialogFragment.mData.get(0).getBodyName();
            }
            mFitness.addBody(1L, defBodyName).enqueue(new Callback<AddBodyModel>() {
                @Override
                public void onResponse(Call<AddBodyModel> call, Response<AddBodyModel> response) {
                    // Both branches hand a body to loadDataComplete. When Utils.handleStatus
                    // rejects the response, the view is not called from here.
                    if (Utils.handleStatus(response.body())) {
                        mView.loadDataComplete(response.body().data);
                    }
                }

                @Override
                public void onFailure(Call<AddBodyModel> call, Throwable t) {
                    Toast.makeText(mView.getContext(), "添加记录失败！", Toast.LENGTH_SHORT).show();
                }
            });
        }else {
            mFitness.getBody(recodeID).enqueue(new Callback<GetBodyModel>() {
                @Override
                public void onResponse(Call<GetBodyModel> call, Response<GetBodyModel> response) {
                    if (Utils.handleStatus(response.body())) {
                        mView.loadDataComplete(response.body().data);
                    }
                }

                @Override
                public void onFailure(Call<GetBodyModel> call, Throwable t) {
                    Toast.makeText(mView.getContext(), "网络访问失败！", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * The bodyNameId argument is sent as the server's bodyId. The action's id is set only when the
     * response arrives, so updates or deletes called before then send whatever id the action held.
     */
    public void addAction(final FitnessAction action, long bodyNameId) {
        mFitness.addAuction(bodyNameId, action.getActionName()).enqueue(new Callback<AddAuctionModel>() {
            @Override
            public void onResponse(Call<AddAuctionModel> call, Response<AddAuctionModel> response) {
                if (Utils.handleStatus(response.body())) {
                    action.setId(response.body().data.getId());
                }
            }

            @Override
            public void onFailure(Call<AddAuctionModel> call, Throwable t) {
                Toast.makeText(mView.getContext(), "网络访问失败！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void updateActionType(FitnessAction action) {
        // The result goes to CallBackImpl, so the view gets no feedback from here.
        mFitness.updateAuctionType(action.getId(), action.getType()).enqueue(new CallBackImpl( ));
    }

    public void updateAuctionName(FitnessAction action) {
        mFitness.updateAuctionName(action.getId(), action.getActionName()).enqueue(new CallBackImpl( ));
    }

    /**
     * The id is the parent action's id and is unboxed for the call, so a null throws before any
     * request is made. The returned id is stored on fitnessCount for deleteCount.
     */
    public void addFitnessCount(Long id, final FitnessCount fitnessCount) {
        mFitness.addCount(id, fitnessCount.getWeight(), fitnessCount.getCount()).enqueue(new Callback<AddCountModel>() {
            @Override
            public void onResponse(Call<AddCountModel> call, Response<AddCountModel> response) {
                if (Utils.handleStatus(response.body())) {
                    fitnessCount.setId(response.body().data.getId());
                }
            }

            @Override
            public void onFailure(Call<AddCountModel> call, Throwable t) {
                Toast.makeText(mView.getContext(), "网络访问失败！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void deleteCount(FitnessCount fitnessCount) {
        if (mFitness == null) {
            mFitness = NetService.getHttpClient().create(Fitness.class);
        }
        // A successful delete is not passed on to the view. A refused delete or a network failure
        // shows a toast.
        mFitness.deleteCount(fitnessCount.getId()).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                // This also fails when HTTP succeeds but the body's code is not 200, for example
                // 500.
                if (!response.isSuccessful() || response.body() == null || response.body().getCode() != 200) {
                    Toast.makeText(mView.getContext(), "删除失败！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                Toast.makeText(mView.getContext(), "网络访问失败！", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * The extra text comes from the argument, not from the action object.
     */
    public void updateAuctionExtra(FitnessAction action, String extra) {
        mFitness.updateAuctionExtra(action.getId(), extra).enqueue(new CallBackImpl( ));
    }

    public void deleteAction(FitnessAction action) {
        mFitness.deleteAuction(action.getId()).enqueue(new CallBackImpl( ));
    }

    public void updateBody(long id, long bodyNameId, String showName) {
        // showName is sent as the server's bodyName parameter.
        mFitness.updateBody(id, bodyNameId, showName).enqueue(new CallBackImpl( ));
    }

    public void loadHeadImage(FitnessBody data) {
        // A null or empty picture uses a bundled drawable chosen by the body name id.
        if (TextUtils.isEmpty(data.getPicture())) {
            Drawable defImage = null;
            int rid = Utils.getDefaultImage(data.getBodyNameId());
            defImage = mView.getContext().getResources().getDrawable(rid);
            mView.loadHeadImageComplete(defImage);
        }else {
            String imageUrl = data.getPicture();
            // The stored picture is a key, which ALiUtils turns into a full URL before
            // downloading.
            imageUrl = ALiUtils.getImageUrl(imageUrl);
            FrescoUtils.download(mView.getContext(), imageUrl, new FrescoUtils.DownloadListener( ) {
                @Override
                public void onSuccess(final Bitmap result) {
                    // Passing the resources lets the drawable scale to the screen density.
                    Drawable drawable = new BitmapDrawable(mView.getContext().getResources(), result);
                    mView.loadHeadImageComplete(drawable);
                }
            });
        }
    }

    /**
     * Copies only into the local database, on the calling thread; nothing is sent to the server.
     */
    public void copyRecodeToPlan(FitnessBody fitnessBody, List<FitnessAction> actions) {
        FitnessBody newBody = new FitnessBody( );
        newBody.setBodyName(fitnessBody.getBodyName());
        newBody.setBodyNameId(fitnessBody.getBodyNameId());
        newBody.setShowName(fitnessBody.getShowName());
        newBody.setPicture(fitnessBody.getPicture());
        // The copy is stamped with the current time, and its start and end times are cleared.
        newBody.setTime(System.currentTimeMillis());
        newBody.setStartTime(null);
        newBody.setEndTime(null);

        // insert returns the new row id, which becomes the foreign key for the copied actions.
        Long bodyId = DBHelper.getInstance( ).getDaoSession( ).getFitnessBodyDao( ).insert(newBody);

        // The index counts down, so three actions get 2, 1 and 0 in list order.
        int index = actions.size();
        for (int i = 0; i < actions.size( ); i++) {
            FitnessAction oldAction = actions.get(i);
            FitnessAction newAction = new FitnessAction( );
            newAction.setIndex(--index);
            newAction.setShowMore(true);
            newAction.setType(oldAction.getType());
            newAction.setTime(oldAction.getTime());
            newAction.setBodyId(bodyId);
            newAction.setActionName(oldAction.getActionName());
            newAction.setExtra(oldAction.getExtra());

            // The new action's row id links each copied count to it.
            Long actionId = DBHelper.getInstance( ).getDaoSession( ).getFitnessActionDao( ).insert(newAction);

            for (FitnessCount oldCount : oldAction.getCounts( )) {
                FitnessCount newCount = new FitnessCount( );
                newCount.setCount(oldCount.getCount());
                newCount.setWeight(oldCount.getWeight());
                newCount.setTime(oldCount.getTime());
                newCount.setActionId(actionId);

                DBHelper.getInstance( ).getDaoSession( ).getFitnessCountDao( ).insert(newCount);
            }
        }
        // Posted after every insert, so anyone who receives the event sees the whole copy.
        EventBus.getDefault( ).post(new AddNewPlan(bodyId));
        Toast.makeText(mView.getContext(), "复制成功！", Toast.LENGTH_SHORT).show();
    }

    public void updateHeaderImage(Long bodyId, String imgpath, int width, int height) {
        // imgpath is sent as the picture parameter.
        mFitness.saveFitnessImg(bodyId, imgpath, width, height).enqueue(new CallBackImpl( ));
    }
}
