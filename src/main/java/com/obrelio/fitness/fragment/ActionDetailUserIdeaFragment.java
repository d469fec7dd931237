/*
 * Lists the user's past ideas for one action inside a sheet, and lets the user delete an idea or
 * go and add one. After setAction and setDialog, onViewCreated sets up the status view and the
 * list, then loads the ideas asynchronously. The status view moves between loading, content,
 * empty, error and no-network states. Deleting asks for confirmation, sends a delete request and,
 * on success, reloads the whole list. Both ways of adding open AddIdeaActivity with the action id
 * and dismiss the enclosing dialog.
 */
package com.obrelio.fitness.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrelio.fitness.R;
import com.obrelio.fitness.activity.AddIdeaActivity;
import com.obrelio.fitness.adapter.HistoryIdeaAdapter;
import com.obrelio.fitness.fragment.dialog.MyAlertFragment;
import com.obrelio.fitness.modle.ActionLibraryAction;
import com.obrelio.fitness.modle.Idea;
import com.obrelio.fitness.net.CallBackImpl;
import com.obrelio.fitness.net.NetService;
import com.obrelio.fitness.net.param.DeleteIdeaParam;
import com.obrelio.fitness.net.param.GetHistoryIdeaParam;
import com.obrelio.fitness.net.result.BaseResult;
import com.obrelio.fitness.net.result.HistoryIdeaResult;
import com.obrelio.fitness.net.service.UserIdea;
import com.obrelio.fitness.util.OnMultipleClickListener;
import com.obrelio.fitness.util.status.StatusCheck;
import com.obrelio.fitness.view.IDialog;
import com.obrelio.fitness.widget.status.StatusView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import retrofit2.Call;
import retrofit2.Response;

public class ActionDetailUserIdeaFragment extends BaseFragment implements BaseQuickAdapter.OnItemChildClickListener {
    private ActionLibraryAction mAction;
    /**
     * The sheet hosting this page. It is dismissed whenever the user leaves for the add screen, so
     * it must be set before either add button can be tapped.
     */
    private IDialog mDialog;
    private StatusView mStatusView;
    private HistoryIdeaAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_action_detail_user_idea, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView();

