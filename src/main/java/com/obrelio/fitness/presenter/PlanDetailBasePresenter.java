/*
 * Backs a plan-detail screen. It runs a per-second stopwatch shown in a TextView, converts
 * action-library entries into plan actions, loads plan details, prunes unfinished sets before
 * saving, and confirms a cover change. The stopwatch state is mStartTime and mPauseTime as
 * wall-clock milliseconds plus mTotalTime as elapsed seconds. switchTimer and openTimer keep these
 * three consistent across pauses, onReStart resyncs them, and onDestroy must be called to stop the
 * Timer. The start and pause drawables swap as the TextView's right-hand icon to show the timer
 * state.
 */
package com.obrelio.fitness.presenter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;

import com.obrelio.fitness.R;
import com.obrelio.fitness.fragment.dialog.MyAlertFragment;
import com.obrelio.fitness.modle.ActionCount;
import com.obrelio.fitness.modle.ActionLibraryAction;
import com.obrelio.fitness.modle.PlanAction;
import com.obrelio.fitness.modle.PlanItem;
import com.obrelio.fitness.net.CallBackImpl;
import com.obrelio.fitness.net.NetService;
import com.obrelio.fitness.net.param.GetPlanDetail;
import com.obrelio.fitness.net.param.PlanDetailParam;
import com.obrelio.fitness.net.result.PlanDetailModel;
import com.obrelio.fitness.net.service.Plan;
import com.obrelio.fitness.util.MainThreadTimerTask;
import com.obrelio.fitness.util.Utils;
import com.obrelio.fitness.util.VibratorUtils;
import com.obrelio.fitness.view.IPlanDetailBaseView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import retrofit2.Call;
import retrofit2.Response;

public class PlanDetailBasePresenter {
    private final IPlanDetailBaseView mView;
    private final DecimalFormat mDecimalFormat;
    private Drawable mStart;
    private Drawable mPause;

    /**
     * mStartTime is shifted forward by each pause so that now minus mStartTime equals the running
     * time. A value of 0 means the stopwatch has not started and mPauseTime is not set.
     */
    private long mStartTime;
    private long mTotalTime;
    private long mPauseTime;

    private Timer mTimer;


    public PlanDetailBasePresenter(Context context, IPlanDetailBaseView view) {
        mView = view;
        mDecimalFormat = new DecimalFormat("00");
        // setCompoundDrawables draws nothing unless bounds were already set, so each icon gets its
        // intrinsic minimum size here and in the setters.
        mStart = ResourcesCompat.getDrawable(context.getResources(),
                R.drawable.timer_start, null);
        if (mStart != null) {
            mStart.setBounds(0, 0, mStart.getMinimumWidth(), mStart.getMinimumHeight());
        }
        mPause = ResourcesCompat.getDrawable(context.getResources(),
                R.drawable.timer_pause, null);
        if (mPause != null) {
            mPause.setBounds(0, 0, mPause.getMinimumWidth(), mPause.getMinimumHeight());
        }
    }

    public void setStart(Drawable start) {
        mStart = start;
        if (mStart != null) {
            mStart.setBounds(0, 0, mStart.getMinimumWidth(), mStart.getMinimumHeight());
        }
    }

    public void setPause(Drawable pause) {
        mPause = pause;
        if (mPause != null) {
            mPause.setBounds(0, 0, mPause.getMinimumWidth(), mPause.getMinimumHeight());
        }
    }

    public long getStartTime() {
        return mStartTime;
    }

    public long getTotalTime() {
        return mTotalTime;
    }

    public long getPauseTime() {
        return mPauseTime;
    }

    /**
     * These setters return this so that saved stopwatch state can be restored in one chained call
     * before openTimer.
     */
    public PlanDetailBasePresenter setStartTime(long startTime) {
        mStartTime = startTime;
        return this;
    }

    public PlanDetailBasePresenter setTotalTime(long totalTime) {
        mTotalTime = totalTime;
        return this;
    }

