/*
 * Fetches the user's profile and the history of one plan, and hands each successful result to the
 * dialog view through its callbacks. It also reshapes data for display: formatHotMap ranks body
 * positions from plan actions into scores that step down from 1.0, and formatData turns a plan's
 * past sessions into a line chart of total load per session. The network calls are asynchronous
 * and independent, and the view is told only when StatusCheck accepts a response. The two
 * formatting methods keep no state, so they can be called in any order.
 */
package com.obrelio.fitness.presenter;

import android.graphics.Color;

import androidx.core.content.res.ResourcesCompat;

import com.obrelio.fitness.MyApplication;
import com.obrelio.fitness.R;
import com.obrelio.fitness.modle.ActionCount;
import com.obrelio.fitness.modle.ActionTime;
import com.obrelio.fitness.modle.FitnessHistory;
import com.obrelio.fitness.modle.PlanAction;
import com.obrelio.fitness.net.CallBackImpl;
import com.obrelio.fitness.net.NetService;
import com.obrelio.fitness.net.param.PlanBaseParam;
import com.obrelio.fitness.net.result.PlanHistory;
import com.obrelio.fitness.net.result.UserInfoResult;
import com.obrelio.fitness.net.service.Statistic;
import com.obrelio.fitness.net.service.User;
import com.obrelio.fitness.util.Utils;
import com.obrelio.fitness.util.status.StatusCheck;
import com.obrelio.fitness.view.IPlanCompleteShareDialog;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Response;

public class PlanCompleteShareDialogPresenter {
    private final IPlanCompleteShareDialog mDialog;

    public PlanCompleteShareDialogPresenter(IPlanCompleteShareDialog dialog) {
        this.mDialog = dialog;
    }

    /**
     * Asks the User service for the profile and passes the body to the dialog only when
     * StatusCheck accepts the response. Otherwise the dialog gets no callback.
     */
    public void loadUserInfo() {
        NetService.getHttpClient().create(User.class)
                .getUserInfo()
                .enqueue(new CallBackImpl<UserInfoResult>(){
                    @Override
                    public void onResponse(Call<UserInfoResult> call,
                                           Response<UserInfoResult> response) {
                        super.onResponse(call,response);
                        if (StatusCheck.check(response)) {
                            mDialog.loadUserInfoComplete(response.body());
                        }
                    }
                });
    }

    /**
     * Keys an ActionTime by each action's position name, sorts the ActionTime values by their own
     * ordering, and scores them evenly from 1.0 downward. For example, four positions score 1.0,
     * 0.75, 0.5 and 0.25. Null or empty input yields an empty map. The float division by zero then
     * gives Infinity instead of throwing, and the loop never uses it.
     */
    public Map<String,Float> formatHotMap(List<PlanAction> actions) {
        Map<String, Float> hotMap = new HashMap<>();
        Map<String,ActionTime> times = new HashMap<>();
        if (actions != null && actions.size() != 0) {
            for (PlanAction action: actions) {
                ActionTime actionTime = times.get(action.getActionPositionName());
                if (actionTime == null) {
                    actionTime = new ActionTime(action.getActionPositionName(), 0);
                }
                // The time is overwritten, not added, so for a repeated position name the stored
                // time is that of the last action with that name.
                actionTime.time = action.getTime();
                times.put(action.getActionPositionName(), actionTime);
            }
        }
        List<ActionTime> timeList = new ArrayList<>();
        Set<String> keySet = times.keySet();
        for (String key: keySet) {
            timeList.add(times.get(key));
        }
        // Collections.sort relies on ActionTime's natural ordering, which decides which position
        // gets the top score of 1.0.
        Collections.sort(timeList);
        int size = keySet.size();
        float add = 1.0f / size;
        float hot = 1.0f;
        for (ActionTime time : timeList) {
            hotMap.put(time.bodyName, hot);
            hot -= add;
        }
        return hotMap;
    }

    /**
     * Loads the plan's past sessions and charts them. The dialog is updated only when the status
     * check passes, the body is non-null, and at least three sessions come back. With fewer
     * sessions the dialog receives nothing.
     */
    public void loadHistory(String planId, int planType) {
        NetService.getHttpClient().create(Statistic.class)
                .getPlanHistoryByPlanId(new PlanBaseParam(planId, planType))
                .enqueue(new CallBackImpl<PlanHistory>(){
                    @Override
                    public void onResponse(Call<PlanHistory> call, Response<PlanHistory> response) {
                        super.onResponse(call, response);
                        if (StatusCheck.check(response)) {
                            if (response.body() == null) {
                                return;
                            }
                            List<FitnessHistory> result = response.body().result;
                            if (result != null && result.size() >= 3) {
                                LineData data = formatData(result);
                                mDialog.loadHistorySuccess(data,
                                        result);
                            }
                        }
                    }
                });
    }

    /**
     * Each session becomes one point whose x is its list index and whose y is the sum of weight
     * times count over all groups and sub-groups. A session with null actions plots as 0. For
     * example, groups (20, 10) and (20, 8) with a weight unit other than 1 give 20×10 + 20×8 =
     * 360.
     */
    private LineData formatData(List<FitnessHistory> result) {
        List<Entry> entrys = new ArrayList<>();
        for (int i = 0; i < result.size(); i++) {
            FitnessHistory history = result.get(i);
            List<PlanAction> actions = history.actions;
            float current = 0;
            if (actions != null) {
                for (PlanAction action : history.actions) {
                    if (action.getGroups() != null) {
                        for (ActionCount count : action.getGroups()) {
                            // When the weight unit is 1, the weight is first passed through
                            // Utils.LB2KG so that sessions add up in one unit.
                            if (action.getWeightUnit() == 1) {
                                current += Utils.LB2KG(count.getWeight()) * count.getCount();
                            } else {
                                current += count.getWeight() * count.getCount();
                            }
                        }
                    }
                    if (action.getSubGroups() != null) {
                        for (ActionCount count : action.getSubGroups()) {
                            if (action.getWeightUnit() == 1) {
                                current += Utils.LB2KG(count.getWeight()) * count.getCount();
                            } else {
                                current += count.getWeight() * count.getCount();
                            }
                        }
                    }
                }
            }
            Entry entry = new Entry(i, current);
            entrys.add(entry);
        }
        // The data set draws a smoothed cubic curve with a filled drawable below it and solid
        // circles at the points.
        LineDataSet dataSet = new LineDataSet(entrys,"统计");
        dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        dataSet.setDrawFilled(true);
        dataSet.setFillDrawable(ResourcesCompat.getDrawable
                (MyApplication.getContext().getResources(),
                        R.drawable.line_chart_background, null));
        dataSet.setColor(Color.parseColor("#FF1B60E2"));
        dataSet.setDrawCircleHole(false);
        dataSet.setCircleColor(Color.parseColor("#1752C5"));
        return new LineData(dataSet);
    }
}
