/*
 * Shows a bottom sheet that sums up a finished training plan and lets the user share it as an
 * image. setParam must be called before show, because show sets the content view, which binds the
 * views in initView and then reads mParam in initData. initData fills the totals, the heat map and
 * the per-action tables right away, and it starts the presenter's user-info and history loads with
 * this dialog as the view. The loadUserInfoComplete and loadHistorySuccess callbacks then fill the
 * avatar, the name and the line chart. Each share button renders mShareParent to a bitmap and
 * hands it to the share path for the tapped view.
 */
package com.obrelio.fitness.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrelio.fitness.R;
import com.obrelio.fitness.adapter.PlanShareCountAdapter;
import com.obrelio.fitness.modle.ActionCount;
import com.obrelio.fitness.modle.ActionCountAdapterData;
import com.obrelio.fitness.modle.FitnessHistory;
import com.obrelio.fitness.modle.PlanAction;
import com.obrelio.fitness.modle.UserInfo;
import com.obrelio.fitness.net.param.PlanDetailParam;
import com.obrelio.fitness.net.result.UserInfoResult;
import com.obrelio.fitness.presenter.PlanCompleteShareDialogPresenter;
import com.obrelio.fitness.util.OnMultipleClickListener;
import com.obrelio.fitness.util.Utils;
import com.obrelio.fitness.util.chat.CustomChatUtils;
import com.obrelio.fitness.util.share.ShareImageQQSceneSession;
import com.obrelio.fitness.util.share.ShareImageQQSceneZone;
import com.obrelio.fitness.util.share.ShareImageWXSceneSession;
import com.obrelio.fitness.util.share.ShareImageWXSceneTimeline;
import com.obrelio.fitness.view.IPlanCompleteShareDialog;
import com.obrelio.fitness.widget.HotMapView;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PlanCompleteShareDialog extends BottomSheetDialog implements IPlanCompleteShareDialog {

    private TextView mTitle;
    private TextView mSubTitle;
    private TextView mTime;
    private TextView mCount;
    private TextView mWidget;
    private TextView mRmCount;
    private HotMapView mHotMap;
    private TextView mPlanTitle;
    private LineChart mRmCountLine;
    private LinearLayout mPlanDetail;
    private TextView mUserName;
    private TextView mWechat;
    private TextView mFriendCircle;
    private TextView mQq;
    private TextView mQqZone;
    private TextView mOther;
    private SimpleDraweeView mUserIcon;
    /**
     * Set only through setParam. initData reads it with no null check, so it must be set before
     * show.
     */
    private PlanDetailParam mParam;
    /**
     * The view that Utils.view2Bitmap renders for every share target, so only what it contains
     * ends up in the image.
     */
    private LinearLayout mShareParent;
    /**
     * The container around the line chart. Only loadHistorySuccess makes it visible.
     */
    private View mRmCountLineParent;

    public PlanCompleteShareDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Returns this so it can be chained, as in new
     * PlanCompleteShareDialog(ctx).setParam(p).show().
     */
    public PlanCompleteShareDialog setParam(PlanDetailParam param) {
        mParam = param;
        return this;
    }

    @Override
    public void show() {
        // The content is set again on every show, so the views are found again and initData fills
        // them and starts both loads again each time.
        setContentView(R.layout.dialog_plan_complete_share);
        super.show();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // design_bottom_sheet is the Material container that wraps the content. When it can't be
        // found, the behavior setup is skipped but the views are still bound and filled.
        FrameLayout layout = findViewById(R.id.design_bottom_sheet);
        if (layout != null) {
            //BottomSheetBehavior打开时滑动到底部的距离
            BottomSheetBehavior behavior = BottomSheetBehavior.from(layout);
            // The sheet height is the screen height minus 150dp. For example, a 2340px screen at
            // density 3 gives 2340 - 450 = 1890px, used as both the max height and the peek
            // height.
            int heightPixels = ScreenUtils.getScreenHeight() - SizeUtils.dp2px(150);
            behavior.setMaxHeight(heightPixels);
            behavior.setPeekHeight(heightPixels);
            // Opening at STATE_EXPANDED with skipCollapsed set means that when the sheet is
            // dragged down to hide, it skips the collapsed state.
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            //拖动dialog禁止收起
            behavior.setSkipCollapsed(true);
        }
        // initView must run before initData, because initData writes into the fields that initView
        // assigns.
        initView();
        initData();
    }

    /**
     * Starts both presenter loads first, then fills everything that can be worked out from mParam
     * without waiting for them.
     */
    private void initData() {
        //初始化presenter
        PlanCompleteShareDialogPresenter presenter = new PlanCompleteShareDialogPresenter(this);
        //拉取用户信息
        presenter.loadUserInfo();
        //拉取动作历史
        presenter.loadHistory(mParam.planId, mParam.planType);
        //设置标题
        mTitle.setText(mParam.planName);
        //设置副标题
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault());
        String subTitle = format.format(new Date());
        mSubTitle.setText(subTitle);
        //设置用时
        String value = mParam.time / 60 + "";
        mTime.setText(value);
        //遍历计划列表，然后填充部分数据
        List<PlanAction> actions = mParam.actions;
        int countPlanAction = 0;
        double widget = 0d;
        double rmCount = 0d;
        // With an empty action list, all three totals stay zero and are shown as 0, 0.0 and 0.0.
        if (actions.size() != 0) {
            for (PlanAction action : actions) {
                // The counter goes up before the empty-groups check, so actions with no sets are
                // counted too, and mCount ends up equal to actions.size().
                countPlanAction++;
                List<ActionCount> groups = action.getGroups();
                if (groups == null || groups.size() == 0) {
                    continue;
                }
                for (ActionCount count : groups) {
                    // 单位为1时按磅换算成公斤
                    widget += count.getWeightUnit() == 1 ? Utils.LB2KG(count.getWeight()) * count.getCount() : count.getWeight() * count.getCount();
                    // rmCount adds weight times count as entered, with no unit conversion, so it
                    // equals widget only when no set uses unit 1.
                    rmCount += count.getWeight() * count.getCount();
                }
            }
        }
        mCount.setText(String.valueOf(countPlanAction));
        // The pattern ##0.0 keeps one decimal and at least one integer digit, without grouping, so
        // 1234.56 becomes 1234.6 and 0 becomes 0.0.
        DecimalFormat decimalFormat = new DecimalFormat("##0.0");
        String countText = decimalFormat.format(widget);
        mWidget.setText(countText);
        String rmCountText = decimalFormat.format(rmCount);
        mRmCount.setText(rmCountText);
        //格式化热力图数据
        Map<String, Float> map = presenter.formatHotMap(mParam.actions);
        //填充热力图
        mHotMap.inflateData(map);
        //设置计划标题
        String planTitle = mParam.planName + "(近10次统计)";
        // The text after planName is fixed, whatever number of history entries actually comes
        // back.
        mPlanTitle.setText(planTitle);
        //填充计划列表
        addActions(actions);
    }

    /**
     * Binds every view by id and sends all five share buttons through one OnMultipleClickListener.
     * createShareImage tells the buttons apart by comparing the clicked view with each field.
     */
    private void initView() {
        mShareParent = findViewById(R.id.share_parent);

        mTitle = findViewById(R.id.title);
        mSubTitle = findViewById(R.id.sub_title);
        mTime = findViewById(R.id.time);
        mCount = findViewById(R.id.count);
        mWidget = findViewById(R.id.widget);
        mRmCount = findViewById(R.id.rm_count);
        mHotMap = findViewById(R.id.hot_map);
        mPlanTitle = findViewById(R.id.plan_title);
        mRmCountLine = findViewById(R.id.rm_count_line);
        mRmCountLineParent = findViewById(R.id.plan_line_parent);
        mPlanDetail = findViewById(R.id.plan_detail);
        mUserIcon = findViewById(R.id.user_icon);
        mUserName = findViewById(R.id.user_name);
        mWechat = findViewById(R.id.wechat);
        mFriendCircle = findViewById(R.id.friend_circle);
        mQq = findViewById(R.id.qq);
        mQqZone = findViewById(R.id.qq_zone);
        mOther = findViewById(R.id.other);

        OnMultipleClickListener listener = new OnMultipleClickListener() {
            @Override
            protected void onMultipleClick(View v) {
                createShareImage(v);
            }
        };

        mWechat.setOnClickListener(listener);
        mFriendCircle.setOnClickListener(listener);
        mQq.setOnClickListener(listener);
        mQqZone.setOnClickListener(listener);
        mOther.setOnClickListener(listener);
    }

    /**
     * The bitmap is rendered and written as a PNG under DCIM on external storage before the target
     * is checked, so every tap writes a new file, whichever button was pressed.
     */
    private void createShareImage(View v) {
        Bitmap bitmap = Utils.view2Bitmap(mShareParent);
        File file = Environment.getExternalStorageDirectory();
        // The file is named with System.currentTimeMillis(), so each share gets its own
        // DCIM/<millis>.png.
        File imageFile = new File(file, "DCIM/" + System.currentTimeMillis() + ".png");
        ImageUtils.save(bitmap, imageFile, Bitmap.CompressFormat.PNG);
        // The four helper-based targets all get the same bitmap and saved file and share from the
        // owner activity. Only the helper class differs.
        if (v == mWechat) {
            new ShareImageWXSceneSession()
                    .setBitmap(bitmap)
                    .setFile(imageFile)
                    .share(getOwnerActivity());
        } else if (v == mFriendCircle) {
            new ShareImageWXSceneTimeline()
                    .setBitmap(bitmap)
                    .setFile(imageFile)
                    .share(getOwnerActivity());
        } else if (v == mQq) {
            new ShareImageQQSceneSession()
                    .setBitmap(bitmap)
                    .setFile(imageFile)
                    .share(getOwnerActivity());
        } else if (v == mQqZone) {
            new ShareImageQQSceneZone()
                    .setBitmap(bitmap)
                    .setFile(imageFile)
                    .share(getOwnerActivity());
        } else if (v == mOther) {
            //系统分享
            String insertedPath = MediaStore.Images.Media.insertImage(getOwnerActivity().getContentResolver(), bitmap, null, null);
            // insertImage returns null when the MediaStore insert fails. In that case nothing is
            // shared and no message is shown.
            if (insertedPath == null) {
                return;
            }
            Uri imageUri = Uri.parse(insertedPath);
            // This branch shares a MediaStore entry made from the bitmap, not imageFile.
            // getOwnerActivity() is used directly here.
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            shareIntent.setType("image/*");
            // The ACTION_SEND intent is sent with the MediaStore URI as EXTRA_STREAM and a generic
            // image MIME type. It is started from the dialog's context.
            Context context = getContext();
            context.startActivity(shareIntent);
        }
    }

    /**
     * Fills the avatar and nickname only when result.result is present. An empty nickname leaves
     * whatever text mUserName already had.
     */
    @Override
    public void loadUserInfoComplete(UserInfoResult result) {
        UserInfo data = result.result;
        if (data != null) {
            String headImg = data.getHeadImg();
            mUserIcon.setImageURI(headImg);
            if (!TextUtils.isEmpty(data.getNickName())) {
                mUserName.setText(data.getNickName());
            }
        }
    }

    @Override
    public void loadHistorySuccess(LineData data, List<FitnessHistory> result) {
        // This is the only place the chart container is shown. If this callback never runs, the
        // chart stays hidden.
        mRmCountLineParent.setVisibility(View.VISIBLE);
        CustomChatUtils customChatUtils = new CustomChatUtils();
        customChatUtils.initLine(mRmCountLine);
        XAxis xAxis = mRmCountLine.getXAxis();
        // Forcing one label per history entry lines the x labels up with the entry indices 0 to
        // size-1.
        xAxis.setLabelCount(result.size(), true);
        xAxis.setValueFormatter(new ValueFormatter() {
            // The parser and formatter are fields of the anonymous formatter, so they are built
            // once per chart setup, not once per label.
            private final SimpleDateFormat mDateParse = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            private final SimpleDateFormat mDateFormat = new SimpleDateFormat("d号", Locale.getDefault());
            @Override
            public String getFormattedValue(float value) {
                // An x value is cut down to an index into result, so 2.0 maps to result.get(2),
                // and its finishTime is parsed as yyyy-MM-dd and shown in the day-of-month
                // pattern. An index out of range, or an empty finishTime, falls back to the raw
                // float text such as 2.0.
                int index = (int) value;
                if (index >= 0 && index < result.size()) {
                    FitnessHistory history = result.get(index);
                    if (!TextUtils.isEmpty(history.finishTime)) {
                        Date date;
                        try {
                            date = mDateParse.parse(history.finishTime);
                            if (date != null) {
                                return mDateFormat.format(date);
                            }
                        } catch (ParseException e) {
                            // A finishTime that doesn't start with a yyyy-MM-dd date makes the
                            // formatter throw an unchecked exception while the chart draws its
                            // labels.
                            throw new RuntimeException(e);
                        }
                    }
                }
                return String.valueOf(value);
            }
        });
        mRmCountLine.getAxisLeft().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The left axis labels go through the same CustomChatUtils instance that set up
                // the chart.
                return customChatUtils.formatRM(value);
            }
        });
        // The animation is set before the data, and invalidate then redraws the chart with the new
        // LineData.
        mRmCountLine.animateY(2000, Easing.EaseOutBack);
        mRmCountLine.setData(data);
        mRmCountLine.invalidate();
    }

    /**
     * Inflates one row per action into mPlanDetail, each row holding a two-column grid of its
     * sets. Rows are only added here, and mPlanDetail is never cleared.
     */
    private void addActions(List<PlanAction> actions) {
        mPlanDetail.setVisibility(View.VISIBLE);
        LayoutInflater from = LayoutInflater.from(getContext());
        for (PlanAction action : actions) {
            View inflate = from.inflate(R.layout.include_plan_share_deatil_action_item, mPlanDetail, false);
            SimpleDraweeView icon = inflate.findViewById(R.id.icon);
            TextView actionName = inflate.findViewById(R.id.action_name);
            RecyclerView recyclerView = inflate.findViewById(R.id.recycler_view);
            icon.setImageURI(action.getActionImage());
            if (action.isSupperAction()) {
                actionName.setText(action.getActionName() + " | " + action.getSubActionName());
            } else {
                actionName.setText(action.getActionName());
            }
            // Vertical scrolling is turned off, so the grid won't scroll by itself and lays the
            // sets out two per row.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            recyclerView.setFocusable(false);
            recyclerView.setHasFixedSize(true);
            PlanShareCountAdapter adapter = new PlanShareCountAdapter();
            recyclerView.setAdapter(adapter);
            List<ActionCountAdapterData> adapterData = new ArrayList<>();
            List<ActionCount> groups = action.getGroups();
            List<ActionCount> subGroups = action.getSubGroups();
            if (groups != null && groups.size() > 0) {
                int index = 0;
                // A super action pairs groups and subGroups by index, so subGroups must be
                // non-null and at least as long as groups. Each adapter item carries the main and
                // the sub values side by side.
                if (action.isSupperAction()) {
                    for (int i = 0; i < groups.size(); i++) {
                        ActionCountAdapterData data = new ActionCountAdapterData();
                        data.setCount(groups.get(i).getCount());
                        data.setSubCount(subGroups.get(i).getCount());
                        data.setGroupType(groups.get(i).getGroupType());
                        data.setWeight(groups.get(i).getWeight());
                        data.setSubWeight(subGroups.get(i).getWeight());
                        data.setWeightUnit(groups.get(i).getWeightUnit());
                        data.setSubWeightUnit(subGroups.get(i).getWeightUnit());
                        data.setSupperAction(true);
                        if (groups.get(i).getGroupType() == ActionCount.GROUP_TYPE_DEFAULT) {
                            // Only GROUP_TYPE_DEFAULT sets get a running number starting at 1, and
                            // other types don't advance it. For example, the types default, other,
                            // default give 1, no index set, 2.
                            data.setIndex(++index);
                        }
                        adapterData.add(data);
                    }
                } else {
                    for (ActionCount count : groups) {
                        ActionCountAdapterData data = new ActionCountAdapterData();
                        data.setCount(count.getCount());
                        data.setGroupType(count.getGroupType());
                        data.setWeight(count.getWeight());
                        data.setWeightUnit(count.getWeightUnit());
                        if (count.getGroupType() == ActionCount.GROUP_TYPE_DEFAULT) {
                            data.setIndex(++index);
                        }
                        adapterData.add(data);
                    }
                }
            }
            adapter.setNewData(adapterData);
            mPlanDetail.addView(inflate);
        }
    }
}
