/*
 * Shows a bottom sheet of body parts in a two-column grid. Tapping one passes it to the listener
 * and closes the sheet. On each show it first fills the list from the copy cached under BODY_INFO,
 * if there is one, then fetches the list over the network. When Utils.handleStatus accepts the
 * response, it replaces the list and saves the response to the cache again.
 */
package com.obrelio.fitness.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrelio.fitness.R;
import com.obrelio.fitness.adapter.CreateActionSelectBodyAdapter;
import com.obrelio.fitness.modle.CreateActionSelectBody;
import com.obrelio.fitness.net.CallBackImpl;
import com.obrelio.fitness.net.NetService;
import com.obrelio.fitness.net.result.ActionBodyModel;
import com.obrelio.fitness.net.service.Action;
import com.obrelio.fitness.util.CacheManager;
import com.obrelio.fitness.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import retrofit2.Call;
import retrofit2.Response;

public class SelectBodyDialog extends BottomSheetDialog implements BaseQuickAdapter.OnItemClickListener {

    /**
     * The same cache key is used for the read and the save, so a successful fetch replaces what
     * the next show displays first.
     */
    private static final String BODY_INFO = "BODY_INFO";
    private CreateActionSelectBodyAdapter mBodyAdapter;
    private SelectListener mListener;

    public SelectBodyDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void show() {
        setContentView(R.layout.dialog_select_body);
        super.show();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            // A new adapter is made on each setContentView, so every show starts empty until the
            // cache or the network fills it.
            recyclerView.setAdapter(mBodyAdapter = new CreateActionSelectBodyAdapter());
            mBodyAdapter.setOnItemClickListener(this);
            initData();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        CreateActionSelectBody item = mBodyAdapter.getItem(position);
        // With no listener set, a tap does nothing and the sheet stays open.
        if (item != null && mListener != null) {
            mListener.onSelect(item);
            dismiss();
        }
    }

    private void initData() {
        //读取缓存
        ActionBodyModel model = CacheManager.get().read(BODY_INFO, ActionBodyModel.class);
        if (model != null) {
            mBodyAdapter.setNewData(model.result);
        }
        //加载网络
        Call<ActionBodyModel> bodys = NetService.getHttpClient().create(Action.class).getBodys();
        bodys.enqueue(new CallBackImpl<ActionBodyModel>() {
            @Override
            public void onResponse(Call<ActionBodyModel> call, Response<ActionBodyModel> response) {
                super.onResponse(call, response);
                if (Utils.handleStatus(response.body())) {
                    // Network data replaces the cached list already on screen. If handleStatus
                    // rejects the body, the cached list stays as it is.
                    mBodyAdapter.setNewData(response.body().result);
                    //加入缓存
                    CacheManager.get().save(BODY_INFO, response.body());
                }
            }
        });
    }

    public interface SelectListener {

        void onSelect(CreateActionSelectBody body);
    }

    /**
     * Returns this so it can be chained before show.
     */
    public SelectBodyDialog setListener(SelectListener listener) {
        mListener = listener;
        return this;
    }
}
