/*
 * Runs a workout plan screen: it loads a plan passed in the intent, or starts a blank one, and
 * shows its actions in a draggable RecyclerView list. From there the user can add actions, sets,
 * super-action partners, notes, a title and a cover. Edits such as adding actions or sets,
 * reordering and renaming call updatePlan, which writes a snapshot of the list, title and timer
 * values to HistoryManager. PlanDetailBasePresenter handles loading, the workout timer and the
 * cover, and CountDownHelper drives the rest countdown ring. Subclasses supply savePlanHistory,
 * which runs after the complete button's confirm dialog. onCreate must register result launchers
 * first, then find views, then load data, because initBaseData writes to the title and the battery
 * bar.
 */
package com.obrelio.fitness.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrelio.fitness.R;
import com.obrelio.fitness.adapter.PlanDetailAdapter;
import com.obrelio.fitness.dialog.ActionDetailDialog;
import com.obrelio.fitness.fragment.dialog.MyAlertFragment;
import com.obrelio.fitness.fragment.dialog.StartPlanDialog;
import com.obrelio.fitness.fragment.dialog.TimerCountDownDialog;
import com.obrelio.fitness.fragment.dialog.singleinput.ICompleteListener;
import com.obrelio.fitness.fragment.dialog.singleinput.SingleInputFactory;
import com.obrelio.fitness.fragment.dialog.singleinput.SuggestBaseModel;
import com.obrelio.fitness.modle.ActionCount;
import com.obrelio.fitness.modle.ActionLibraryAction;
import com.obrelio.fitness.modle.PlanAction;
import com.obrelio.fitness.modle.PlanItem;
import com.obrelio.fitness.net.param.PlanDetailParam;
import com.obrelio.fitness.net.result.PlanDetailModel;
import com.obrelio.fitness.presenter.PlanDetailBasePresenter;
import com.obrelio.fitness.presenter.SelectImgPresenter;
import com.obrelio.fitness.service.CountDownHelper;
import com.obrelio.fitness.service.CountdownService;
import com.obrelio.fitness.util.BlurController;
import com.obrelio.fitness.util.DefaultActivityResultContract;
import com.obrelio.fitness.util.HistoryManager;
import com.obrelio.fitness.util.OnMultipleClickListener;
import com.obrelio.fitness.util.SettingSP;
import com.obrelio.fitness.util.TimeCountManager;
import com.obrelio.fitness.util.VibratorUtils;
import com.obrelio.fitness.util.detail.ISettingDialogView;
import com.obrelio.fitness.util.detail.PlanDetailFormatSupperAction;
import com.obrelio.fitness.util.detail.SettingDialogHelper;
import com.obrelio.fitness.view.IPlanDetailAdaperView;
import com.obrelio.fitness.view.IPlanDetailBaseView;
import com.obrelio.fitness.view.ISelectImgView;
import com.obrelio.fitness.widget.BaseTwoButtonTitleDialog;
import com.obrelio.fitness.widget.ClickLongProgress;
import com.obrelio.fitness.widget.RoundProgressBar;
import com.obrelio.fitness.widget.SizeChangeLinearLayout;
import com.obrelio.fitness.widget.SoftKeyboardSizeWatchLayout;
import com.obrelio.fitness.widget.button.CustomButton;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.githang.statusbar.StatusBarCompat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity itself is the listener for drag events, item and child clicks, keyboard resize,
 * title text changes, image selection and the setting dialog, so all of these callbacks share the
 * fields below.
 */
