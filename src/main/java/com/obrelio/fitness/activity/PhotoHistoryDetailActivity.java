/*
 * Shows the same photo history one photo at a time in a ViewPager, starting at the photo tapped in
 * the grid, and keeps paging in more photos. initData takes the list stored by the grid screen
 * through IntentManager and fills the adapter with it; if that list is null or empty, it loads the
 * history itself. It then restores the page number and hasNext from the intent extras. Reaching
 * the last page of the pager calls loadMore, which asks the presenter for the next page only while
 * mHasNext is true, and loadComplete appends the result.
 */
package com.obrelio.fitness.activity;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.obrelio.fitness.R;
import com.obrelio.fitness.adapter.PhotoHistoryDetailAdapter;
import com.obrelio.fitness.base.UserImage;
import com.obrelio.fitness.presenter.PhotoHistoryPresenter;
import com.obrelio.fitness.util.IntentManager;
import com.obrelio.fitness.view.PhotoHistoryView;

import java.util.List;

public class PhotoHistoryDetailActivity extends BaseActivity implements PhotoHistoryView {

    /**
     * Intent extra keys that PhotoHistoryActivity fills in before starting this screen.
     */
    public static final String HAS_NEXT = "HAS_NEXT";
    public static final String CURRENT_PAGE = "CURRENT_PAGE";
    public static final String SELECT_POSITION = "SELECT_POSITION";
    private ViewPager mBody;
    private boolean mHasNext;
    private PhotoHistoryDetailAdapter mAdapter;
    private PhotoHistoryPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_history_detail);
        initView();
        initData();
    }

    private void initData() {
        mPresenter = new PhotoHistoryPresenter(this);
        // An unchecked cast: it holds whatever list was last given to IntentManager.setData.
        List<UserImage> data = (List<UserImage>) IntentManager.getData();
        if (data == null || data.size() == 0){
            mPresenter.loadHistory();
        }else{
            mAdapter.addData(data);
        }
        // Missing extras fall back to page 0, hasNext false and position 0, so without them this
        // screen never asks for more pages.
        int currentPager = getIntent().getIntExtra(CURRENT_PAGE, 0);
        mHasNext = getIntent().getBooleanExtra(HAS_NEXT, false);
        mPresenter.setCurrentPageNo(currentPager);
        int position = getIntent().getIntExtra(SELECT_POSITION, 0);
        // false jumps straight to the tapped photo without a scroll animation. It comes after the
        // paging state, because landing on the last photo asks for the next page at once.
        mBody.setCurrentItem(position, false);
    }

    private void initView() {
        View view = findViewById(R.id.back);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mBody = findViewById(R.id.body);
        mAdapter = new PhotoHistoryDetailAdapter(getContext());
        mBody.setAdapter(mAdapter);
        mBody.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Fires only on the last index: with 10 photos, selecting position 9 calls
                // loadMore.
                if (position == mAdapter.getSize() - 1){
                    loadMore();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void loadMore() {
        // Without a next page, reaching the end sends no request.
        if (!mHasNext)return;
        mPresenter.loadHistory();
    }

    @Override
    public void loadComplete(List<UserImage> data, boolean hasNext) {
        // Appends, so the photos already in the pager keep their positions.
        mAdapter.addData(data);
        mHasNext = hasNext;
    }

    @Override
    public void loadError() {

    }
}
