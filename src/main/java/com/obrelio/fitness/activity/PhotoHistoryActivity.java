/*
 * Shows the user's photo history as a two-column staggered grid that pages in more photos as the
 * user scrolls, and opens a full-screen detail view when a photo is tapped. initView runs before
 * initData, so mAdapter exists before PhotoHistoryPresenter.loadHistory can report back. Each page
 * arrives through loadComplete, or through loadError on failure, and onLoadMoreRequested asks the
 * same presenter for the next page. A tap hands the loaded list to the detail screen through
 * IntentManager, and sends the paging state as intent extras.
 */
package com.obrelio.fitness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.obrelio.fitness.R;
import com.obrelio.fitness.adapter.PhotoHistoryAdapter;
import com.obrelio.fitness.base.UserImage;
import com.obrelio.fitness.presenter.PhotoHistoryPresenter;
import com.obrelio.fitness.util.IntentManager;
import com.obrelio.fitness.view.PhotoHistoryView;
import com.obrelio.fitness.widget.PhotoHistoryRecyclerDecoration;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.githang.statusbar.StatusBarCompat;

import java.util.List;

public class PhotoHistoryActivity extends BaseActivity implements View.OnClickListener, PhotoHistoryView, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    private PhotoHistoryPresenter mPresenter;
    private PhotoHistoryAdapter mAdapter;
    /**
     * The last hasNext value from loadComplete, passed on to the detail screen so it knows whether
     * it may keep paging.
     */
    private boolean mHasNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_history);
        initView();
        initData();
    }

    private void initData() {
        mPresenter = new PhotoHistoryPresenter(this);
        mPresenter.loadHistory();
    }

    private void initView() {
        StatusBarCompat.setLightStatusBar(getWindow(), false);

        View view = findViewById(R.id.back);
        view.setOnClickListener(this);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.addItemDecoration(new PhotoHistoryRecyclerDecoration(SizeUtils.dp2px(8f)));
        mAdapter = new PhotoHistoryAdapter(R.layout.include_photo_history_item);
        // Binding the load-more listener to this RecyclerView makes the adapter call
        // onLoadMoreRequested when the user scrolls near the end of the list.
        mAdapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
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
    public void loadComplete(List<UserImage> data, boolean hasNext) {
        // loadMoreComplete clears the adapter's loading state first; when there is no next page,
        // loadMoreEnd then stops any further onLoadMoreRequested calls.
        mAdapter.loadMoreComplete();
        if (!hasNext){
            mAdapter.loadMoreEnd();
        }
        // addData appends, so each page extends the grid rather than replacing it.
        mAdapter.addData(data);

        mHasNext = hasNext;
    }

    @Override
    public void loadError() {
        // Puts the adapter's load-more footer into its failure state; the loaded data is left as
        // it is.
        mAdapter.loadMoreFail();
    }

    @Override
    public void onLoadMoreRequested() {
        // The presenter keeps the page number itself, so the same call serves both the first load
        // and each later page.
        mPresenter.loadHistory();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The whole loaded list goes through IntentManager rather than the intent;
        // PhotoHistoryDetailActivity reads it back with getData.
        IntentManager.setData(mAdapter.getData());

        Intent intent = new Intent(getActivity(), PhotoHistoryDetailActivity.class);
        intent.putExtra(PhotoHistoryDetailActivity.HAS_NEXT, mHasNext);
        // The detail screen sets this page number on its own presenter, so its paging continues
        // from where this grid stopped.
        intent.putExtra(PhotoHistoryDetailActivity.CURRENT_PAGE, mPresenter.getCurrentPageNo());
        intent.putExtra(PhotoHistoryDetailActivity.SELECT_POSITION, position);
        startActivity(intent);
    }
}