    public PlanDetailBasePresenter setPauseTime(long pauseTime) {
        mPauseTime = pauseTime;
        return this;
    }

    /**
     * Toggles the stopwatch with a short vibration. Pausing shows the start icon, cancels the
     * Timer, and records when the pause began so that the next openTimer can skip it.
     */
    public void switchTimer(final TextView timer) {
        VibratorUtils.vibrate(60);
        if (mTimer == null) {
            openTimer(timer);
        } else {
            timer.setCompoundDrawables(null, null, mStart, null);
            mTimer.cancel();
            mTimer = null;
            mPauseTime = System.currentTimeMillis();
        }
    }

    /**
     * Starts or resumes the stopwatch. Calling it while it is already running does not add a
     * second Timer.
     */
    public void openTimer(final TextView timer) {
        if (mStartTime == 0) {
            mStartTime = System.currentTimeMillis();
        }
        // Moving the start forward by the pause length leaves the paused time out of the elapsed
        // time. For example, a 120000 ms pause moves mStartTime 120000 ms later.
        if (mPauseTime != 0) {
            long time = System.currentTimeMillis() - mPauseTime;
            mStartTime += time;
            mPauseTime = 0;
        }
        if (mTimer == null) {
            timer.setCompoundDrawables(null, null, mPause, null);
            mTimer = new Timer();
            // The task first fires after one second and then every second. Each tick adds one
            // second and repaints through MainThreadTimerTask's main-thread hook.
            mTimer.schedule(new MainThreadTimerTask() {
                @Override
                public void runOnMain() {
                    super.runOnMain();
                    mTotalTime += 1;
                    timer.setText(formatTime());
                }
            },1000, 1000);
        }
    }

    /**
     * While the stopwatch is running, this replaces the tick count with wall-clock seconds since
     * the adjusted start, so ticks missed while the screen was away are corrected.
     */
    public void onReStart() {
        if (mTimer != null) {
            long time = System.currentTimeMillis() - mStartTime;
            mTotalTime = time / 1000;
        }
    }

    /**
     * Splits mTotalTime seconds into hours, minutes and seconds, each padded to at least two
     * digits. For example, 3725 becomes 01:02:05. Hours above 99 print with more digits.
     */
    private String formatTime() {
        long time = mTotalTime;
        long hour = time / 3600;
        long minute = (time % 3600) / 60;

        time = time % 60;

        return mDecimalFormat.format(hour) + ":"
                + mDecimalFormat.format(minute) + ":"
                + mDecimalFormat.format(time);
    }

    /**
     * Cancelling here stops ticks from touching the TextView after the screen is gone.
     */
    public void onDestroy() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Copies each library action's fields into a new PlanAction and gives it one default set. The
     * list must be non-null because the loop dereferences it.
     */
    public List<PlanAction> transformList(ArrayList<ActionLibraryAction> actions) {
        List<PlanAction> planActions = new ArrayList<>();
        for (ActionLibraryAction action: actions) {
            PlanAction planAction = new PlanAction();
            planAction.setActionId(action.getId());
            planAction.setActionImage(action.getActionImage());
            planAction.setActionLevelName(action.getActionLevelName());
            planAction.setActionModeName(action.getActionModeName());
            planAction.setActionName(action.getActionName());
            planAction.setActionImage(action.getActionImage());
            planAction.setActionLevelName(action.getActionLevelName());
            planAction.setActionModeName(action.getActionModeName());
            planAction.setActionPositionName(action.getActionPositionName());
            planAction.setActionTypeName(action.getActionTypeName());
            planAction.setActionOwner(action.getActionOwner());
            planAction.setWeightUnit(action.getWeightUnit());
            planAction.setWeight(action.getWeight());
            List<ActionCount> actionCounts = new ArrayList<>();
            // The default set uses the action's own weight, or 10 when that weight is 0, with 8 as
            // the second ActionCount argument.
            if (action.getWeight() != 0) {
                actionCounts.add(new ActionCount(action.getWeight(), 8));
            } else {
                actionCounts.add(new ActionCount(10, 8));
            }

            planAction.setGroups(actionCounts);
            planActions.add(planAction);
        }
        return planActions;
    }

