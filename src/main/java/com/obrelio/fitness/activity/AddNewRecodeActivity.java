/*
 * Shows one workout record as a scrollable list of exercises under a zoomable header image, and
 * lets the user edit the record in place. The body id arrives in the intent, and
 * AddNewRecodePresenter loads and persists the data. The presenter reports back through the
 * AddNewRecodeView callbacks loadDataComplete and loadHeadImageComplete. Every edit changes the
 * in-memory FitnessBody and the adapter's list first, refreshes the list, then calls the
 * presenter. mBody and the adapter usually share one action list, so index-based edits line up
 * between them. A pull past the header opens a share flow that renders the record to an image.
 */
package com.obrelio.fitness.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.obrelio.fitness.R;
import com.obrelio.fitness.adapter.AuctionAdapter;
import com.obrelio.fitness.base.FitnessAction;
import com.obrelio.fitness.base.FitnessBody;
import com.obrelio.fitness.base.FitnessBodyName;
import com.obrelio.fitness.base.FitnessCount;
import com.obrelio.fitness.fragment.AddActionFragment;
import com.obrelio.fitness.fragment.AddCountFragment;
import com.obrelio.fitness.fragment.EditBodyFragment;
import com.obrelio.fitness.fragment.dialog.MyAlertFragment;
import com.obrelio.fitness.fragment.dialog.SelectBodyDialogFragment;
import com.obrelio.fitness.fragment.dialog.SelectImageDialogFragment;
import com.obrelio.fitness.fragment.dialog.SelectWeightTypeDialogFragment;
import com.obrelio.fitness.fragment.dialog.ShowExtraDialogFragment;
import com.obrelio.fitness.inter.ScrollZoomImageAnimationListener;
import com.obrelio.fitness.presenter.AddNewRecodePresenter;
import com.obrelio.fitness.util.ALiUtils;
import com.obrelio.fitness.util.ScrollZoomImageAnimationUtils;
import com.obrelio.fitness.util.Utils;
import com.obrelio.fitness.view.AddNewRecodeView;
import com.obrelio.fitness.widget.AndHeaderRecyclerDecoration;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.githang.statusbar.StatusBarTools;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加新的健身记录
 *
 */
