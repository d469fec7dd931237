/*
 * Shows the signed-in user's own plans as one tab of the plan list. It fetches them through the
 * shared Plan service and hands the response to the base class's loadComplete and loadFail
 * helpers. On every resume it also asks HistoryManager for an unfinished workout and shows a
 * banner that either resumes it in ResumePlanActivity or, after confirmation, clears it. An
 * UpdateUserPlanList event on the bus reloads the list. Delete and copy from a row's popup menu
 * call the server, then trim the adapter or reload. When the first response comes back empty, the
 * parent MainFragment is moved to page 1.
 */
package com.obrelio.fitness.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.obrelio.fitness.R;
import com.obrelio.fitness.activity.ResumePlanActivity;
import com.obrelio.fitness.event.UpdateUserPlanList;
import com.obrelio.fitness.fragment.dialog.MyAlertFragment;
import com.obrelio.fitness.inter.ItemMenuPopupItemClickListener;
import com.obrelio.fitness.modle.PlanItem;
import com.obrelio.fitness.net.CallBackImpl;
import com.obrelio.fitness.net.param.MainRecommend;
import com.obrelio.fitness.net.param.PlanBaseParam;
import com.obrelio.fitness.net.param.PlanDetailParam;
import com.obrelio.fitness.net.result.BaseResult;
import com.obrelio.fitness.net.result.MainPlanModel;
import com.obrelio.fitness.popup.ItemMenuPopup;
import com.obrelio.fitness.util.HistoryManager;
import com.obrelio.fitness.util.OnMultipleClickListener;
import com.obrelio.fitness.util.UserStore;
import com.obrelio.fitness.util.status.StatusCheck;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainMinePlanFragment extends MainPlanFragment {

    // 标识本次页面访问为初次访问
    private boolean mIsInit = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so list-update events keep arriving while
        // the fragment's view is destroyed and rebuilt.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // super.onResume has already shown the loading state if needed and started loadData, so
        // the history check runs alongside the list request.
        initHistory();
    }

    // 恢复未完成的历史训练计划
    private void initHistory(){
        // A null result means no unfinished plan is stored; the delete dialog clears the record by
        // storing null.
        PlanDetailParam historyData = HistoryManager.getManager().get();
        // 处理历史计划
        View resumeHistory = findViewById(R.id.history_resume_parent);
        if (historyData != null){
            // 展示恢复提示框
            resumeHistory.setVisibility(View.VISIBLE);
            TextView title = findViewById(R.id.title);
            title.setText(historyData.planName + " 未完成");
            // These listeners are set again on every resume; each setOnClickListener call replaces
            // the earlier listener, so they do not pile up.
            findViewById(R.id.close)
                    .setOnClickListener(new OnMultipleClickListener() {
                        @Override
                        protected void onMultipleClick(View v) {
                            deleteHistoryDialog(resumeHistory);
                        }
                    });
            findViewById(R.id.resume)
                    .setOnClickListener(new OnMultipleClickListener() {
                        @Override
                        protected void onMultipleClick(View v) {
                            // The banner is hidden before the resume screen opens. The next
                            // onResume shows it again if HistoryManager still holds a record.
                            resumeHistory.setVisibility(View.GONE);
                            // 进入历史恢复计划界面
                            Intent intent = new Intent(getContext(), ResumePlanActivity.class);
                            requireContext().startActivity(intent);
                        }
                    });
        }else{
            // 隐藏恢复提示框
            resumeHistory.setVisibility(View.GONE);
        }
    }

    // 弹出删除历史计划提示
    private void deleteHistoryDialog(View resumeHistory) {
        // Left button only closes the dialog. Right button closes it, erases the stored history
        // and hides the banner view the caller passed in.
        MyAlertFragment.builder()
                .setTitle("提示")
                .setContent("确定删除本次训练记录吗？")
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
                        // Storing null is how the record is removed; initHistory then finds get()
                        // returning null and keeps the banner hidden.
                        HistoryManager.getManager().put(null);
                        resumeHistory.setVisibility(View.GONE);
                    }
                }).create(requireActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateUserPlanList messageEvent) {
        // Events with a null planId are ignored. Any non-null id reloads the whole list rather
        // than updating one row.
        if (messageEvent.planId != null){
            loadData();
        }

    }

    @Override
    protected void loadData() {
        // Asks for the user's plans by user id alone. No page number is sent, so every call,
        // including a load-more, requests the same data.
        mPlan.getMine(
                new MainRecommend(UserStore.getUserId())
        ).enqueue(new Callback<MainPlanModel>() {
            @Override
            public void onResponse(Call<MainPlanModel> call, Response<MainPlanModel> response) {
                // A body that fails the status check is handled exactly like a transport failure.
                // loadComplete checks the body again before touching the adapter.
                if (StatusCheck.check(response.body())){
                    loadComplete(response);
                }else{
                    loadFail();
                }
                mIsInit = false;
            }

            @Override
            public void onFailure(Call<MainPlanModel> call, Throwable t) {
                loadFail();
            }
        });
    }

    @Override
    protected void showEmpty() {
        // super sets up the empty prompt and its create-plan button first; this override only adds
        // the page switch.
        super.showEmpty();
        // 初次获取数据时数据为空
        if (mIsInit){
            Fragment fragment = getParentFragment();
            if (fragment instanceof MainFragment){
                ((MainFragment) fragment).setCurrentPager(1);
            }
        }
    }

    @Override
    protected void showPopup(View view, PlanItem item, int position) {
        // The labels double as action keys. handlePopup compares the string the popup returns
        // against these same literals, so a change to one must be matched in the other.
        List<String> data = new ArrayList<>();
        data.add("删除计划");
        data.add("复制计划");
        new ItemMenuPopup(getContext())
                .setData(data)
                .setListener(new ItemMenuPopupItemClickListener() {
                    @Override
                    public void onItemClick(String action) {
                        handlePopup(action, item, position);
                    }
                })
                .showPopupWindow(view);
    }

    private void handlePopup(String action, PlanItem item, int position) {
        if ("删除计划".equals(action)){
            // The server is called with the row's id and type. The adapter is left untouched
            // unless the response passes StatusCheck.
            mPlan.deletePlan(
                    new PlanBaseParam(item.getPlanId(), item.getPlanType())
            ).enqueue(new CallBackImpl<BaseResult>() {
                @Override
                public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                    super.onResponse(call, response);
                    if (!StatusCheck.check(response.body())) {
                        return;
                    }
                    // Removes the row at the position captured when the menu opened, and only
                    // after the server confirms the delete.
                    mAdapter.remove(position);
                    if (getContext() != null) {
                        Toast.makeText(getContext(), "删除成功", Toast.LENGTH_SHORT).show();
                    }
                    // When the last row is deleted, the bare empty state is shown directly on
                    // mStatusView. This skips the subtitle and create-plan button setup in
                    // showEmpty and skips the first-visit page switch.
                    if (mAdapter.getData().size() == 0){
                        mStatusView.showEmpty();
                    }
                }
            });
        }else if ("复制计划".equals(action)){
            mPlan.copyPlan(
                    new PlanBaseParam(item.getPlanId(), item.getPlanType())
            ).enqueue(new CallBackImpl<BaseResult>() {
                @Override
                public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                    super.onResponse(call, response);
                    if (!StatusCheck.check(response.body())) {
                        return;
                    }
                    if (getContext() != null) {
                        Toast.makeText(getContext(), "复制成功!", Toast.LENGTH_SHORT).show();
                    }
                    // Reset before a full reload so the copied plan appears; the next accepted
                    // response in loadComplete raises it back to 1.
                    mCurrent = 0;
                    loadData();
                }
            });
        }
    }

    @Override
    protected int getPlanType() {
        // The base class writes this value into each tapped item. Any type other than
        // PLAN_TYPE_HOT opens UserPlanActivity.
        return PlanItem.PLAN_TYPE_MINE;
    }
}
