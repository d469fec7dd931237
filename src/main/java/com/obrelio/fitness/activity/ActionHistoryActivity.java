/*
 * Shows the history of one fitness action. The action name arrives as an intent extra, becomes the
 * screen title, and is sent through a Retrofit `Fitness` service. The asynchronous reply fills a
 * RecyclerView adapter, or a toast reports the failure.
 */
package com.obrelio.fitness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrelio.fitness.R;
import com.obrelio.fitness.adapter.ActionHistoryAdapter;
import com.obrelio.fitness.base.FitnessAction;
import com.obrelio.fitness.net.NetService;
import com.obrelio.fitness.net.model.GetAuctionsModel;
import com.obrelio.fitness.net.service.Fitness;
import com.obrelio.fitness.util.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 动作历史记录
 */
public class ActionHistoryActivity extends BaseActivity {

    /**
     * Extra key the caller must set to the action name; without it the title and the request both
     * get null.
     */
    public static final String ACTION_NAME = "ACTION_NAME";

    private TextView mTitle;

    private ActionHistoryAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_history);
        // Must follow initView, because initData writes to mTitle and its callback uses mAdapter.
        initView();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        String actionName = intent.getStringExtra(ACTION_NAME);
        mTitle.setText(actionName);

        Fitness service = NetService.getHttpClient().create(Fitness.class);
        service.getActionHistory(actionName).enqueue(new Callback<GetAuctionsModel>() {
            @Override
            public void onResponse(Call<GetAuctionsModel> call, Response<GetAuctionsModel> response) {
                // The list is replaced only when Utils.handleStatus accepts the body; otherwise
                // the adapter keeps what it already shows.
                if (Utils.handleStatus(response.body())) {
                    GetAuctionsModel body = response.body();
                    List<FitnessAction> datas = body.data;

                    mAdapter.setNewData(datas);
                }
            }

            @Override
            public void onFailure(Call<GetAuctionsModel> call, Throwable t) {
                // On a failed call the list stays unchanged and only this toast appears.
                Toast.makeText(ActionHistoryActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initView() {
        mTitle = findViewById(R.id.title);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new ActionHistoryAdapter();
        recyclerView.setAdapter(mAdapter);
    }
}