        // Restored by the system along with its sheet, the page has no action; the sheet then
        // closes itself.
        if (mAction == null) return;
        initData();
    }

    private void initData() {
        // Every load starts from the loading state, including reloads after a delete or a retry.
        mStatusView.showLoading();
        NetService.getHttpClient().create(UserIdea.class)
                .loadHistoryIdea(new GetHistoryIdeaParam(mAction.getId()))
                .enqueue(new CallBackImpl<HistoryIdeaResult>(){

                    @Override
                    public void onResponse(Call<HistoryIdeaResult> call, Response<HistoryIdeaResult> response) {
                        super.onResponse(call, response);
                        // Content is shown first, then replaced by the empty or error state when
                        // that applies.
                        mStatusView.showContent();
                        if (StatusCheck.check(response.body())){
                            // A null or empty result shows the empty state. Otherwise setNewData
                            // replaces the adapter's items with the returned list.
                            if (response.body().result == null || response.body().result.size() <= 0) {
                                showEmpty();
                            } else {
                                mAdapter.setNewData(response.body().result);
                            }
                        }else {
                            // Only a failed status check reaches here; a transport failure goes to
                            // onFailure and shows the no-network state instead.
                            mStatusView.showError();
                            setError();
                        }
                    }

                    @Override
                    public void onFailure(Call<HistoryIdeaResult> call, Throwable t) {
                        super.onFailure(call, t);
                        mStatusView.showNoNet();
                    }
                });
    }

    /**
     * Binds the status button so that tapping it repeats the whole load, starting again from the
     * loading state.
     */
    private void setError() {
        mStatusView.setOnButtonClickListener(new OnMultipleClickListener() {
            @Override
            protected void onMultipleClick(View v) {
                initData();
            }
        });
    }

    private void showEmpty() {
        // Uses the same status-view button setter as setError, so whichever of the two states was
        // shown last decides what the button does.
        mStatusView.showEmpty();
        mStatusView.getImage().setImageResource(R.drawable.user_idea_empty);
        mStatusView.getTitle().setText("没有记录哦");
        mStatusView.getTitle().setVisibility(View.VISIBLE);
        mStatusView.getSubTitle().setText("可以在训练中添加想法");
        mStatusView.getButton().setText("去添加");
        mStatusView.getButton().setVisibility(View.VISIBLE);

        mStatusView.setOnButtonClickListener(new OnMultipleClickListener() {
            @Override
            protected void onMultipleClick(View v) {
                Intent intent = new Intent(getActivity(), AddIdeaActivity.class);
                // AddIdeaActivity receives the action id under the ACTION_ID key, the same key the
                // show-more button uses.
                intent.putExtra("ACTION_ID", mAction.getId());
                startActivity(intent);
                // Closes the enclosing sheet once the add screen has been started, which requires
                // mDialog to be non-null by then.
                mDialog.dismiss();
            }
        });
    }

    private void initView() {
        mStatusView = findViewById(R.id.status_view);
        // Sets an opaque white background, written as ARGB 0xffffffff.
        mStatusView.setStatusBackgroundColor(0xffffffff);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        // Vertical scrolling is turned off for the list itself, leaving scrolling to whatever
        // contains it.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mAdapter = new HistoryIdeaAdapter(R.layout.include_dialog_history_idea_item);
        // Clicks on child views that the adapter registers come to onItemChildClick, which asks
        // whether to delete that row's idea.
        mAdapter.setOnItemChildClickListener(this);
        recyclerView.setAdapter(mAdapter);

        findViewById(R.id.show_more).setOnClickListener(new OnMultipleClickListener() {
            @Override
            protected void onMultipleClick(View v) {
                Intent intent = new Intent(getActivity(), AddIdeaActivity.class);
                intent.putExtra("ACTION_ID", mAction.getId());
                startActivity(intent);
                mDialog.dismiss();
            }
        });
    }

    /**
     * This must be called before the view is created. onViewCreated skips loading when the action
     * is null, and both add buttons read its id.
     */
    public ActionDetailUserIdeaFragment setAction(ActionLibraryAction action) {
        mAction = action;
        return this;
    }

    public ActionDetailUserIdeaFragment setDialog(IDialog dialog) {
        mDialog = dialog;
        return this;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // getItem returns null for a position outside the current data, and such a click is
        // ignored.
        Idea item = mAdapter.getItem(position);
        if (item != null){
            showDeleteDialog(item);
        }
    }

    private void showDeleteDialog(final Idea idea) {
        // requireActivity throws if the fragment is no longer attached to an activity when the
        // dialog is created.
        MyAlertFragment.builder()
                .setTitle("删除")
                .setContent("确定删除这条记录吗？")
                .setLeftText("取消")
                .setLeftAuction(new MyAlertFragment.onAuction() {
                    @Override
                    public void auction(DialogFragment fragment, View view) {
                        fragment.dismiss();
                    }
                })
                .setRightText("确定")
                .setRightAuction(new MyAlertFragment.onAuction() {
                    @Override
                    public void auction(DialogFragment fragment, View view) {
                        // The confirmation dialog is dismissed before the request starts, so it
                        // closes whatever the result.
                        fragment.dismiss();
                        deleteIdea(idea);
                    }
                })
                .create(requireActivity());
    }

    private void deleteIdea(Idea idea) {
        NetService.getHttpClient().create(UserIdea.class)
                .deleteIdea(new DeleteIdeaParam(idea.id))
                .enqueue(new CallBackImpl<BaseResult>(){
                    @Override
                    public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                        super.onResponse(call, response);
                        // On success the whole list is fetched again rather than removing the row
                        // locally. A failed delete leaves the list as it was.
                        if (StatusCheck.check(response.body())){
                            initData();
                        }
                    }
                });
    }
}
