/*
 * Card for one action in a plan. It inflates its layout once and binds the header in setData,
 * where it chooses between a superset style with two icons and a normal style with one icon and a
 * tag line. setData also creates the helper that later builds the per-set rows. openCard shows
 * those rows and the remark, while closeCard hides them and shows the progress bar indicator
 * instead. bindDetailView and bindLeftSlideUtils must be called before setData, because the helper
 * copies them when it is built. openCard needs setData to have run first, since it uses that
 * helper.
 */
package com.obrelio.fitness.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.obrelio.fitness.R;
import com.obrelio.fitness.modle.ActionCount;
import com.obrelio.fitness.modle.PlanAction;
import com.obrelio.fitness.util.Utils;
import com.obrelio.fitness.util.plan.IPlanDetailHelper;
import com.obrelio.fitness.util.plan.PlanDetailItemHelper;
import com.obrelio.fitness.util.plan.PlanDetailSupperItemHelper;
import com.obrelio.fitness.view.IPlanDetailAdaperView;
import com.obrelio.fitness.widget.slideView.DefaultLeftSlideHelper;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

public class PlanDetailItemView extends FrameLayout {

    private View mSupperIcon;
    private View mSupperTitleIcon;

    private SimpleDraweeView mIcon;
    private SimpleDraweeView mMainIcon;
    private SimpleDraweeView mSubIcon;

    private TextView mTag;
    private TextView mTitle;

    private IPlanDetailHelper mItemHelper;
    private IPlanDetailAdaperView mDetailView;
    private DefaultLeftSlideHelper mLeftSlideUtils;
    private PlanAction mAction;

    private TextView mIdea;
    private LinearLayout mCountList;
    private PlanDetailIndicator mIndicatorParent;
    private Group mOpenId;

    public PlanDetailItemView(Context context) {
        super(context);
        init();
    }

    public PlanDetailItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlanDetailItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();

    }

    private void init() {
        // Inflating against this without attaching resolves the root's layout params for a
        // FrameLayout, and addView then attaches it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.include_plan_deatil_action, this, false);
        addView(view);

        // Must run after addView, or findViewById would find none of the inflated children.
        initView();
    }

    public void bindDetailView(IPlanDetailAdaperView detailView) {
        this.mDetailView = detailView;
    }

    public void bindLeftSlideUtils(DefaultLeftSlideHelper leftSlideUtils) {
        this.mLeftSlideUtils = leftSlideUtils;
    }

    private void initView() {
        mIcon = findViewById(R.id.icon);

        mSupperIcon = findViewById(R.id.super_icon);
        mMainIcon = findViewById(R.id.main_icon);
        mSubIcon = findViewById(R.id.sub_icon);

        mTitle = findViewById(R.id.title);
        mTag = findViewById(R.id.tag);
        mSupperTitleIcon = findViewById(R.id.supper_action_title_left_icon);

        mIndicatorParent = findViewById(R.id.indicator_parent);
        mIdea = findViewById(R.id.history_idea);
        mCountList = findViewById(R.id.count_list);
        mOpenId = findViewById(R.id.open_id);
    }

    public void setData(BaseViewHolder holder, PlanAction item) {
        mAction = item;
        // A new helper is built on each bind, matching the action type, so a recycled view never
        // keeps the previous item's helper.
        if (item.isSupperAction()) {
            mItemHelper = new PlanDetailSupperItemHelper(getContext())
                    .setDetailView(mDetailView)
                    .setLeftSlideUtils(mLeftSlideUtils)
                    .setAction(mAction);

            mSupperTitleIcon.setVisibility(VISIBLE);
            mIcon.setVisibility(GONE);

            mSupperIcon.setVisibility(VISIBLE);
            // TextUtils.isEmpty treats null as empty, so a missing image URL falls back to the
            // default icon.
            if (!TextUtils.isEmpty(item.getActionImage())) {
                mMainIcon.setImageURI(item.getActionImage());
            } else {
                mMainIcon.setImageResource(R.drawable.action_default_icon);
            }
            if (!TextUtils.isEmpty(item.getSubActionImage())) {
                mSubIcon.setImageURI(item.getSubActionImage());
            } else {
                mSubIcon.setImageResource(R.drawable.action_default_icon);
            }

            mTag.setText(item.getSubActionName());
        } else {
            mItemHelper = new PlanDetailItemHelper(getContext())
                    .setDetailView(mDetailView)
                    .setLeftSlideUtils(mLeftSlideUtils)
                    .setAction(mAction);

            mSupperTitleIcon.setVisibility(GONE);
            mIcon.setVisibility(VISIBLE);

            mSupperIcon.setVisibility(GONE);

            //对于普通动作，显示图标
            if (!TextUtils.isEmpty(item.getActionImage())) {
                mIcon.setImageURI(item.getActionImage());
            } else {
                mIcon.setImageResource(R.drawable.action_default_icon);
            }

            //标记
            String groupStr = "";
            // Null groups leave the count part empty, which makes it "" instead of, for example,
            // "3组".
            if (null != item.getGroups()) {
                groupStr = item.getGroups().size() + "组";
            }
            // Position name, instrument and group count go to Utils.generateMarkGapString along
            // with a five-space separator.
            String str = Utils.generateMarkGapString("     ", item.getActionPositionName(), item.getInstrument(), groupStr);
            mTag.setText(str);
        }

        mTitle.setText(item.getActionName());
        // Weight unit 0 shows KG; any other value shows LB.
        holder.setText(R.id.title_widget_type, item.getWeightUnit() == 0 ? "KG" : "LB");

        // These ids are registered with the adapter's view holder, so taps on them reach its
        // child-click listener.
        holder.addOnClickListener(R.id.count_list);
        holder.addOnClickListener(R.id.setting);
        holder.addOnClickListener(R.id.add_new);
        holder.addOnClickListener(R.id.icon);

        holder.addOnClickListener(R.id.main_icon);
        holder.addOnClickListener(R.id.sub_icon);
    }

    //展开卡片
    public void openCard(PlanAction item) {
        mAction = item;

        mIndicatorParent.setVisibility(GONE);
        if (!TextUtils.isEmpty(item.getRemark())) {
            mIdea.setText(item.getRemark());
            mIdea.setVisibility(VISIBLE);
        } else {
            mIdea.setVisibility(GONE);
        }
        mOpenId.setVisibility(VISIBLE);

        // Rows are cleared before they are rebuilt, so opening the card again does not add
        // duplicate rows.
        mCountList.removeAllViews();
        addCountView(item, mCountList);
    }

    //收起卡片
    public void closeCard(PlanAction item) {
        mAction = item;

        mIndicatorParent.setVisibility(VISIBLE);
        mIdea.setVisibility(GONE);

        int totalCount = 0;
        if (null != item.getGroups()) {
            totalCount = item.getGroups().size();
        }
        // For example, 4 groups with 2 complete draw 2 blue bars followed by 2 grey bars.
        int completeCount = getCompleteCount(item);
        mIndicatorParent.setCount(totalCount, completeCount);
        mOpenId.setVisibility(GONE);
    }

    private void addCountView(PlanAction item, LinearLayout countList) {
        mItemHelper.addCountView(item, countList);
    }

    private int getCompleteCount(PlanAction item) {
        // An action with no group list counts as 0 complete.
        if (null == item.getGroups()){
            return 0;
        }

        int count = 0;
        for (ActionCount actionCount : item.getGroups()) {
            if (actionCount.isComplete()) {
                count++;
            }
        }
        return count;
    }

}
