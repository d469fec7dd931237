/*
 * Sends the typed key to the action search call and turns the reply into one of three view
 * outcomes: a flat list of actions, empty, or error. Only the latest call is kept in mCall.
 * Starting a new search cancels the previous one, and both callbacks check isCanceled so a stale
 * reply is dropped.
 */
package com.obrelio.fitness.presenter;

import com.obrelio.fitness.modle.ActionLibraryAction;
import com.obrelio.fitness.net.NetService;
import com.obrelio.fitness.net.param.ActionSearchParam;
import com.obrelio.fitness.net.result.ActionLibraryModel;
import com.obrelio.fitness.net.service.Action;
import com.obrelio.fitness.util.status.StatusCheck;
import com.obrelio.fitness.view.ISearchActionView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Searches the action library by name. The server answers with the positions that hold matches;
 * their actions are flattened into one list for the search page.
 */
public class SearchActionPresenter {

    private final ISearchActionView mView;
    /**
     * The call for the most recent key, replaced on every search.
     */
    private Call<ActionLibraryModel> mCall;

    public SearchActionPresenter(ISearchActionView view) {
        mView = view;
    }

    public void search(String key) {
        // Each keystroke searches again; an answer to an older key is no longer wanted.
        if (mCall != null) mCall.cancel();
        mCall = NetService.getHttpClient().create(Action.class).searchAction(new ActionSearchParam(key));
        mCall.enqueue(new Callback<ActionLibraryModel>() {
            @Override
            public void onResponse(Call<ActionLibraryModel> call, Response<ActionLibraryModel> response) {
                if (call.isCanceled()) return;
                // When the shared status check rejects the reply, the view shows an error.
                if (!StatusCheck.check(response.body())) {
                    mView.searchError();
                    return;
                }
                // Positions without actions are skipped. For example, positions holding 2, null
                // and 3 actions give one list of 5, kept in the server's order.
                List<ActionLibraryAction> actions = new ArrayList<>();
                if (response.body().result != null) {
                    for (ActionLibraryModel.Position position : response.body().result) {
                        if (position.actions != null) actions.addAll(position.actions);
                    }
                }
                // A successful reply with no matches is reported as empty, not as an error.
                if (actions.isEmpty()) {
                    mView.searchEmpty();
                } else {
                    mView.searchComplete(actions);
                }
            }

            @Override
            public void onFailure(Call<ActionLibraryModel> call, Throwable t) {
                // A cancelled call also arrives here as a failure. It is ignored because a newer
                // search has already replaced it.
                if (!call.isCanceled()) mView.searchError();
            }
        });
    }
}
