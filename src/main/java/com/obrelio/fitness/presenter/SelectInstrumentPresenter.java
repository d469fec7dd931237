/*
 * Talks to the instrument endpoints of the Action service and reports back to the dialog view.
 * loadData fires two independent requests, one for system and one for user instruments, and their
 * replies can arrive in either order, so the view hears loadSystemComplete and loadUserComplete
 * separately. addNew and remove each send one request. A successful add hands the view an
 * Instrument built from the reply's id and the name passed in. Every reply goes through
 * StatusCheck before the view hears anything.
 */
package com.obrelio.fitness.presenter;

import android.content.Context;

import com.obrelio.fitness.inter.ISelectInstrumentDialogView;
import com.obrelio.fitness.modle.Instrument;
import com.obrelio.fitness.net.CallBackImpl;
import com.obrelio.fitness.net.NetService;
import com.obrelio.fitness.net.param.AddInstrumentParam;
import com.obrelio.fitness.net.param.DeleteInstrumentParam;
import com.obrelio.fitness.net.result.ActionInstrumentModel;
import com.obrelio.fitness.net.result.AddInstrumentResult;
import com.obrelio.fitness.net.result.BaseResult;
import com.obrelio.fitness.net.service.Action;
import com.obrelio.fitness.util.status.StatusCheck;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads the system and the user's own instruments, and adds or deletes a user instrument.
 */
public class SelectInstrumentPresenter {

    private final ISelectInstrumentDialogView mView;
    /**
     * One Retrofit proxy, made in the constructor and reused by every request of this presenter.
     */
    private final Action mAction;

    /** The server's message for a refused add or delete is shown by StatusCheck. */
    public SelectInstrumentPresenter(Context context, ISelectInstrumentDialogView view) {
        mView = view;
        mAction = NetService.getHttpClient().create(Action.class);
    }

    public void loadData() {
        mAction.getInstrument().enqueue(new CallBackImpl<ActionInstrumentModel>() {
            @Override
            public void onResponse(Call<ActionInstrumentModel> call, Response<ActionInstrumentModel> response) {
                super.onResponse(call, response);
                // Only the status check gates the system list; its result is handed to the view as
                // it comes.
                if (StatusCheck.check(response.body())) {
                    mView.loadSystemComplete(response.body().result);
                }
            }
        });
        mAction.getUserInstrument().enqueue(new CallBackImpl<ActionInstrumentModel>() {
            @Override
            public void onResponse(Call<ActionInstrumentModel> call, Response<ActionInstrumentModel> response) {
                super.onResponse(call, response);
                // A null result is skipped as well, so loadUserComplete only receives a result the
                // server actually sent.
                if (StatusCheck.check(response.body()) && response.body().result != null) {
                    mView.loadUserComplete(response.body().result);
                }
            }
        });
    }

    public void addNew(final String name) {
        // name is final so the callback can use it. The reply carries only the new id in result,
        // and the name comes from this argument.
        mAction.addInstrument(new AddInstrumentParam(name)).enqueue(new CallBackImpl<AddInstrumentResult>() {
            @Override
            public void onResponse(Call<AddInstrumentResult> call, Response<AddInstrumentResult> response) {
                super.onResponse(call, response);
                if (StatusCheck.check(response.body())) {
                    Instrument instrument = new Instrument();
                    instrument.actionModeId = response.body().result;
                    instrument.actionModeName = name;
                    // Set to true because the item was created by this user's own add request.
                    instrument.isUser = true;
                    mView.addNewSuccess(instrument);
                }
            }
        });
    }

    public void remove(Instrument instrument) {
        mAction.deleteInstrument(new DeleteInstrumentParam(instrument.actionModeId)).enqueue(new CallBackImpl<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                super.onResponse(call, response);
                // The check's boolean is not used. A refused delete is reported only through
                // StatusCheck, and the view is not told of either outcome.
                StatusCheck.check(response.body());
            }
        });
    }
}
