/*
 * Lets the user write notes for one training action, and browse and delete earlier notes for it.
 * AddIdeaPresenter does the remote work and calls back through the IAddIdeaView methods. The
 * action id arrives as an intent extra and is read before the first history load. Submitting shows
 * the global Loading indicator, which addIdeaSuccess or addIdeaFail removes. On success the
 * history reloads and, when the presenter passes a last entry, a RESULT_OK result is set carrying
 * that entry and the action id. A scroll listener swaps the header title as the page scrolls.
 */
package com.obrelio.fitness.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrelio.fitness.R;
import com.obrelio.fitness.adapter.HistoryIdeaAdapter;
import com.obrelio.fitness.fragment.dialog.MyAlertFragment;
import com.obrelio.fitness.modle.Idea;
import com.obrelio.fitness.net.param.AddIdeaParam;
import com.obrelio.fitness.net.result.HistoryIdeaResult;
import com.obrelio.fitness.presenter.AddIdeaPresenter;
import com.obrelio.fitness.util.Loading;
import com.obrelio.fitness.util.OnMultipleClickListener;
import com.obrelio.fitness.view.IAddIdeaView;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 添加动作心得界面
 */
public class AddIdeaActivity extends BaseActivity implements IAddIdeaView, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Extra keys shared by the incoming intent and the result intent. ACTION_ID also names the
     * action this screen edits.
     */
    public static final String LAST_HISTORY = "LAST_HISTORY";
    public static final String ACTION_ID = "ACTION_ID";

    private TextView mScrollTitle;
    private TextView mHistoryCount;
    private HistoryIdeaAdapter mAdapter;
    private EditText mIdeaInput;
    private AddIdeaPresenter mPresenter;
    private long mActionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_idea);
        initView();
        initData();
    }

    private void initData() {
        // Defaults to 0 when the extra is missing, and that 0 is still passed to the presenter.
        mActionId = getIntent().getLongExtra(ACTION_ID, 0);
        mPresenter = new AddIdeaPresenter(this);
        mPresenter.loadHistoryIdea(mActionId);
    }

    private void initView() {
        NestedScrollView scrollView = findViewById(R.id.scroll_view);
        mScrollTitle = findViewById(R.id.scroll_title);
        mHistoryCount = findViewById(R.id.history_count);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new HistoryIdeaAdapter(R.layout.include_history_idea_item);
        mAdapter.setOnItemChildClickListener(this);
        recyclerView.setAdapter(mAdapter);

        mIdeaInput = findViewById(R.id.idea_input);

        findViewById(R.id.add_idea).setOnClickListener(new OnMultipleClickListener() {
            @Override
            protected void onMultipleClick(View v) {
                Loading.getInstance().loading(getContext());
                // Sends the text exactly as typed, with no emptiness check. The field is then
                // cleared at once, before the presenter reports back.
                mPresenter.addIdea(new AddIdeaParam(mActionId, mIdeaInput.getText().toString()));
                mIdeaInput.setText(null);
                mIdeaInput.clearFocus();
            }
        });

        // View.setOnScrollChangeListener needs API 23, so on older devices the header title never
        // changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                private final int mTitleHeight = SizeUtils.dp2px(50);
                private final int mSubTitleHeight = SizeUtils.dp2px(270);

                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Thresholds are dp converted to px. Past 270dp of scroll the history title
                    // shows, past 50dp the note title shows, and otherwise the title is blank. For
                    // example, at density 3, 50dp is 150px and 270dp is 810px, so scrollY 400
                    // shows the note title.
                    if (scrollY > mSubTitleHeight) {
                        mScrollTitle.setText(getString(R.string.history_idea_title));
                    } else if (scrollY > mTitleHeight) {
                        mScrollTitle.setText(getString(R.string.idea_title));
                    } else {
                        mScrollTitle.setText(null);
                    }
                }
            });
        }
    }

    @Override
    public void addIdeaSuccess(String lastHistory) {
        Loading.getInstance().remove();
        // Reloads the history after every successful add, so the list and count refresh. A result
        // is set only when lastHistory is non-null; otherwise any earlier result stays in place.
        mPresenter.loadHistoryIdea(mActionId);
        if (lastHistory != null) {
            Intent intent = new Intent();
            intent.putExtra(LAST_HISTORY, lastHistory);
            intent.putExtra(ACTION_ID, mActionId);
            setResult(RESULT_OK, intent);
        }

    }

    @Override
    public void loadHistorySuccess(HistoryIdeaResult result) {
        // The adapter receives the list even when it is null. The count label changes only when
        // the list exists, so a null list leaves the previous count showing.
        mAdapter.setNewData(result.result);
        if (result.result != null)
            mHistoryCount.setText(String.format("(%s)", result.result.size()));
    }

    @Override
    public void addIdeaFail() {
        Loading.getInstance().remove();
    }

    @Override
    public void deleteSuccess(Idea item) {
        Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_LONG).show();
        // Finds the row by Idea equality rather than by position, because the delete completes
        // after the dialog, and positions can shift in the meantime.
        mAdapter.remove(mAdapter.getData().indexOf(item));
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Opens the delete dialog only when the clicked position still maps to an item.
        final Idea item = mAdapter.getItem(position);
        if (item != null)
            showDeleteDialog(item);
    }

    private void showDeleteDialog(final Idea item) {
        // The left button only closes the dialog. The right button closes it and asks the
        // presenter to delete the item, and deleteSuccess later removes the row.
        MyAlertFragment.builder()
                .setTitle("删除")
                .setContent("确定删除这条记录吗？")
                .setLeftText("取消")
                .setLeftAuction(new MyAlertFragment.onAuction() {
                    @Override
                    public void auction(DialogFragment dialog, View view) {
                        dialog.dismiss();
                    }
                })
                .setRightText("确定")
                .setRightAuction(new MyAlertFragment.onAuction() {
                    @Override
                    public void auction(DialogFragment dialog, View view) {
                        dialog.dismiss();
                        mPresenter.deleteIdea(item);
                    }
                })
                .create(getActivity());
    }
}
