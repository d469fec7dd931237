/*
 * Shows two pages in a ViewPager, a calendar page and an analysis page, with a tab strip of titles
 * above it. onViewCreated gives the pager a FragmentPagerAdapter holding the two child fragments.
 * It then builds a CommonNavigator whose adapter makes one title view per entry plus a line
 * indicator, and binds the indicator to the pager through ViewPagerHelper so both track the same
 * page. The pager adapter and the navigator adapter each keep their own two-entry list. These
 * lists must match in length and order, because a title's index is passed straight to
 * setCurrentItem.
 */
package com.obrelio.fitness.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obrelio.fitness.R;
import com.obrelio.fitness.util.OnMultipleClickListener;
import com.obrelio.fitness.util.ViewPagerHelper;
import com.obrelio.fitness.widget.ColorSizeTransitionPagerTitle;
import com.blankj.utilcode.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class RecordFragment extends BaseFragment {

    public RecordFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_record, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewPager mViewPager = findViewById(R.id.body);
        // Blocks focus from reaching views inside the pages, so the pager itself keeps focus
        // rather than a child view inside a page.
        mViewPager.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        // Passing this fragment makes the adapter use its child fragment manager, so both pages
        // are nested under this fragment and share its lifecycle.
        MyAdapter myAdapter = new MyAdapter(this);
        mViewPager.setAdapter(myAdapter);

        MagicIndicator mMagicIndicator = findViewById(R.id.indicator);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        MyCommonNavigatorAdapter navigatorAdapter = new MyCommonNavigatorAdapter(mViewPager);
        commonNavigator.setAdapter(navigatorAdapter);
        mMagicIndicator.setNavigator(commonNavigator);

        // Binding comes last, after both the pager and the navigator have their adapters, so the
        // indicator follows the pager's scroll and selection from the first page.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }

    /**
     * Both page fragments are created once, in the constructor, and getItem returns them by
     * position: 0 is the calendar page and 1 the analysis page. A position outside 0..1 would
     * throw IndexOutOfBoundsException from the list.
     */
    private static class MyAdapter extends FragmentPagerAdapter {

        private final List<Fragment> mFragments = new ArrayList<>();

        public MyAdapter(Fragment fragment) {
            super(fragment.getChildFragmentManager());
            mFragments.add(new CalendarFragment());
            mFragments.add(new AnalysisFragment());
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }

    private static class MyCommonNavigatorAdapter extends CommonNavigatorAdapter {
        /**
         * The title order must match the page order in MyAdapter, since title index i selects
         * pager page i.
         */
        private final List<String> mTitles = new ArrayList<>();
        private final ViewPager mPager;

        public MyCommonNavigatorAdapter(ViewPager viewPager) {
            mTitles.add("日历");
            mTitles.add("统计");
            mPager = viewPager;
        }

        @Override
        public int getCount() {
            return mTitles.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            // Each title has 10dp of padding on each side and 20sp text, and switches between the
            // darker selected color and the lighter normal color as the pager's selection changes.
            ColorSizeTransitionPagerTitle tView = new ColorSizeTransitionPagerTitle(context);
            tView.setPadding(SizeUtils.dp2px(10), 0, SizeUtils.dp2px(10), 0);
            tView.setTextSize(20);
            tView.setText(mTitles.get(index));
            tView.setSelectedColor(context.getResources().getColor(R.color.color_neutrals_333333));
            tView.setNormalColor(context.getResources().getColor(R.color.color_neutrals_999999));
            // index is final and captured per title, so tapping the second title always selects
            // page 1, whatever page is showing.
            tView.setOnClickListener(new OnMultipleClickListener() {
                @Override
                protected void onMultipleClick(View v) {
                    mPager.setCurrentItem(index);
                }
            });
            return tView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            // MODE_EXACTLY fixes the line at the 20dp width set below instead of stretching it to
            // the title's width. The line is 2dp tall with 2dp rounded ends and sits 6dp above the
            // bottom.
            indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
            indicator.setLineHeight(SizeUtils.dp2px(2));
            indicator.setLineWidth(SizeUtils.dp2px(20));
            indicator.setRoundRadius(SizeUtils.dp2px(2));
            indicator.setYOffset(SizeUtils.dp2px(6));
            // The start and end interpolators differ, so during a page change the line's two edges
            // move at different speeds and it briefly stretches before settling under the new
            // title.
            indicator.setStartInterpolator(new AccelerateInterpolator());
            indicator.setEndInterpolator(new DecelerateInterpolator(0.5f));
            indicator.setColors(Color.parseColor("#0058FF"));
            return indicator;
        }
    }
}
