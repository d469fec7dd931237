/*
 * Base for the plan-list tabs. It creates the Retrofit Plan service, a RecyclerView with
 * MainPlanAdapter and a StatusView, and leaves fetching, row menus and the plan type to
 * subclasses. Every resume and every adapter load-more request calls the subclass's loadData,
 * which is expected to end in loadComplete or loadFail. Those two helpers update the adapter and
 * switch the StatusView among loading, content, empty and error. Tapping a row opens a plan screen
 * chosen by getPlanType, and tapping a row's more child opens the subclass popup.
 */
package com.obrelio.fitness.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrelio.fitness.R;
import com.obrelio.fitness.activity.SystemPlanDetailActivity;
import com.obrelio.fitness.activity.UserPlanActivity;
import com.obrelio.fitness.adapter.MainPlanAdapter;
import com.obrelio.fitness.modle.PlanItem;
import com.obrelio.fitness.net.NetService;
import com.obrelio.fitness.net.result.MainPlanModel;
import com.obrelio.fitness.net.service.Plan;
import com.obrelio.fitness.util.OnMultipleClickListener;
import com.obrelio.fitness.util.status.StatusCheck;
import com.obrelio.fitness.widget.status.StatusView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import retrofit2.Response;

public abstract class MainPlanFragment extends BaseFragment
        implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener
        , BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Created in onCreate, which runs before onViewCreated and onResume, so it is set before any
     * loadData call.
     */
    protected Plan mPlan;

    protected StatusView mStatusView;

    protected MainPlanAdapter mAdapter;

    /**
     * Incremented by loadComplete for each accepted response; a subclass resets it to 0 before a
     * full reload.
     */
    protected int mCurrent;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPlan = NetService.getHttpClient().create(Plan.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_plan, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mStatusView = view.findViewById(R.id.status_view);

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // A new adapter is made for each view. A rebuilt view therefore starts with an empty list,
        // and onResume shows the loading state again.
        recyclerView.setAdapter(mAdapter = new MainPlanAdapter());

        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemChildClickListener(this);
        mAdapter.setOnLoadMoreListener(this, recyclerView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The full-screen loader appears only when nothing is listed yet; a refresh with rows on
        // screen reloads without it.
        if(mAdapter.getData().size() == 0){
            mStatusView.showLoading();
        }
        // Reloads on every resume, so returning from a plan screen refreshes the tab.
        loadData();
    }

    protected abstract void loadData();

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        PlanItem item = mAdapter.getItem(position);
        if (item != null){
            // The item's type is overwritten with the tab's type before routing. PLAN_TYPE_HOT
            // opens the system plan detail, and anything else opens the user plan screen.
            item.setPlanType(getPlanType());
            // 系统计划
            if (item.getPlanType() == PlanItem.PLAN_TYPE_HOT) {
                Intent intent = new Intent(getContext(), SystemPlanDetailActivity.class);
                intent.putExtra("PLAN_BASE_INFO", item);
                startActivity(intent);
            }else{
                Intent intent = new Intent(getContext(), UserPlanActivity.class);
                intent.putExtra("PLAN_BASE_INFO", item);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the child with id more opens the menu; other child clicks are ignored. getItem
        // returns null for a position outside the data, and that case is skipped.
        if (view.getId() == R.id.more){
            PlanItem item = mAdapter.getItem(position);
            if (item != null){
                showPopup(view, item, position);
            }
        }
    }

    protected abstract void showPopup(View view, PlanItem item, int position);

    @Override
    public void onLoadMoreRequested() {
        // Load-more uses the same loadData as a full refresh.
        loadData();
    }

    protected void loadFail() {
        // The footer is always marked failed. The error screen with a retry button appears only
        // when the list is empty, so a failed refresh keeps the rows already shown.
        mAdapter.loadMoreFail();
        if (mAdapter.getData().size() == 0){
            mStatusView.showError();
            mStatusView.setOnButtonClickListener(new OnMultipleClickListener() {
                @Override
                protected void onMultipleClick(View v) {
                    loadData();
                }
            });
        }
    }

    protected void loadComplete(Response<MainPlanModel> response) {
        mAdapter.loadMoreComplete();
        // A body that fails the check skips the adapter update and only finishes the footer state.
        if (StatusCheck.check(response.body())){
            MainPlanModel data = response.body();
            mCurrent++;
            // Page 0 replaces the adapter's contents and any other page appends. For example, page
            // 0 with 3 plans followed by page 1 with 2 plans gives 5 rows.
            if (data.getPage() == 0){
                mAdapter.setNewData(data.getResult());
            }else{
                mAdapter.addData(data.getResult());
            }
            // Pages count from zero: with totalPage 3, the response for page 2 is the last one.
            if (data.getPage() + 1 == data.getTotalPage()){
                mAdapter.loadMoreEnd();
            }
            // The empty check looks at the adapter's total, not at this page's result.
            if (mAdapter.getData().size() <= 0){
                showEmpty();
            }else{
                mStatusView.showContent();
            }
        }
        // The requests carry no page number, so a load-more would fetch page 0 again; paging
        // ends after every response.
        mAdapter.loadMoreEnd();
    }

    protected void showEmpty() {
        // Turns the empty state into a prompt whose button opens UserPlanActivity with no plan
        // extra. Subclasses call super first and add to it.
        mStatusView.showEmpty();
        mStatusView.setSubTitle("有计划的坚持，是成功的保证");
        mStatusView.showButton();
        mStatusView.getButton().setText("创建计划");
        mStatusView.setOnButtonClickListener(new OnMultipleClickListener() {
            @Override
            protected void onMultipleClick(View v) {
                startActivity(new Intent(getContext(), UserPlanActivity.class));
            }
        });
    }

    protected abstract int getPlanType();

}
