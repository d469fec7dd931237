/*
 * Shows recommended plans in one tab of the plan list, relying on the base class for the list,
 * paging and status views. Its single row-menu action copies a plan into the user's own list
 * through the Plan service and confirms with a long toast. This tab does not reload after a copy.
 */
package com.obrelio.fitness.fragment;

import android.view.View;
import android.widget.Toast;

import com.obrelio.fitness.modle.PlanItem;
import com.obrelio.fitness.net.CallBackImpl;
import com.obrelio.fitness.net.param.MainRecommend;
import com.obrelio.fitness.net.param.PlanBaseParam;
import com.obrelio.fitness.net.result.BaseResult;
import com.obrelio.fitness.net.result.MainPlanModel;
import com.obrelio.fitness.popup.ItemMenuPopup;
import com.obrelio.fitness.util.UserStore;
import com.obrelio.fitness.util.status.StatusCheck;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainRecommendPlanFragment extends MainPlanFragment {

    @Override
    protected void loadData() {
        // Same request shape as the user's own tab: keyed by user id, with no page number. A body
        // that fails StatusCheck is treated like a network error.
        mPlan.getRecommend(
                new MainRecommend(UserStore.getUserId())
        ).enqueue(new Callback<MainPlanModel>() {
            @Override
            public void onResponse(Call<MainPlanModel> call, Response<MainPlanModel> response) {
                if (StatusCheck.check(response.body())){
                    loadComplete(response);
                }else{
                    loadFail();
                }
            }

            @Override
            public void onFailure(Call<MainPlanModel> call, Throwable t) {
               loadFail();
            }
        });
    }

    @Override
    protected void showPopup(View view, PlanItem item, int position) {
        List<String> data = new ArrayList<>();
        // This label is both shown in the menu and passed back by the listener; handlePopup
        // compares against the same literal.
        data.add("复制到我的计划");
        new ItemMenuPopup(getContext())
                .setData(data)
                .setListener(s -> {
                   handlePopup(s, item);
                })
                .showPopupWindow(view);
    }

    private void handlePopup(String action, PlanItem item) {
        if ("复制到我的计划".equals(action)){
            // Sends the row's id and type. A row that was tapped before carries PLAN_TYPE_HOT
            // here, because onItemClick overwrites the type.
            mPlan.copyPlan(
                    new PlanBaseParam(item.getPlanId(), item.getPlanType())
            ).enqueue(new CallBackImpl<BaseResult>() {
                @Override
                public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                    super.onResponse(call, response);
                    // The toast appears only for a passing body and only while the fragment is
                    // attached; otherwise nothing beyond CallBackImpl's own handling happens.
                    if (StatusCheck.check(response.body()) && getContext() != null) {
                        Toast.makeText(getContext(), "复制成功，请到我的计划列表中查看", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    @Override
    protected int getPlanType() {
        // PLAN_TYPE_HOT routes taps to SystemPlanDetailActivity.
        return PlanItem.PLAN_TYPE_HOT;
    }
}