    /**
     * Nothing is requested when the plan id is null. The view is notified only when
     * Utils.handleStatus accepts the body.
     */
    public void loadData(PlanItem item) {
        if (item.getPlanId() != null) {
            NetService.getHttpClient().create(Plan.class)
                    .getPlanDetail(new GetPlanDetail(item.getPlanId(),
                            item.getPlanType()))
                    .enqueue(new CallBackImpl<PlanDetailModel>(){
                        @Override
                        public void onResponse(Call<PlanDetailModel> call, Response<PlanDetailModel> response) {
                            super.onResponse(call, response);
                            if (Utils.handleStatus(response.body())) {
                                mView.loadComplete(response.body());
                            }
                        }
                    });
        }
    }

    /**
     * Rewrites param.actions so that it keeps only completed sets. Each action's time and sub-time
     * become the seconds from its start to its last completed set. Actions left with no sets, or
     * with null groups, are dropped.
     */
    public void removeEmptyCount(PlanDetailParam param) {
        List<PlanAction> actions = null;
        if (param.actions != null) {
            // Round-tripping through Gson builds new PlanAction objects, so the edits below do not
            // change the action objects the caller's old list still references.
            String json = new Gson().toJson(param.actions);
            actions = new Gson().fromJson(json, new TypeToken<List<PlanAction>>(){}.getType());
        }
        if (actions == null) {
            return;
        }
        // 去除没有完成的组
        // 并且修改完成时间
        List<PlanAction> planActions = new ArrayList<>();
        for (PlanAction action: actions) {
            List<ActionCount> counts = action.getGroups();
            if (counts != null) {
                List<ActionCount> newCounts = new ArrayList<>();
                // A superset's sub-sets stay index-aligned with its sets.
                List<ActionCount> subCounts = action.getSubGroups();
                List<ActionCount> newSubCounts = new ArrayList<>();
                long maxEndTime = 0;
                // Sub-groups are kept by the same index as their completed group. An index past
                // the end of the sub-group list adds nothing.
                for (int i = 0; i < counts.size(); i++) {
                    ActionCount count = counts.get(i);
                    if (count.isComplete()) {
                        newCounts.add(count);
                        if (subCounts != null && i < subCounts.size()) {
                            newSubCounts.add(subCounts.get(i));
                        }
                        if (count.getCompleteTime() > maxEndTime) {
                            maxEndTime = count.getCompleteTime();
                        }
                    }
                }
                // Example: a start of 1000 ms with completions at 31000 and 61000 gives (61000 −
                // 1000) / 1000 = 60 seconds. With no completed set this goes negative, but that
                // action is then dropped below.
                long time = (maxEndTime - action.getStartTime()) / 1000;
                action.setTime(time);
                action.setSubTime(time);
                action.setGroups(newCounts);
                if (subCounts != null) {
                    action.setSubGroups(newSubCounts);
                }
            }
            // An action that loses every set is left out of the result entirely.
            if (action.getGroups() != null && action.getGroups().size() > 0) {
                planActions.add(action);
            }
        }
        param.actions = planActions;
    }

    /**
     * Shows a confirmation dialog. The left button only dismisses it, and the right button
     * dismisses it and then asks the view to pick a new image.
     */
    public void updateCover() {
        MyAlertFragment.builder()
                .setTitle("更换计划封面")
                .setContent("您确定要更换本计划的封面图吗？")
                .setLeftText("取消")
                .setLeftAuction(new MyAlertFragment.onAuction() {
                    @Override
                    public void auction(DialogFragment alertFragment, View view) {
                        alertFragment.dismiss();
                    }
                })
                .setRightText("确定")
                .setRightAuction(new MyAlertFragment.onAuction() {
                    @Override
                    public void auction(DialogFragment alertFragment, View view) {
                        alertFragment.dismiss();
                        mView.selectImage();
                    }
                })
                .create(mView.getActivity());
    }
}
