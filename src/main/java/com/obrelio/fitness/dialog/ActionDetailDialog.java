/*
 * Bottom-sheet dialog that shows one library action in two swipeable tabs, an info page and a
 * past-ideas page, under a tab strip and the action name. Callers open it through create or
 * onlyShow; both set the action on a new instance and add it by tag, replacing any dialog already
 * under that tag. initView builds the pager, the tab strip and the full-width window, and
 * onViewCreated then writes the name. A delete on the info page goes to the caller's
 * EventListener, when one was given, and then closes the dialog.
 */
package com.obrelio.fitness.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.obrelio.fitness.R;
import com.obrelio.fitness.fragment.ActionDetailBaseInfoFragment;
import com.obrelio.fitness.fragment.ActionDetailUserIdeaFragment;
import com.obrelio.fitness.fragment.dialog.BaseDialogFragmentBottom;
import com.obrelio.fitness.inter.EventListener;
import com.obrelio.fitness.modle.ActionLibraryAction;
import com.obrelio.fitness.util.OnMultipleClickListener;
import com.obrelio.fitness.util.ViewPagerHelper;
import com.obrelio.fitness.view.IDialog;
import com.blankj.utilcode.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class ActionDetailDialog extends BaseDialogFragmentBottom implements IDialog {

    private TextView mActionName;
    /**
     * Kept only in memory and handed to both tab fragments when the pager adapter is built, so it
     * must be set before the view is created.
     */
    private ActionLibraryAction mAction;
    /**
     * Null when the dialog was opened through onlyShow.
     */
    private EventListener mListener;

    /**
     * Removal and addition share one transaction, so the old dialog under this tag is replaced
     * rather than stacked. commitAllowingStateLoss also works after the activity saved its state.
     * The commit runs later, so the returned dialog has no views yet.
     */
    public static ActionDetailDialog create(FragmentActivity context, ActionLibraryAction action, EventListener listener){
        ActionDetailDialog dialog = new ActionDetailDialog();
        dialog.setAction(action);
        dialog.setEventListener(listener);
        FragmentManager fragmentManager = context.getSupportFragmentManager();
        Fragment dialogFragment = fragmentManager.findFragmentByTag("ActionDetailDialog");
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if(dialogFragment != null){
            fragmentTransaction.remove(dialogFragment);
        }
        fragmentTransaction.add(dialog, "ActionDetailDialog");
        fragmentTransaction.commitAllowingStateLoss();
        return dialog;
    }

    private void setEventListener(EventListener listener) {
        this.mListener = listener;
    }

    /**
     * Same replacement as create but with no listener, so a delete from the info page only closes
     * the dialog.
     */
    public static void onlyShow(FragmentActivity context, ActionLibraryAction action){
        ActionDetailDialog dialog = new ActionDetailDialog();
        dialog.setAction(action);
        FragmentManager fragmentManager = context.getSupportFragmentManager();
        Fragment dialogFragment = fragmentManager.findFragmentByTag("ActionDetailDialog");
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if(dialogFragment != null){
            fragmentTransaction.remove(dialogFragment);
        }
        fragmentTransaction.add(dialog, "ActionDetailDialog");
        fragmentTransaction.commitAllowingStateLoss();

    }


    @Override
    protected View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.include_action_detail_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A dialog the system recreates has no action, because it lives only in a field, so it
        // closes instead.
        if (mAction == null) {
            dismissAllowingStateLoss();
            return;
        }
        // initView has already run in onCreateView and looked up mActionName, which initData
        // writes to.
        initData();
    }

    @Override
    public void initView() {
        ViewPager2 pager = (ViewPager2) findViewById(R.id.view_pager);
        // The adapter is built here, so both tab fragments get whatever mAction holds at this
        // moment.
        pager.setAdapter(new MyAdapter());

        MagicIndicator indicator = (MagicIndicator) findViewById(R.id.indicator);
        // The navigator draws its titles from MyCommonNavigatorAdapter, whose title clicks change
        // the pager page; the indicator is then bound to the same pager.
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new MyCommonNavigatorAdapter(pager));
        indicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(indicator, pager);

        mActionName = findViewById(R.id.action_name);
        // The width change is skipped when there is no dialog or window yet.
        if(getDialog()!=null && getDialog().getWindow()!=null) {
            Window window = getDialog().getWindow();
            View dDecor = window.getDecorView();
            // Stretch the dialog to full width once its height has been measured
            dDecor.post(()->{
                int dialogHeight = dDecor.getMeasuredHeight();
                // Uses the height measured at first layout rather than a wrap setting.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, dialogHeight);
            });
        }
    }

    private void initData() {
        // Needs mActionName from initView and a non-null mAction; onViewCreated checks the second
        // before calling.
        mActionName.setText(mAction.actionName);
    }

    public void setAction(ActionLibraryAction action) {
        this.mAction = action;
    }


    /**
     * Supplies the two fixed tab titles. Each title view keeps its own index and moves the pager
     * to it when clicked.
     */
    private static class MyCommonNavigatorAdapter extends CommonNavigatorAdapter{

        private final ViewPager2 mViewPager;
        private final int mPadding;
        private final List<String> mTitles;

        public MyCommonNavigatorAdapter(ViewPager2 pager) {
            this.mViewPager = pager;
            // 12dp padding on each horizontal side of every title, converted once.
            mPadding = SizeUtils.dp2px(12);
            mTitles = new ArrayList<>();
            mTitles.add("动作信息");
            mTitles.add("历史想法");
        }

        @Override
        public int getCount() {
            return mTitles.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, int index) {
            // The title colour shifts between the normal and selected colours as the pager scrolls
            // between tabs.
            ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
            colorTransitionPagerTitleView.setPadding(mPadding, 0, mPadding, 0);
            colorTransitionPagerTitleView.setTextSize(14);
            colorTransitionPagerTitleView.setText(mTitles.get(index));
            colorTransitionPagerTitleView.setSelectedColor(context.getResources().getColor(R.color.color_neutrals_333333));
            colorTransitionPagerTitleView.setNormalColor(context.getResources().getColor(R.color.color_neutrals_999999));
            colorTransitionPagerTitleView.setOnClickListener(new OnMultipleClickListener() {
                @Override
                protected void onMultipleClick(View v) {
                    mViewPager.setCurrentItem(index);
                }
            });
            return colorTransitionPagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            // MODE_EXACTLY draws the underline at the fixed 20dp width set below, not at the
            // title's width.
            indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
            indicator.setLineHeight(SizeUtils.dp2px(2));
            indicator.setLineWidth(SizeUtils.dp2px(20));
            indicator.setRoundRadius(SizeUtils.dp2px(2));
            indicator.setStartInterpolator(new AccelerateInterpolator());
            indicator.setEndInterpolator(new DecelerateInterpolator(0.5f));
            indicator.setColors(Color.parseColor("#0058FF"));
            return indicator;
        }
    }


    /**
     * Inner class, so it can read mAction and mListener. Passing the dialog to the superclass
     * hosts the pages in the dialog's child fragment manager and ties them to its lifecycle.
     */
    private class MyAdapter extends FragmentStateAdapter{

        /**
         * Both pages are created once, in the constructor, and createFragment returns them by
         * position: 0 for info, 1 for ideas.
         */
        private final List<Fragment> mFragments = new ArrayList<>();

        public MyAdapter() {
            super(ActionDetailDialog.this);
            mFragments.add(new ActionDetailBaseInfoFragment()
                    .setAction(mAction)
                    .setListener(new ActionDetailBaseInfoFragment.DeleteListener() {
                        @Override
                        public void onDelete() {
                            // The caller hears of the delete before the dialog is dismissed.
                            if(mListener!=null){
                                mListener.onDelete();
                            }
                            dismiss();
                        }
                    }) );
            mFragments.add(new ActionDetailUserIdeaFragment()
                    .setAction(mAction)
                    .setDialog(ActionDetailDialog.this) );
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getItemCount() {
            // Two pages, matching the two tab titles, so tabs and pages line up by index.
            return mFragments.size();
        }

    }

}
