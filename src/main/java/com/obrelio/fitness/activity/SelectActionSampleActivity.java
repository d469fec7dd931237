/*
 * Lets the user browse sample images for workout actions and, when opened for selection, pick one.
 * initData fetches every sample from the server; checkData groups them by action name into mData
 * and lists the names, in first-seen order, in a grid. Choosing a name in the grid swaps that
 * name's samples into the list. Tapping a sample image always opens a centered preview popup. Only
 * when SELECT_HIDE is true does tapping a row store a copy of the sample in the local database and
 * return its new row id under INTENT_DATA.
 */
package com.obrelio.fitness.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrelio.fitness.R;
import com.obrelio.fitness.adapter.ActionSampleAdapter;
import com.obrelio.fitness.adapter.SelectActionSampleClassAdapter;
import com.obrelio.fitness.base.SampleActionImage;
import com.obrelio.fitness.net.NetService;
import com.obrelio.fitness.net.model.SampleActionImageResult;
import com.obrelio.fitness.net.service.Sample;
import com.obrelio.fitness.popup.ActionSamplePopup;
import com.obrelio.fitness.util.DBHelper;
import com.obrelio.fitness.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.githang.statusbar.StatusBarTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectActionSampleActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

    private ActionSampleAdapter mAdapter;
    /**
     * Extra flag; when true, row taps select a sample and the title changes. It defaults to false,
     * which leaves the screen browse-only.
     */
    public static final String SELECT_HIDE = "SELECT_HIDE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_action_sample);
        initView();
        initData();
    }

    private void initData() {
        NetService.getHttpClient().create(Sample.class)
                .getActionSamples().enqueue(new Callback<SampleActionImageResult>() {
            @Override
            public void onResponse(Call<SampleActionImageResult> call, Response<SampleActionImageResult> response) {
                // The body is read only after Utils.handleStatus accepts it.
                if (Utils.handleStatus(response.body())){
                    List<SampleActionImage> data = response.body().getData();
                    checkData(data);
                }
            }

            @Override
            public void onFailure(Call<SampleActionImageResult> call, Throwable t) {
                Toast.makeText(SelectActionSampleActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Maps each action name to its samples; it is rebuilt on every checkData call and read by the
     * grid's click listener.
     */
    private HashMap<String, List<SampleActionImage>> mData;
    private void checkData(List<SampleActionImage> data) {
        // nameClass keeps the order in which names first appear, which the HashMap does not. For
        // example, samples named A, B, A give the names [A, B], with A mapped to two images and B
        // to one.
        List<String> nameClass = new ArrayList<>();
        mData = new HashMap<>();
        for (SampleActionImage t: data){
            if (!nameClass.contains(t.getActionName())){
                nameClass.add(t.getActionName());
            }
            if (mData.containsKey(t.getActionName())){
                mData.get(t.getActionName()).add(t);
            }else{
                List<SampleActionImage> images = new ArrayList<>();
                images.add(t);
                mData.put(t.getActionName(), images);
            }
        }

        mSampleClassAdapter.setData(nameClass);
        // The list starts out showing the samples of the first name in the grid.
        String key = mSampleClassAdapter.getItem(0);
        if (mData.containsKey(key)){
            mAdapter.setNewData(mData.get(key));
        }
    }

    private SelectActionSampleClassAdapter mSampleClassAdapter;
    private RecyclerView mRecyclerView;
    private void initView() {
        View view = findViewById(R.id.status_bar);
        int height = StatusBarTools.getStatusBarHeight(getActivity());
        // The cast requires the status-bar view's parent to be a LinearLayout; the view's height
        // is set to the system status bar height.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);

        view = findViewById(R.id.back);
        view.setOnClickListener(this);
        TextView title = findViewById(R.id.title);

        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ActionSampleAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // The image click that opens the preview is set in every mode, while the row click is
        // added only in selection mode below.
        mAdapter.setOnItemChildClickListener(this);
        if (getIntent().getBooleanExtra(SELECT_HIDE, false)){
            mAdapter.setOnItemClickListener(this);
            title.setText("选择动作示例");
        }

        GridView gridview = findViewById(R.id.action_name);
        mSampleClassAdapter = new SelectActionSampleClassAdapter();
        gridview.setAdapter(mSampleClassAdapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The highlight is updated before the list is swapped, and the list is scrolled to
                // the top because its contents were replaced.
                mSampleClassAdapter.setSelectIndex(position);
                String key = mSampleClassAdapter.getItem(position);
                if (mData.containsKey(key)){
                    mAdapter.setNewData(mData.get(key));
                    mRecyclerView.scrollToPosition(0);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()){
            case R.id.sample_img:
                SampleActionImage  t = mAdapter.getItem(position);
                if (t != null){
                    new ActionSamplePopup(getActivity()).setData(t).setPopupGravity(Gravity.CENTER).showPopupWindow();
                }
                break;
        }
    }

    public static final String INTENT_DATA = "INTENT_DATA" ;
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        SampleActionImage  t = mAdapter.getItem(position);
        if (t != null){
            // Clearing the id before insert means the stored row does not reuse the id the sample
            // came with, and insert returns the local row id that the caller receives.
            t.setId(null);
            long newId = DBHelper.getInstance().getDaoSession().getSampleActionImageDao().insert(t);
            Intent data = new Intent();
            data.putExtra(INTENT_DATA, newId);
            // The caller gets RESULT_OK with the new local row id as a long extra under
            // INTENT_DATA.
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }
}
