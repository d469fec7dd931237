/*
 * Loads the action library, a list of body positions that each hold actions, and hands it to the
 * view as two lists. loadData can first render the last saved reply from CacheManager, and it then
 * always asks the server. A reply that passes StatusCheck is rendered again and saved under the
 * same key, replacing the cached copy. formatData flattens the positions into a list of positions
 * and a single action list in which each position's header row comes before its actions.
 */
package com.obrelio.fitness.presenter;

import android.widget.Toast;

import com.obrelio.fitness.MyApplication;
import com.obrelio.fitness.modle.ActionLibraryAction;
import com.obrelio.fitness.modle.ActionLibraryBody;
import com.obrelio.fitness.net.NetService;
import com.obrelio.fitness.net.param.BaseParam;
import com.obrelio.fitness.net.result.ActionLibraryModel;
import com.obrelio.fitness.net.service.Action;
import com.obrelio.fitness.util.CacheManager;
import com.obrelio.fitness.util.status.StatusCheck;
import com.obrelio.fitness.view.IActionLibraryView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActionLibraryPresenter {

    private final IActionLibraryView mView;

    public ActionLibraryPresenter(IActionLibraryView view) {
        mView = view;
    }

    public void loadData(boolean useCache) {
        // With useCache the view may be filled twice: once from the cache right away, and again
        // when the network answers. A failing cache read is printed and ignored, so the network
        // request still runs.
        if (useCache) {
            try {
            ActionLibraryModel model = CacheManager.get().read("/fitness/api/v1.0/action/actionList", ActionLibraryModel.class);
            if (model != null) {
                formatData(model.result);
            }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Action action = NetService.getHttpClient().create(Action.class);
        action.getActions(new BaseParam()).enqueue(new Callback<ActionLibraryModel>() {
            @Override
            public void onResponse(Call<ActionLibraryModel> call, Response<ActionLibraryModel> response) {
                if (StatusCheck.check(response.body())) {
                    formatData(response.body().result);
                    // The key is the same one read above. Only replies accepted by StatusCheck are
                    // saved, so a rejected reply never overwrites earlier good data.
                    CacheManager.get().save("/fitness/api/v1.0/action/actionList", response.body());
                }
            }

            @Override
            public void onFailure(Call<ActionLibraryModel> call, Throwable t) {
                // A transport failure only shows a short toast. The view is not called, so
                // anything already drawn from the cache stays on screen.
                Toast.makeText(MyApplication.getContext(), "网络访问失败！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void formatData(List<ActionLibraryModel.Position> datas) {
        // A null list, whether from the cache or the server, is skipped, and the view is not
        // called.
        if (datas != null) {
            List<ActionLibraryBody> bodyList = new ArrayList<>();
            List<ActionLibraryAction> actionsList = new ArrayList<>();
            for (ActionLibraryModel.Position position : datas) {
                bodyList.add(new ActionLibraryBody(position.actionPositionId, position.actionPositionName));
                ActionLibraryAction positionHead = new ActionLibraryAction();
                positionHead.setActionName(position.actionPositionName);
                // item type 1 marks a body-position header row
                positionHead.setItemType(1);
                positionHead.setActionPositionId(position.actionPositionId);
                actionsList.add(positionHead);
                // Example: positions Chest [a, b] and Legs [c] give the body list [Chest, Legs]
                // and the action list [Chest header, a, b, Legs header, c].
                actionsList.addAll(position.actions);
            }
            mView.loadActionComplete(bodyList, actionsList);
        }
    }
}