public abstract class PlanDetailBaseActivity extends BaseActivity
    implements IPlanDetailBaseView, OnItemDragListener,  BaseQuickAdapter.OnItemChildClickListener, SoftKeyboardSizeWatchLayout.OnResizeListener, IPlanDetailAdaperView, TextWatcher,
        BaseQuickAdapter.OnItemClickListener, ISelectImgView, ISettingDialogView {

    /**
     * Intent extra key for a Serializable PlanItem; if the extra holds anything else, initBaseData
     * ignores it and builds a new plan instead.
     */
    public static final String PLAN_BASE_INFO = "PLAN_BASE_INFO";
    protected PlanDetailAdapter mAdapter;
    /**
     * Set in initBaseData either from the intent or as a new PlanItem, so it is non-null by the
     * time any click or result callback can run.
     */
    protected PlanItem mPlanItem;
    /**
     * Created in initBaseData with this activity; onRestart re-syncs it and onDestroy cancels and
     * unbinds it.
     */
    protected CountDownHelper mCountDownHelper;
    protected CustomButton mComplete;
    protected RoundProgressBar mProgressBar;
    protected TextView mCountDownTime;
    protected View mCountDownParent;
    protected ImageView mUpdateCover;
    protected TextView mTimer;
    protected TextView mTitle;
    protected SimpleDraweeView mCover;
    protected PlanDetailBasePresenter mBasePresenter;
    protected View mCloseBatteryOptimizationBar;
    protected View mCloseBatteryOptimizationIcon;
    protected View mCloseBatteryOptimization;

    /**
     * The three launchers are registered in initResult during onCreate, because AndroidX only
     * allows registerForActivityResult before the activity reaches STARTED.
     */
    protected ActivityResultLauncher<Intent> mAddIdeaLauncher;
    protected ActivityResultLauncher<Intent> mSelectActionLauncher;
    protected ActivityResultLauncher<Intent> mAddSupperAction;
    private SelectImgPresenter mSelectImgPresenter;

    /**
     * Adapter position recorded by addSupperAction just before the picker opens, and read back
     * when its result arrives; only one pending pick is tracked at a time.
     */
    protected int mSupperActionPosition;
    /**
     * Its size-change listener feeds updateTitleWidth, so the title is re-measured whenever the
     * header is resized.
     */
    private SizeChangeLinearLayout mTitleParent;


    /**
     * Order matters: launchers are registered first, views are found next, and data loads last,
     * because initBaseData uses mTitle, mTimer and the battery bar.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_detail);
        initResult();
        initBaseView();
        initBaseData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The presenter restarts its own state first, then the countdown is re-synced so the ring
        // shows the time that passed while the screen was hidden.
        mBasePresenter.onReStart();
        // 重新校准倒计时的进度
        mCountDownHelper.timeCorrection();
    }

    /**
     * All three launchers use the same DefaultActivityResultContract and act only on RESULT_OK, so
     * a cancelled pick changes nothing.
     */
    private void initResult() {
        mSelectActionLauncher = registerForActivityResult(DefaultActivityResultContract.create(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == Activity.RESULT_OK) {
                   // The extra may be missing; addAction skips a null list, but updatePlan still
                   // runs and records a fresh snapshot.
                   ArrayList<ActionLibraryAction> list = result.getData().getParcelableArrayListExtra("SELECT_ACTION_RESULT");
                   addAction(list);
                   updatePlan();
                }
            }
        });
        mAddIdeaLauncher = registerForActivityResult(DefaultActivityResultContract.create(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    // The -1 default together with the id > 0 check skips results that carry no
                    // action id; the break means only the first action with that id gets the note.
                    long id = result.getData().getLongExtra("ACTION_ID", -1);
                    String idea = result.getData().getStringExtra("LAST_HISTORY");
                    if (id > 0) {
                        for (PlanAction action: mAdapter.getData()) {
                            if (action.getActionId() == id) {
                                action.setRemark(idea);
                                mAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }
            }
        });
        // The picker is opened with SELECT_MAX 1, so only the first returned action is attached as
        // the sub action of the row saved in mSupperActionPosition. That row is redrawn even when
        // the list is empty.
        mAddSupperAction = registerForActivityResult(DefaultActivityResultContract.create(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                ArrayList<ActionLibraryAction> list = result.getData().getParcelableArrayListExtra("SELECT_ACTION_RESULT");
                PlanAction action = mAdapter.getItem(mSupperActionPosition);
                if (list != null && list.size() > 0) {
                    PlanDetailFormatSupperAction.setSubAction(action, list.get(0));
                }
                mAdapter.notifyItemChanged(mSupperActionPosition);
            }
        });
    }

    /**
     * Implemented by subclasses and reached only from the save button of the complete() dialog; on
     * success savePlanHistorySuccess clears the stored draft and closes the screen.
     */
    protected abstract void savePlanHistory();

    /**
     * Collects the plan type, id, current title text, cover, the presenter's start, total and
     * pause times, and the adapter's own data list into one param. endTime is stamped with the
     * current time on each call.
     */
    @Override
    public void updatePlan() {
        PlanDetailParam param = new PlanDetailParam();
        param.planType = mPlanItem.getPlanType();
        param.planId = mPlanItem.getPlanId();
        param.planName = mTitle.getText().toString();
        param.actions = mAdapter.getData();
        param.startTime = mBasePresenter.getStartTime();
        param.planImage = mPlanItem.getPlanImage();
        param.endTime = System.currentTimeMillis();
        param.time = mBasePresenter.getTotalTime();
        param.pauseTime = mBasePresenter.getPauseTime();
        HistoryManager manager = HistoryManager.getManager();
        manager.put(param);
    }

    @Override
    public void addSupperAction(int i) {
        mSupperActionPosition = i;
        Intent intent = new Intent(getContext(), SelectActionActivity.class);
        intent.putExtra("SELECT_MAX", 1);
        mAddSupperAction.launch(intent);
    }

    /**
     * The helpers and presenters are created before loadData so the presenter can call back into
     * this view. The text watcher is added after the initial setText, so filling in the title does
     * not trigger updatePlan.
     */
    private void initBaseData() {
        checkIgnoreBatteryOptimization();
        mCountDownHelper = new CountDownHelper(this);
        mSelectImgPresenter = new SelectImgPresenter(this);
        mBasePresenter = new PlanDetailBasePresenter(this, this);
        TimeCountManager.get().updateLastTime();
        Serializable serializable = getIntent().getSerializableExtra(PLAN_BASE_INFO);
        if (serializable instanceof PlanItem) {
            mPlanItem = (PlanItem) serializable;
            mBasePresenter.loadData(mPlanItem);
            mTitle.setText(mPlanItem.getPlanName());
        }
        // When no PlanItem is passed in, a new plan is built with PLAN_TYPE_MINE and a placeholder
        // title.
        if (mPlanItem == null) {
            mPlanItem = new PlanItem();
            mPlanItem.setPlanType(PlanItem.PLAN_TYPE_MINE);
            mTitle.setText("点击修改计划名称");
        }
        mTitle.addTextChangedListener(this);
        updateCoverStatus();
        // Only a plan with an id starts the timer: it starts at once when auto start is on,
        // otherwise after the long-press StartPlanDialog finishes with a short vibration.
        if (mPlanItem.getPlanId() != null) {
            if (SettingSP.isAutoStart()) {
                mBasePresenter.openTimer(mTimer);
            } else {
                // 开启计时
                StartPlanDialog.show(getActivity(), new ClickLongProgress.Listener() {
                    @Override
                    public void end() {
                        VibratorUtils.vibrate(20);
                        mBasePresenter.openTimer(mTimer);
                    }
                });
            }
        }
    }

    /**
     * Applies only on API 23 and up, and only while sound or vibration reminders are on. The bar
     * shows when the app is not exempt from battery optimisation and the user has not turned the
     * bar off. Otherwise its visibility is left unchanged.
     */
    private void checkIgnoreBatteryOptimization() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (SettingSP.isAudibleReminder() || SettingSP.isVibrationFeedback()) {
                PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
                if (pm.isIgnoringBatteryOptimizations(getPackageName())
                        || !SettingSP.isShowCloseBatteryOptimizationBar()) {
                    //不会杀死进程
                    mCloseBatteryOptimizationBar.setVisibility(View.GONE);
                }
                else {
                    //可能采取措施,有可能杀死进程
                    mCloseBatteryOptimizationBar.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void ignoreBatteryOptimization() {
        // Asks the system to exempt this package; resolveActivity guards devices with no handler,
        // where startActivity would throw ActivityNotFoundException.
        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);

        intent.setData(Uri.parse("package:" + getPackageName()));

        if (intent.resolveActivity(getPackageManager()) != null) {
            //判断是否可跳转
            startActivity(intent);
        }
    }

    /**
     * Only when the plan has a cover image does this switch the header to a white-on-image style
     * with a dark status bar. With no image nothing is changed, so the light styling set in
     * initBaseView stays.
     */
    protected void updateCoverStatus() {
        if (!TextUtils.isEmpty(mPlanItem.getPlanImage())) {
            //封面图片
            StatusBarCompat.setLightStatusBar(getWindow(), false);
            mCover.setVisibility(View.VISIBLE);
            BlurController.load(mCover, mPlanItem.getPlanImage());
            //标题文字
            mTitle.setTextColor(Color.WHITE);
            //更新封面按钮
            mUpdateCover.setImageResource(R.drawable.update_plan_cover_w);
            //进度条
            mProgressBar.setColor(new int[]{Color.WHITE, Color.parseColor("#66FFFFFF")});
            //计时器
            mTimer.setTextColor(Color.WHITE);
            //完成按钮
            mComplete.setStateBackgroundColor(Color.WHITE, Color.WHITE, Color.WHITE);
            mComplete.setStateTextColor(getResources().getColor(R.color.theme_color),
                    getResources().getColor(R.color.theme_color_press),
                    getResources().getColor(R.color.color_neutrals_999999));
            //倒计时
            mCountDownTime.setTextColor(Color.WHITE);
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.timer_start_w, null);
            if (drawable != null) {
                // Bounds must be set by hand because setCompoundDrawables, unlike the
                // WithIntrinsicBounds variant, draws the drawable with whatever bounds it already
                // has.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                // 在右边添加图标
                mTimer.setCompoundDrawables(null, null, drawable, null);
            }
            // The presenter gets the white start and pause icons so that switching the timer later
            // keeps the white style.
            mBasePresenter.setStart(ResourcesCompat.getDrawable(getResources(), R.drawable.timer_start_w, null));
            mBasePresenter.setPause(ResourcesCompat.getDrawable(getResources(), R.drawable.timer_pause_w, null));
        }
    }

    private void initBaseView() {
        // Starts with a light status bar (dark icons); updateCoverStatus turns it off when a cover
        // image is shown.
        StatusBarCompat.setLightStatusBar(getWindow(), true);
        mCover = findViewById(R.id.cover);
        mTitle = findViewById(R.id.title);
        mUpdateCover = findViewById(R.id.update_cover);
        mTimer = findViewById(R.id.timer);
        mComplete = findViewById(R.id.complete);
        mCountDownParent = findViewById(R.id.count_down);
        mProgressBar = findViewById(R.id.progress_circular);
        mCountDownTime = findViewById(R.id.count_down_text);
        mCloseBatteryOptimizationBar = findViewById(R.id.close_battery_optimization_bar);
        mCloseBatteryOptimizationIcon = findViewById(R.id.close_battery_optimization_icon);
        mCloseBatteryOptimization = findViewById(R.id.close_battery_optimization);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new PlanDetailAdapter( this);
        recyclerView.setAdapter(mAdapter);
        // The callback wraps the adapter so ItemTouchHelper drags move the adapter's data;
        // enableDragItem below uses move_parent as the drag handle.
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(mAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        // 拖拽
        mAdapter.enableDragItem(itemTouchHelper, R.id.move_parent,true);
        mAdapter.setOnItemDragListener(this);
        // 子view的点击事件
        mAdapter.setOnItemChildClickListener(this);
        mAdapter.setOnItemClickListener(this);
        SoftKeyboardSizeWatchLayout keyboardHeight = findViewById(R.id.soft_listener);
        keyboardHeight.setOnResizeListener(this);
        mTitleParent = findViewById(R.id.title_parent);
        // Any size change of the header re-runs the title width limit with the new width.
        mTitleParent.setListener((w, h, ow, oh) -> updateTitleWidth(w));
        // 修改背景
        mUpdateCover.setOnClickListener(new OnMultipleClickListener() {
            @Override
            protected void onMultipleClick(View v) {
                mBasePresenter.updateCover();
            }
        });
        // 计时器开关
        mTimer.setOnClickListener(new OnMultipleClickListener() {
            @Override
            protected void onMultipleClick(View v) {
                mBasePresenter.switchTimer(((TextView)v));
            }
        });
        // 完成按钮
        findViewById(R.id.complete).setOnClickListener(new OnMultipleClickListener() {
            @Override
            protected void onMultipleClick(View v) {
                // Finishing without a dialog only happens when no set has been marked complete, so
                // nothing is lost; otherwise the user is asked to save first.
                if (hasHistory()) {
                    //显示dialog
                    complete();
                } else {
                    finish();
                }
            }
        });

        mTitle.setOnClickListener(new OnMultipleClickListener() {
            @Override
            protected void onMultipleClick(View v) {
                editTitle();
            }
        });
        //关闭电池优化提示
        mCloseBatteryOptimizationIcon.setOnClickListener(new OnMultipleClickListener() {
            @Override
            protected void onMultipleClick(View v) {
                PlanDetailBaseActivity.this.showCloseBatteryDialog();
            }
        });
        //关闭电池优化提示
        mCloseBatteryOptimization.setOnClickListener(new OnMultipleClickListener() {
            @Override
            protected void onMultipleClick(View v) {
                // The system exemption request exists from API 23; onResume re-checks one second
                // later so the bar hides if the user granted it.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    PlanDetailBaseActivity.this.ignoreBatteryOptimization();
                    SettingSP.setShowCloseBatteryOptimizationBar(true);
                }
            }
        });
        addFooterView();
    }

    /**
     * Confirming hides the bar and stores the flag as false, so later calls to
     * checkIgnoreBatteryOptimization keep it hidden.
     */
    private void showCloseBatteryDialog() {
        new BaseTwoButtonTitleDialog(this)
                .setTitleStr("提示").setConnect("后续可在【训练设置】中找到该功能")
                .setLeft("取消").setLeftAction(new BaseTwoButtonTitleDialog.OnClickListener() {
                    @Override
                    public void onClick(AppCompatDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .setRight("关闭提示").setRightAction(new BaseTwoButtonTitleDialog.OnClickListener() {
                    @Override
                    public void onClick(AppCompatDialog dialog) {
                        dialog.dismiss();
                        mCloseBatteryOptimizationBar.setVisibility(View.GONE);
                        SettingSP.setShowCloseBatteryOptimizationBar(false);
                    }
                })
                .show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        setKeepScreen();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted one second later so the bar reflects an exemption the user may have granted in
        // the system dialog while away.
        mCloseBatteryOptimizationBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                PlanDetailBaseActivity.this.checkIgnoreBatteryOptimization();
            }
        }, 1000);
    }

    /**
     * Caps the title width at the smaller of the text's measured width and the header width minus
     * 26dp. A w of 0 or less means the header's current width is used. For example, with a 360px
     * header and 26dp equal to 78px, a 500px title gets 282px and a 120px title gets 120px. The
     * work is posted so it runs after the new text is in the view.
     */
    private void updateTitleWidth(int w) {
        mTitle.post(() -> {
            float textWidth = mTitle.getPaint().measureText(mTitle.getText().toString());
            int width = (w <= 0 ? mTitleParent.getWidth() : w) - SizeUtils.dp2px(26); // 间距
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) mTitle.getLayoutParams();
            linearLayoutParams.width = (int) Math.min(textWidth, width);
            mTitle.setLayoutParams(linearLayoutParams);
        });
    }

    private void setKeepScreen() {
        // Keep-screen-on on any view in the window applies to the whole window while that view is
        // shown.
        mTitle.setKeepScreenOn(SettingSP.isKeepScreen());
    }

    private void editTitle() {
        SingleInputFactory.newInstance().setTitle("修改计划名称").setCompleteListener(new ICompleteListener() {
            @Override
            public void onComplete(SuggestBaseModel model) {
                // setText fires onTextChanged, which saves the new name through updatePlan and
                // re-fits the title width.
                mTitle.setText(model.name);

            }
        }).create(getSupportFragmentManager());
    }

    /**
     * addFooterView must run before the params are changed, since only then does the button have
     * the LinearLayout params that are cast and resized here.
     */
    private void addFooterView() {
        CustomButton addAction = CustomButton.createDefaultBigButton(getContext());
        addAction.setText("添加动作");
        addAction.setOnClickListener(new OnMultipleClickListener() {
            @Override
            protected void onMultipleClick(View v) {
                Intent intent = new Intent(getContext(), SelectActionActivity.class);
                mSelectActionLauncher.launch(intent);
            }
        });
        mAdapter.addFooterView(addAction);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) addAction.getLayoutParams();
        layoutParams.width = SizeUtils.dp2px(214);
        layoutParams.height = SizeUtils.dp2px(50);
        layoutParams.topMargin = SizeUtils.dp2px(50);
        layoutParams.bottomMargin = SizeUtils.dp2px(16);
        layoutParams.gravity = Gravity.CENTER;
        addAction.setLayoutParams(layoutParams);
    }

    private void addAction(ArrayList<ActionLibraryAction> list) {
        if (list != null) {
            // The presenter turns the picked library actions into PlanActions, which are added
            // after the existing rows.
            List<PlanAction> planActions = mBasePresenter.transformList(list);
            mAdapter.addData(planActions);
        }
    }

    @Override
    public void loadComplete(PlanDetailModel model) {
        // Replaces the whole list with the loaded plan's actions.
        mAdapter.setNewData(model.result);
    }

    public void updateCover(Uri uri) {
        // A null uri, such as a cancelled pick, leaves the current cover unchanged; otherwise the
        // uri string becomes the plan image and the header is restyled.
        if (uri != null) {
            mPlanItem.setPlanImage(uri.toString());
            updateCoverStatus();
        }
    }

    @Override
    public void selectImage() {
        // Requests a 16:9 crop limited to 1920 by 1920 and uploaded; the result comes back through
        // selectComplete.
        mSelectImgPresenter.setAspectX(16).setAspectY(9)
                .setMaxWidth(1920).setMaxHeight(1920)
                .setNeedUpload(true).setNeedCroup(true)
                .selectImage();
    }

    @Override
    public void selectComplete(Uri uri) {
        updateCover(uri);
    }

    @Override
    public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

    }

    /**
     * Swaps the row background only while it is being dragged; onItemDragEnd restores it.
     */
    @Override
    public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
        View view = viewHolder.itemView;
        View move = view.findViewById(R.id.move_background);
        move.setBackgroundResource(R.drawable.plan_detail_item_moving_background);
    }

    @Override
    public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
        View view = viewHolder.itemView;
        View move = view.findViewById(R.id.move_background);
        move.setBackgroundResource(R.drawable.plan_detail_item_background);
        // Lets the adapter refresh after the move, then updatePlan records the new action order.
        mAdapter.onItemDragEndRefresh(pos);
        updatePlan();
    }

    /**
     * Routes taps by view id: add a set, open the setting menu, or show the main or sub action
     * details.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.add_new) {
            addNewAction(position);
        } else if (view.getId() == R.id.setting){
            showSettingDialog(view, position);
        } else if (view.getId() == R.id.icon || view.getId() == R.id.main_icon) {
            showActionDialog(position);
        } else if (view.getId() == R.id.sub_icon) {
            showSubActionDialog(position);
        }
    }

    /**
     * The new set copies the reps and weight of the action's last set. With no sets yet it uses 8
     * reps and the action's own weight; for example, after a last set of 10 reps at 40, the new
     * set is also 10 at 40.
     */
    private void addNewAction(int pos) {
        PlanAction action = mAdapter.getItem(pos);
        if (action != null) {
            List<ActionCount> counts = action.getGroups();
            // A missing list is replaced with a new one, which setGroups stores back on the action
            // below.
            if (counts == null) {
                counts = new ArrayList<>();
            }
            ActionCount lastCount = new ActionCount();
            if (counts.size() > 0) {
                ActionCount actionCount = counts.get(counts.size() - 1);
                lastCount.setCount(actionCount.getCount());
                lastCount.setWeight(actionCount.getWeight());
            } else {
                lastCount.setCount(8);
                lastCount.setWeight(action.getWeight());
            }
            // 超级训练
            if (action.isSupperAction()) {
                List<ActionCount> subCounts = action.getSubGroups();
                if (subCounts == null) {
                    subCounts = new ArrayList<>();
                }
                ActionCount newCount = new ActionCount();
                if (subCounts.size() > 0) {
                    ActionCount actionCount = subCounts.get(subCounts.size() - 1);
                    newCount.setCount(actionCount.getCount());
                    newCount.setWeight(actionCount.getWeight());
                } else {
                    newCount.setCount(8);
                    newCount.setWeight(action.getWeight());
                }
                subCounts.add(newCount);
                action.setSubGroups(subCounts);
            }
            counts.add(lastCount);
            action.setGroups(counts);
            mAdapter.notifyDataSetChanged();
            updatePlan();
        }
    }

    /**
     * The helper is given this view, the adapter and the idea launcher, so note edits return
     * through mAddIdeaLauncher's callback.
     */
    private void showSettingDialog(View view, int pos) {
        new SettingDialogHelper()
                .setDialogView(this)
                .setActivity(this)
                .setAdapter(mAdapter)
                .setAddIdeaLauncher(mAddIdeaLauncher)
                .showSettingDialog(view, pos);
    }

    /**
     * Copies the row's display fields into a new ActionLibraryAction marked only-show, so the
     * detail dialog shows the action without offering to pick it.
     */
    private void showActionDialog(int position) {
        PlanAction item = mAdapter.getItem(position);
        BaseActivity activity = getActivity();
        if (item != null && activity != null) {
            ActionLibraryAction action = new ActionLibraryAction();
            action.setActionName(item.getActionName());
            action.setActionModeName(item.getActionModeName());
            action.setWeight(item.getWeight());
            action.setWeightUnit(item.getWeightUnit());
            action.setActionLevelName(item.getActionLevelName());
            action.setActionTypeName(item.getActionTypeName());
            action.setActionPositionName(item.getActionPositionName());
            action.setActionImage(item.getActionImage());
            action.setOnlyShow(true);
            ActionDetailDialog.onlyShow(activity, action);
        }
    }

    /**
     * Same as showActionDialog, but built from the row's sub action fields.
     */
    private void showSubActionDialog(int pos) {
        PlanAction item = mAdapter.getItem(pos);
        BaseActivity activity = getActivity();
        if (item != null && activity != null) {
            ActionLibraryAction action = new ActionLibraryAction();
            action.setActionName(item.getSubActionName());
            action.setActionModeName(item.getSubActionModeName());
            action.setWeight(item.getSubWeight());
            action.setWeightUnit(item.getSubWeightUnit());
            action.setActionLevelName(item.getSubActionLevelName());
            action.setActionTypeName(item.getSubActionTypeName());
            action.setActionPositionName(item.getSubActionPositionName());
            action.setActionImage(item.getSubActionImage());
            action.setOnlyShow(true);
            ActionDetailDialog.onlyShow(activity, action);
        }
    }

    @Override
    public void OnSoftPop(int i) {
    }

    /**
     * Closing the keyboard also removes focus from whichever EditText had it, so its cursor does
     * not stay active.
     */
    @Override
    public void OnSoftClose() {
        Log.d("ObreLio", "OnSoftClose");
        View currentFocus = this.getWindow().getDecorView().findFocus();
        if (currentFocus instanceof EditText) {
            currentFocus.clearFocus();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels any running countdown, unbinds from its service and turns keep-screen-on off
        // again.
        super.onDestroy();
        if (mCountDownHelper != null) {
            mCountDownHelper.cancelCountDown();
            mCountDownHelper.unbind();
        }
        // The presenter and TimeCountManager are released after the countdown is stopped.
        mBasePresenter.onDestroy();
        TimeCountManager.get().destroy();
        mTitle.setKeepScreenOn(false);

    }

    /**
     * Lets the presenter and dialogs that hold this view reach the shared countdown.
     */
    @Override
    public CountDownHelper getCountDownHelper() {
        return this.mCountDownHelper;
    }

    /**
     * Acts only when the ring is hidden and time remains, so repeated calls while it is showing
     * are ignored. The ring's max is total and its progress is set to the remaining time, so it
     * shrinks as time runs down.
     */
    @Override
    public void showCountDown(int current, int total, PlanAction action, boolean timerCountDown) {
        // 准备恢复计数
        if (current < total && mCountDownParent.getVisibility() == View.GONE) {
            mCountDownParent.setVisibility(View.VISIBLE);
            mProgressBar.setMax(total);
            mProgressBar.setProgress(current);
            mCountDownHelper.setMaxTime(total);
            mCountDownHelper.setListener(new CountdownService.CountDownListener() {
                @Override
                public void count(long passed, long total) {
                    long mills = total - passed;
                    if (mills < 0) {
                        mCountDownParent.setVisibility(View.GONE);
                        return;
                    }
                    // Rounds the seconds shown upwards: 2500 ms remaining shows 3, 999 ms shows 1.
                    // Once the remaining time drops below zero the ring hides.
                    int s = (int)(mills / 1000 + 1);
                    mProgressBar.setProgress((int) mills);
                    mCountDownTime.setText(String.valueOf(s));
                }
            });
            // When timerCountDown is false the listener is attached without starting a new
            // countdown, so one that is already running just resumes updating the ring.
            if (timerCountDown) {
                mCountDownHelper.setMaxTime(total);
                mCountDownHelper.startCountDown();
            }
            // Tapping the ring hides it and opens the countdown dialog with the current max time
            // for this action.
            mCountDownParent.setOnClickListener(new OnMultipleClickListener() {
                @Override
                protected void onMultipleClick(View v) {
                    mCountDownParent.setVisibility(View.GONE);
                    TimerCountDownDialog.show(
                            PlanDetailBaseActivity.this,
                            (int)mCountDownHelper.getMaxTime(),
                            true,
                            action);
                }
            });
        }
    }

    @Override
    public void openTimer() {
        mCountDownParent.setVisibility(View.GONE);
        mBasePresenter.openTimer(mTimer);
    }

    @Override
    public void countComplete() {
        mComplete.setText("完成");
    }

    /**
     * Cancelling only dismisses the dialog; saving hands off to the subclass's savePlanHistory.
     */
    protected void complete() {
        MyAlertFragment.builder()
                .setTitle("保存训练记录")
                .setContent("确定保存本次训练记录吗？")
                .setLeftText("取消").setLeftAuction(new MyAlertFragment.onAuction() {
            @Override
            public void auction(DialogFragment dialog, View v) {
                dialog.dismiss();
            }
        })
                .setRightText("保存").setRightAuction(new MyAlertFragment.onAuction() {
            @Override
            public void auction(DialogFragment dialog, View v) {
                dialog.dismiss();
                PlanDetailBaseActivity.this.savePlanHistory();
            }
        })
                .create(this);
    }

    /**
     * Runs on every title change, including setText, so each rename is saved at once; -1 makes
     * updateTitleWidth use the header's current width.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        updatePlan();
        updateTitleWidth(-1);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }


    @Override
    public void setEdit() {
        updatePlan();
    }

    @Override
    public void savePlanHistorySuccess() {
        // The stored draft is cleared only after a successful save, so an unsaved session's
        // snapshot remains in HistoryManager.
        HistoryManager manager = HistoryManager.getManager();
        manager.clear();
        Toast.makeText(getContext(), "保存成功！", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Returns true when any set of any action is marked complete; actions with no set list are
     * skipped. The break only leaves the inner loop, but the result stays true. For example, one
     * completed set among ten actions is enough.
     */
    public boolean hasHistory() {
        List<PlanAction> actions = mAdapter.getData();
        boolean hasHistory = false;
        for (PlanAction action: actions) {
            if (action.getGroups() != null) {
                for (ActionCount count: action.getGroups()) {
                    if (count.isComplete()) {
                        hasHistory = true;
                        break;
                    }
                }
            }
        }
        return hasHistory;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A plain row tap toggles that row's open state in the adapter.
        mAdapter.switchOpen(position);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch-down anywhere first hides the keyboard and clears focus. The event is still
        // passed on, so the tap itself works as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (view != null) {
                KeyboardUtils.hideSoftInput(view);
                view.clearFocus();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