public class AddNewRecodeActivity
    extends BaseActivity
    implements View.OnClickListener
    , SelectBodyDialogFragment.SelectBodyListener
    , BaseQuickAdapter.OnItemChildClickListener
    , BaseQuickAdapter.OnItemChildLongClickListener
    , BaseQuickAdapter.OnItemLongClickListener
    , AddNewRecodeView
    , ScrollZoomImageAnimationListener, AddActionFragment.AddActionListener {

    /**
     * Intent extra key whose long value is the id of the FitnessBody to show; initData reads it.
     */
    public static final String RECODE_ID = "RECODE_ID";
    private ImageView mRecodeImg;
    private TextView mRecodeName;
    private TextView mRecodeNameTitle;
    private View mShareHint;
    private ImageView mTitleBackground;
    private AuctionAdapter mAdapter;
    private FitnessBody mBody;
    private AddNewRecodePresenter mPresenter;
    /**
     * Scroll offset in pixels at which the title bar turns opaque. It is so large before the
     * header image loads that the title bar stays hidden until loadHeadImageComplete sets the real
     * value.
     */
    private int mAlphaHeight = 10000;//变透明的高度
    private ScrollZoomImageAnimationUtils mAnimationUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_recode);
        // initView must run before initData: the presenter's callbacks use mAdapter,
        // mAnimationUtils and the header views that initView creates.
        initView();
        initData();
    }

    private void initData() {
        mPresenter = new AddNewRecodePresenter(this);
        Intent intent = getIntent();
        // Falls back to -1 when the extra is missing, and that value is passed on to the presenter
        // unchanged.
        long bodyId = intent.getLongExtra(RECODE_ID, -1);
        mPresenter.loadData(bodyId);
    }

    private void inflateHeader() {
        // Asks the presenter for the header image of the current body; the result comes back
        // through loadHeadImageComplete. mBody must already be set.
        mPresenter.loadHeadImage(mBody);
    }

    private void initView() {
        int statusBarHeight = StatusBarTools.getStatusBarHeight(this);
        View statusBar = findViewById(R.id.status_bar);
        // The cast requires the status-bar placeholder to sit in a LinearLayout. Its height is set
        // to the real status bar height so content starts below it.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusBar.getLayoutParams();
        layoutParams.height = statusBarHeight;
        statusBar.setLayoutParams(layoutParams);

        findViewById(R.id.add_new_auction).setOnClickListener(this);
        findViewById(R.id.copy_recode_to_plan).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);

        mTitleBackground = findViewById(R.id.title_bar);
        // The header is inflated with no parent and then added as the adapter's header view, so it
        // scrolls with the exercise list.
        View headerView = View.inflate(this, R.layout.include_add_recode_header, null);
        headerView.findViewById(R.id.set_background).setOnClickListener(this);
        headerView.findViewById(R.id.show_extra).setOnClickListener(this);
        mRecodeImg = headerView.findViewById(R.id.recode_img);
        mRecodeName = headerView.findViewById(R.id.recode_name);
        View tempView = headerView.findViewById(R.id.share_hint_parent);
        mShareHint = tempView.findViewById(R.id.share_hint);
        mRecodeName.setOnClickListener(this);

        mRecodeNameTitle = findViewById(R.id.recode_name_title);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new AndHeaderRecyclerDecoration(SizeUtils.dp2px(8)));
        mAdapter = new AuctionAdapter(new ArrayList<FitnessAction>());
        recyclerView.setAdapter(mAdapter);
        mAdapter.addHeaderView(headerView);
        mAdapter.setOnItemChildClickListener(this);
        mAdapter.setOnItemChildLongClickListener(this);
        mAdapter.setOnItemLongClickListener(this);

        // Wires the pull-to-zoom effect: touches on the list drive the header image's size, and
        // tempView is the share-hint container. The 200dp height is only a start value;
        // loadHeadImageComplete replaces it with the real image height.
        mAnimationUtils = new ScrollZoomImageAnimationUtils();
        mAnimationUtils.setOnTouchView(recyclerView);
        mAnimationUtils.setTempView(tempView);
        mAnimationUtils.setZoomView(mRecodeImg);
        mAnimationUtils.setKeepDistance(SizeUtils.dp2px(120));
        mAnimationUtils.setSize(ScreenUtils.getScreenWidth(), SizeUtils.dp2px(200));
        mAnimationUtils.setMoreListener(this);
        // The listener's status-bar height is read at construction, which happens here.
        recyclerView.addOnScrollListener(new MyRecyclerScrollListener());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recode_name:
                SelectBodyDialogFragment.create(this).setSelectListener(this);
                break;
            case R.id.add_new_auction:
                AddActionFragment.Builder.builder().setHint("请输入动作名").setListener(this).show(getContext());
                break;
            case R.id.back:
                finish();
                break;
            case R.id.set_background:
                //设置日记背景图
                selectHeaderImage();
                break;
            case R.id.show_extra:
                //查看或编辑备注
                ShowExtraDialogFragment.create(this)
                        .setBodyId(mBody.getId())
                        .setConnect(mBody.getExtra())
                        .setExtraListener(new ShowExtraDialogFragment.EditExtraListener() {
                            @Override
                            public void onEdit(String extra) {
                                mBody.setExtra(extra);
                            }
                        });
                break;
            case R.id.copy_recode_to_plan:
                //弹出确认对话框
                showCopyHint();
                break;

        }
    }

    /**
     * 选择头部
     */
    private void selectHeaderImage() {
        SelectImageDialogFragment.create(this, new SelectImageDialogFragment.SelectCallBack() {
            @Override
            public void onSuccess(final Bitmap bitmap) {
                // The chosen bitmap is shown at once, before the upload finishes. The presenter
                // only learns the new object key and pixel size once the upload reports success.
                loadHeadImageComplete(new BitmapDrawable(getContext().getResources(), bitmap));
                ALiUtils.uploadHeadImage(getActivity(), bitmap, new ALiUtils.UploadCallBack() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        super.onSuccess(request, result);
                        mPresenter.updateHeaderImage(mBody.getId(), request.getObjectKey(), bitmap.getWidth(), bitmap.getHeight());
                    }
                });
            }
        });
    }

    private void showCopyHint() {
        // The left button confirms and goes on to ask for a plan name; the right button only
        // dismisses.
        MyAlertFragment.builder()
                .setTitle("提示")
                .setContent("是否将本次健身记录添加到计划中？")
                .setLeftText("确定")
                .setLeftAuction(new MyAlertFragment.onAuction() {
                    @Override
                    public void auction(DialogFragment fragment, View v) {
                        fragment.dismiss();
                        copyRecodeToPlan();
                    }
                })
                .setRightText("取消")
                .setRightAuction(new MyAlertFragment.onAuction() {
                    @Override
                    public void auction(DialogFragment fragment, View v) {
                        fragment.dismiss();
                    }
                })
                .create(this);
    }

    private void copyRecodeToPlan() {
        EditBodyFragment.Builder.builder()
                .setHint("请输入计划名")
                .setListener(new SelectBodyDialogFragment.SelectBodyListener() {
                    @Override
                    public void onSelect(FitnessBodyName body) {
                        // The entered name becomes the body's show name before copying. This also
                        // changes the title shown for this record the next time the header text is
                        // set.
                        mBody.setShowName(body.getBodyName());
                        // The copy takes the adapter's current list, so unsaved order and edits
                        // shown on screen are what get copied.
                        mPresenter.copyRecodeToPlan(mBody, mAdapter.getData());
                    }
                }).show(getActivity());
    }

    @Override
    public void addAction(String auctionName) {
        // Builds a new exercise with the current time. No id is set here, only the body id.
        final FitnessAction action = new FitnessAction();
        action.setActionName(auctionName);
        action.setBodyId(mBody.getId());
        action.setTime(System.currentTimeMillis());
        List<FitnessAction> actions = mBody.getActions();
        if (actions == null) {
            actions = new ArrayList<>();
        }
        // Inserted at index 0 so the newest exercise is first. The same list object is set on both
        // mBody and the adapter, which keeps their positions aligned.
        actions.add(0, action);
        mBody.setActions(actions);
        mAdapter.setNewData(actions);
        // Opens the unit picker before the action is handed to the presenter. The picker's
        // callback later changes the same action object.
        showSelectWeightTypeSelect(action);
        mPresenter.addAction(action, mBody.getId());
    }

    private void showSelectWeightTypeSelect(final FitnessAction action) {
        SelectWeightTypeDialogFragment.create(getActivity()).setSelectListener(new SelectWeightTypeDialogFragment.SelectWidgetTypeListener() {
            @Override
            public void onSelect(int type) {
                // Sets the unit type (0 renders as KG in startMore; any other value as LB),
                // redraws every row, then saves the type.
                action.setType(type);
                mAdapter.notifyDataSetChanged();
                mPresenter.updateActionType(action);
            }
        });
    }

    /**
     * 点击事件
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        switch (view.getId()) {
            case R.id.action_widget_type:
            case R.id.auction_unit:
                showSelectWeightTypeSelect(mAdapter.getItem(position));
                break;
            case R.id.edit_count:
                // Unlike the other cases, this one reads the action at the click position as soon
                // as the click happens.
                final FitnessAction action = mAdapter.getData().get(position);
                if (action.getCounts() != null && action.getCounts().size() > 0) {
                    for (FitnessCount count : action.getCounts()) {
                        mPresenter.deleteCount(count);
                    }
                    action.getCounts().clear();
                }
            // No break above: edit_count hands each of the action's counts to deleteCount, clears
            // them, then falls through here to open the same add-count dialog as
            // add_new_count.
            case R.id.add_new_count:
            case R.id.flow_layout:
                AddCountFragment.Builder.builder().setListener(new AddCountFragment.AddCountListener() {
                    @Override
                    public void addCount(double weight, int count) {
                        // The action is read again by position when the dialog returns, not when
                        // it opened. If the list changes meanwhile, the set goes to whichever
                        // action is now at that position.
                        FitnessAction action = mAdapter.getData().get(position);
                        List<FitnessCount> counts = action.getCounts();
                        if (counts == null) {
                            counts = new ArrayList<>();
                        }
                        FitnessCount fc = new FitnessCount();
                        fc.setWeight(weight);
                        fc.setCount(count);
                        fc.setActionId(action.getId());
                        fc.setTime(System.currentTimeMillis());
                        // New sets are appended, so set numbers in the share image follow the
                        // order of entry.
                        counts.add(fc);
                        action.setCounts(counts);
                        mAdapter.notifyDataSetChanged();
                        // Points mBody at the adapter's list again, which covers the case where a
                        // new counts list was just created.
                        mBody.setActions(mAdapter.getData());

                        // Passes the action's id as it is now. For an action added this session,
                        // that is whatever the presenter has set on it.
                        addFitnessCount(action.getId(), fc);
                    }
                }).show(getContext());
                break;
            case R.id.auction_name:
                TextView tv = (TextView) view;
                // Prefills the dialog with the current name shown in the tapped TextView.
                AddActionFragment.Builder.builder()
                        .setHint("请输入要修改的动作名")
                        .setConnect(tv.getText().toString())
                        .setListener(new AddActionFragment.AddActionListener() {
                            @Override
                            public void addAction(String auctionName) {
                                FitnessAction action = mAdapter.getData().get(position);
                                action.setActionName(auctionName);
                                mAdapter.notifyDataSetChanged();
                                // Also renames the entry in mBody's list at the same position.
                                // Since both usually hold the same list, this normally sets the
                                // same object a second time.
                                mBody.getActions().get(position).setActionName(auctionName);
                                updateAuctionName(action);
                            }
                        }).show(getContext());
                break;
            case R.id.delete:
                // The action is captured before removal, because remove drops it from the
                // adapter's data.
                FitnessAction removedAction = mAdapter.getData().get(position);
                mAdapter.remove(position);
                deleteAction(removedAction);
                break;
        }
    }

    private void updateAuctionName(FitnessAction action) {
        mPresenter.updateAuctionName(action);
    }

    private void addFitnessCount(Long actionId, FitnessCount fc) {
        mPresenter.addFitnessCount(actionId, fc);
    }

    private void updateAuctionExtra(FitnessAction action, String auctionExtra) {
        mPresenter.updateAuctionExtra(action, auctionExtra);
    }

    /**
     * 长按事件
     */
    @Override
    public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
        // Only a long press on a row's set area turns on delete mode for that row. It returns true
        // to consume the event; other views return false so the press is passed on.
        if (view.getId() == R.id.flow_layout) {
            mAdapter.getData().get(position).setShowDelete(true);
            mAdapter.notifyDataSetChanged();
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back first leaves delete mode: it clears only the first flagged action and consumes the
        // press. With several flagged rows, each press clears one more, and only a press with none
        // flagged closes the screen.
        for (FitnessAction action : mAdapter.getData()) {
            if (action.isShowDelete()) {
                action.setShowDelete(false);
                mAdapter.notifyDataSetChanged();
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
        // The position is captured when the press happens and reused in the confirm callback.
        // Removal and deletion run only if the user confirms.
        final FitnessAction data = mAdapter.getItem(position);
        if (data != null) {
            MyAlertFragment.builder()
                    .setTitle("注意")
                    .setContent("确定删除该条记录吗？")
                    .setLeftText("确定")
                    .setLeftAuction(new MyAlertFragment.onAuction() {
                        @Override
                        public void auction(DialogFragment fragment, View v) {
                            fragment.dismiss();
                            mAdapter.remove(position);
                            deleteAction(data);
                        }
                    })
                    .setRightText("取消")
                    .setRightAuction(new MyAlertFragment.onAuction() {
                        @Override
                        public void auction(DialogFragment fragment, View v) {
                            fragment.dismiss();
                        }
                    })
                    .create(getActivity());
        }
        // Always consumes the long press, even when there is no item at that position.
        return true;
    }

    private void deleteAction(FitnessAction data) {
        mPresenter.deleteAction(data);
    }

    /**
     * 选择部位回调
     */
    @Override
    public void onSelect(FitnessBodyName body) {
        // Updates the in-memory body first, because inflateHeader reads mBody, and only then saves
        // the chosen body part.
        mBody.setBodyNameId(body.getId());
        mBody.setBodyName(body.getBodyName());
        inflateHeader();
        mPresenter.updateBody(mBody.getId(), body.getId(), body.getBodyName());
    }

    /**
     * 加载数据回调
     */
    @Override
    public void loadDataComplete(FitnessBody body) {
        // The adapter takes the body's own action list, so later edits through either reference
        // change both.
        mBody = body;
        inflateHeader();
        mAdapter.setNewData(mBody.getActions());
    }

    @Override
    public void loadHeadImageComplete(Drawable drawable) {
        // Scales the image to the screen width while keeping its aspect ratio, with a 150dp
        // minimum height. Example at 3 px per dp on a 1080px screen: a 1080×720 image gives 720px
        // and mAlphaHeight 570. A 1000×100 image gives 108, which is raised to 450.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        float mRecodeImgHeight = (float) height / width * ScreenUtils.getScreenWidth();
        final int finalHeight = (int) (mRecodeImgHeight < SizeUtils.dp2px(150) ? SizeUtils.dp2px(150) : mRecodeImgHeight);
        // The title bar fades in once the list has scrolled to about 50dp above the header's
        // bottom edge.
        mAlphaHeight = finalHeight - SizeUtils.dp2px(50);

        ViewGroup.LayoutParams layoutParams = mRecodeImg.getLayoutParams();
        layoutParams.height = finalHeight;
        mRecodeImg.setLayoutParams(layoutParams);
        mRecodeImg.setImageDrawable(drawable);
        // The zoom helper gets the final size, so the pull-to-zoom starts from the real header
        // height.
        mAnimationUtils.setSize(ScreenUtils.getScreenWidth(), finalHeight);
        mAnimationUtils.startAnimation();

        // With neither name set, a fixed chest-workout title is used. Otherwise the show name
        // wins, and a plain body name gets the record suffix. The same text goes into the header
        // and the title bar.
        if (TextUtils.isEmpty(mBody.getBodyName()) && TextUtils.isEmpty(mBody.getShowName())) {
            mRecodeName.setText("胸部锻炼记录");
            mRecodeNameTitle.setText("胸部锻炼记录");
        } else {
            String temp = TextUtils.isEmpty(mBody.getShowName()) ? mBody.getBodyName() + "部锻炼记录" : mBody.getShowName();
            mRecodeName.setText(temp);
            mRecodeNameTitle.setText(temp);
        }

        // Posted so the copy runs after the new height and drawable are laid out. mRecodeImg's
        // width is then its measured value.
        mRecodeImg.post(new Runnable() {
            @Override
            public void run() {
                //截取头图底部与标题栏等高的部分作为标题栏背景
                int titleBarHeight = SizeUtils.dp2px(50) + StatusBarTools.getStatusBarHeight(getContext());
                // RGB_565 gives an opaque bitmap exactly as tall as the title bar plus status bar.
                Bitmap bitmap = Bitmap.createBitmap(mRecodeImg.getWidth(), titleBarHeight, Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bitmap);
                // Shifts the canvas up so only the bottom strip of the header is drawn. Example:
                // height 720, title area 150 + 72 = 222, so rows 498 to 720 fill the bitmap.
                int translate = (finalHeight - titleBarHeight);
                canvas.translate(0, -translate);
                mRecodeImg.draw(canvas);

                // The strip is set while hidden; the scroll listener decides when it shows.
                mTitleBackground.setVisibility(View.INVISIBLE);
                mTitleBackground.setImageBitmap(bitmap);
            }
        });
    }

    @Override
    public void startMore() {
        //开始更多事件
        if (mShareHint.getVisibility() == View.VISIBLE) {
            // The share layout is built off-screen from the current title, header drawable and the
            // adapter's list in its on-screen order.
            View shareView = View.inflate(this, R.layout.include_my_record_history_share, null);
            ((TextView) shareView.findViewById(R.id.title)).setText(mRecodeName.getText());
            ((ImageView) shareView.findViewById(R.id.header)).setImageDrawable(mRecodeImg.getDrawable());
            LinearLayout shareList = shareView.findViewById(R.id.share_list);

            List<FitnessAction> actions = mAdapter.getData();
            int[] colors = Utils.getColors(this);
            for (FitnessAction temp : actions) {
                View item = View.inflate(getContext(), R.layout.include_my_recode_share_item, null);
                ((TextView) item.findViewById(R.id.item_title)).setText(temp.getActionName());
                // Example line: set 2 of 10 reps at 62.5 with type 0 reads "第2组 10次 * 62.5KG".
                String typeName = temp.getType() == 0 ? "KG" : "LB";
                List<FitnessCount> counts = temp.getCounts();
                if (counts != null) {
                    LinearLayout itemList = item.findViewById(R.id.share_item);
                    for (int i = 0; i < counts.size(); i++) {
                        FitnessCount count = counts.get(i);
                        View v = View.inflate(getContext(), R.layout.include_my_recode_share_count_item, null);
                        TextView textView = v.findViewById(R.id.share_count_item);
                        String weight = count.getWeight().toString();
                        // Whole weights drop the decimal: 60.0 becomes "60", while 62.5 stays
                        // "62.5".
                        if (count.getWeight() - count.getWeight().intValue() == 0) {
                            weight = count.getWeight().intValue() + "";
                        }
                        String str = "第" + (i + 1) + "组 " + count.getCount() + "次 * " + weight + typeName;
                        textView.setText(str);
                        // Dot colors cycle through the palette. With 5 colors, set 6 reuses the
                        // first one.
                        v.findViewById(R.id.point).setBackgroundColor(colors[i % colors.length]);
                        itemList.addView(v);
                    }
                }
                shareList.addView(item);
            }
            //这里开始截图
            Bitmap bitmap = Utils.createBitmapByView(shareView);
            // The current time in milliseconds is the file name, so each share writes a new
            // gallery image.
            Uri uri = Utils.saveBmp2Gallery(getActivity(), bitmap, String.valueOf(System.currentTimeMillis()));
            // No Uri when the image could not be written, so there is nothing to share.
            if (uri == null) {
                return;
            }
            KLog.d(uri.toString());
            //这里开始分享
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/png");
            // The grant flags let the chosen app read the image through the content Uri.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(shareIntent, "分享训练记录"));
        }
    }

    @Override
    public void moreDistance(int distance) {
        // Shows the share hint once the pull passes 20dp and hides it below that. Each branch
        // checks the current state first, so visibility only changes on a crossing.
        if (distance > SizeUtils.dp2px(20)) {
            if (mShareHint.getVisibility() == View.GONE) {
                mShareHint.setVisibility(View.VISIBLE);
            }
        } else {
            if (mShareHint.getVisibility() == View.VISIBLE) {
                mShareHint.setVisibility(View.GONE);
            }
        }
    }

    private class MyRecyclerScrollListener extends RecyclerView.OnScrollListener {

        /**
         * Running sum of scroll deltas, used as the list's scroll offset from the top.
         */
        private int mDy;
        int mStatusBarHeight = StatusBarTools.getStatusBarHeight(getContext());

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            mDy += dy;
            // The title bar, and its copied strip of the header, show once the offset reaches
            // mAlphaHeight less the status bar height. Example: 570 − 72 = 498px. Both hide again
            // when the offset falls below it.
            if (mDy >= mAlphaHeight - mStatusBarHeight) {
                mTitleBackground.setVisibility(View.VISIBLE);
                mRecodeNameTitle.setVisibility(View.VISIBLE);
            } else {
                mTitleBackground.setVisibility(View.GONE);
                mRecodeNameTitle.setVisibility(View.GONE);
            }
        }
    }
}
