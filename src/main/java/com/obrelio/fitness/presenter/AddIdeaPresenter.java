/*
 * Drives the idea screen. It pages through past ideas, adds a new idea and deletes one, all
 * through the single UserIdea service made in the constructor. Every request is asynchronous. Each
 * callback first runs the CallBackImpl base handling, and it reaches the view only according to
 * whether StatusCheck accepts the reply body.
 */
package com.obrelio.fitness.presenter;

import com.obrelio.fitness.modle.Idea;
import com.obrelio.fitness.net.CallBackImpl;
import com.obrelio.fitness.net.NetService;
import com.obrelio.fitness.net.param.AddIdeaParam;
import com.obrelio.fitness.net.param.DeleteIdeaParam;
import com.obrelio.fitness.net.param.GetHistoryIdeaParam;
import com.obrelio.fitness.net.result.BaseResult;
import com.obrelio.fitness.net.result.HistoryIdeaResult;
import com.obrelio.fitness.net.service.UserIdea;
import com.obrelio.fitness.util.status.StatusCheck;
import com.obrelio.fitness.view.IAddIdeaView;

import retrofit2.Call;
import retrofit2.Response;

public class AddIdeaPresenter {

    private final IAddIdeaView mView;
    private final UserIdea mIdea;

    public AddIdeaPresenter(IAddIdeaView view) {
        mView = view;
        mIdea = NetService.getHttpClient().create(UserIdea.class);
    }

    /**
     * index is sent unchanged in the request. An accepted reply hands the whole result object to
     * the view. A rejected reply or a failure gets no view call.
     */
    public void loadHistoryIdea(long index) {
        mIdea.loadHistoryIdea(new GetHistoryIdeaParam(index))
                .enqueue(new CallBackImpl<HistoryIdeaResult>() {
                    @Override
                    public void onResponse(Call<HistoryIdeaResult> call, Response<HistoryIdeaResult> response) {
                        super.onResponse(call, response);
                        if (StatusCheck.check(response.body())) {
                            mView.loadHistorySuccess(response.body());
                        }
                    }
                });
    }

    public void addIdea(final AddIdeaParam addIdeaParam) {
        mIdea.addIdea(addIdeaParam).enqueue(new CallBackImpl<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                super.onResponse(call, response);
                if (StatusCheck.check(response.body())) {
                    // On success the view receives the remark it sent, not anything from the
                    // reply, so it can show the new idea without reloading. A rejected status
                    // reports failure instead.
                    mView.addIdeaSuccess(addIdeaParam.remark);
                } else {
                    mView.addIdeaFail();
                }
            }

            // Transport failures call addIdeaFail too.
            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                super.onFailure(call, t);
                mView.addIdeaFail();
            }
        });
    }

    /**
     * Only the id is sent to the server. The same Idea object is handed back to the view on
     * success, so the view can remove that exact entry. A rejected or failed delete leaves the
     * view untouched.
     */
    public void deleteIdea(final Idea idea) {
        mIdea.deleteIdea(new DeleteIdeaParam(idea.id))
                .enqueue(new CallBackImpl<BaseResult>() {
                    @Override
                    public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                        super.onResponse(call, response);
                        if (StatusCheck.check(response.body())) {
                            mView.deleteSuccess(idea);
                        }
                    }
                });
    }
}
