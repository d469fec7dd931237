/*
 * Searches the action library as the user types and returns the chosen action's id to whoever
 * started this screen. Every text change reaches afterTextChanged, which either empties the list
 * or sets the highlight key and asks SearchActionPresenter to search. The presenter answers
 * through the ISearchActionView callbacks, which switch the StatusView and fill the adapter.
 * Tapping a result returns RESULT_OK with the id under ACTION_ID and finishes.
 */
package com.obrelio.fitness.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrelio.fitness.R;
import com.obrelio.fitness.adapter.ActionLibrarySearchAdapter;
import com.obrelio.fitness.modle.ActionLibraryAction;
import com.obrelio.fitness.presenter.SearchActionPresenter;
import com.obrelio.fitness.view.ISearchActionView;
import com.obrelio.fitness.widget.status.StatusView;
import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.githang.statusbar.StatusBarCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索动作
 */
public class SearchActionActivity extends BaseActivity implements TextWatcher, ISearchActionView, BaseQuickAdapter.OnItemClickListener {

    /**
     * Key of the extra in the result Intent that carries the picked action's id.
     */
    public static final String ACTION_ID = "ACTION_ID";
    private EditText mInput;
    private ImageView mInputClear;
    private ActionLibrarySearchAdapter mSearchAdapter;
    private StatusView mStatusView;
    private SearchActionPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_search);
        initView();
        initData();
    }

    private void initData() {
        mPresenter = new SearchActionPresenter(this);
    }

    private void initView() {
        StatusBarCompat.setLightStatusBar(getWindow(), true);

        mInput = findViewById(R.id.input_search);
        mInputClear = findViewById(R.id.input_clear);
        mStatusView = findViewById(R.id.status_view);
        RecyclerView recyclerView = findViewById(R.id.recycler_search);

        // The watcher is registered before initData creates mPresenter; this works because it
        // fires only on later text changes, by which time the presenter exists.
        mInput.addTextChangedListener(this);
        mInputClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInput.setText("");
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mSearchAdapter = new ActionLibrarySearchAdapter());

        // Posted so the keyboard is requested once the input is attached to the window, since a
        // request made during onCreate can be ignored.
        mInput.post(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showSoftInput(mInput);
            }
        });
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch to the RecyclerView, so the list still scrolls
                // while the keyboard is dismissed.
                KeyboardUtils.hideSoftInput(mInput);
                return false;
            }
        });

        mSearchAdapter.setOnItemClickListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence cs, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence cs, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String cs = s.toString();
        // For example, typing "pu" highlights "pu" and calls search("pu"). Deleting back to ""
        // hides the clear button and shows an empty list without any search.
        if (cs.length() > 0) {
            mInputClear.setVisibility(View.VISIBLE);
            mSearchAdapter.setLightKey(s.toString());
            mPresenter.search(cs);
        } else {
            mInputClear.setVisibility(View.GONE);
            // The empty branch leaves mStatusView untouched, so an empty state shown earlier by
            // searchEmpty or searchError remains visible.
            mSearchAdapter.setNewData(new ArrayList<ActionLibraryAction>());
        }
    }

    @Override
    public void searchComplete(List<ActionLibraryAction> data) {
        // showContent runs before the data is set, so a previous empty state is replaced when
        // results arrive.
        mStatusView.showContent();
        mSearchAdapter.setNewData(data);
    }

    @Override
    public void searchError() {
        // Errors and empty results show the same empty state, and the adapter keeps whatever list
        // it held before.
        mStatusView.showEmpty();
    }

    @Override
    public void searchEmpty() {
        mStatusView.showEmpty();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The null check means a position with no item does nothing instead of returning a result.
        ActionLibraryAction action = mSearchAdapter.getItem(position);
        //返回
        if (action != null) {
            Intent intent = new Intent();
            intent.putExtra(ACTION_ID, action.id);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
}
