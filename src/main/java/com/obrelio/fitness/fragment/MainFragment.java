/*
 * Home screen with a header above a two-page pager and a tab strip that switches between the
 * pages. Scrolling the outer layout calls onScroll, which fades the header. Once the header is
 * more than half faded, onScroll tells MyCommonNavigatorAdapter through setLight to redraw the tab
 * titles and indicator in white. The fade range, mTotalHeight, is measured only after layout. The
 * header texts and icon are read again from MainPresenter on every resume, and the add button
 * shows only while the first page is selected.
 */
package com.obrelio.fitness.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.obrelio.fitness.R;
import com.obrelio.fitness.activity.UserPlanActivity;
import com.obrelio.fitness.presenter.MainPresenter;
import com.obrelio.fitness.util.OnMultipleClickListener;
import com.obrelio.fitness.util.ViewPagerHelper;
import com.obrelio.fitness.widget.ColorSizeTransitionPagerTitle;
import com.obrelio.fitness.widget.MainNestedScrollLayout;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class MainFragment extends BaseFragment implements MainNestedScrollLayout.OnScrollListener {
    private ViewPager2 mPager2;
    private MainPresenter mPresenter;
    private TextView mSayHello;
    private TextView mSayHelloSub;
    private ImageView mSayHelloIcon;

    private float mTotalHeight;
    private MyCommonNavigatorAdapter mNavigatorAdapter;

    private View mTopView;

    private View mAddNew;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.main_top_create_new_background, null);
        if (drawable != null) {
            View titleParent = findViewById(R.id.top_title_parent);
            float w = drawable.getIntrinsicWidth();
            float h = drawable.getIntrinsicHeight();
            // Scales the header height so the drawable keeps its aspect ratio across the screen
            // width minus 32dp. Example: a 343×150 drawable on a 1080px screen where 32dp is 96px
            // gives (1080 − 96) / 343 × 150 ≈ 430px.
            float newHeight = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(32)) / w * h;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) titleParent.getLayoutParams();
            layoutParams.height = (int) newHeight;
            titleParent.setLayoutParams(layoutParams);
        }

        mSayHelloIcon = findViewById(R.id.say_hello_icon);
        mSayHello = findViewById(R.id.say_hello);
        mSayHelloSub = findViewById(R.id.say_hello_sub);
        mPager2 = findViewById(R.id.body);
        mPager2.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mPager2.setAdapter(new MyAdapter(this));

        MagicIndicator indicator = findViewById(R.id.indicator);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // The navigator adapter is kept in a field so onScroll can switch its light mode.
        commonNavigator.setAdapter(mNavigatorAdapter = new MyCommonNavigatorAdapter(mPager2));
        indicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(indicator, mPager2);

        MainNestedScrollLayout scrollView = findViewById(R.id.scroll_view);
        scrollView.setScrollListener(this);

        mTopView = findViewById(R.id.top_view);
        // The measured height is known only after layout, which is why this is posted. The fade
        // range ends 40dp short of the header's full height.
        mTopView.post(new Runnable() {
            @Override
            public void run() {
                mTotalHeight = mTopView.getMeasuredHeight() - SizeUtils.dp2px(40);
            }
        });

        View createNew = findViewById(R.id.create_new);
        createNew.setOnClickListener(new OnMultipleClickListener() {
            @Override
            protected void onMultipleClick(View v) {
                // This header entry and mAddNew both open UserPlanActivity.
                startActivity(new Intent(getContext(), UserPlanActivity.class));
            }
        });
        mAddNew = findViewById(R.id.add_new);
        mAddNew.setOnClickListener(new OnMultipleClickListener() {
            @Override
            protected void onMultipleClick(View v) {
                startActivity(new Intent(getContext(), UserPlanActivity.class));
            }
        });

        mPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // mAddNew belongs to the first page and is hidden on every other page.
                if (position == 0) {
                    mAddNew.setVisibility(View.VISIBLE);
                }else{
                    mAddNew.setVisibility(View.GONE);
                }
            }
        });

        // The presenter is created here and first used in onResume, which runs after
        // onViewCreated.
        mPresenter = new MainPresenter(getContext());
    }

    public void setCurrentPager(int pager) {
        // Calls made before onViewCreated, while mPager2 is still null, are ignored.
        if (mPager2 != null) {
            mPager2.setCurrentItem(pager);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume, not once, so the header shows whatever the presenter returns at
        // that moment.
        mSayHello.setText(mPresenter.getSayHello());
        mSayHelloSub.setText(mPresenter.getSayHelloSub());
        mSayHelloIcon.setImageResource(mPresenter.getSayHelloIcon());
    }

    @Override
    public void onScroll(int scrollView) {
        // Example with mTotalHeight 400: a scroll of 100 gives percent 0.75, dark titles and
        // header alpha 0.75; a scroll of 300 gives 0.25 and white titles. Only values above 1,
        // which come from negative scroll, are capped; scrolls past the range give values below 0.
        float percent = 1 - scrollView / mTotalHeight;
        if (percent > 1) {
            percent = 1;
        }
        mNavigatorAdapter.setLight(percent < 0.5);
        mTopView.setAlpha(percent);
    }

    private static class MyAdapter extends FragmentStateAdapter {
        /**
         * Both page fragments are created once here and handed back by createFragment. Their order
         * must match mTitles in MyCommonNavigatorAdapter, which also has two entries.
         */
        private final List<Fragment> mFragments = new ArrayList<>();

        public MyAdapter(@NonNull Fragment fragment) {
            super(fragment);
            mFragments.add(new MainMinePlanFragment());
            mFragments.add(new MainRecommendPlanFragment());
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getItemCount() {
            return mFragments.size();
        }
    }

    private static class MyCommonNavigatorAdapter extends CommonNavigatorAdapter {
        private final List<String> mTitles;

        private final ViewPager2 mViewPager;

        public MyCommonNavigatorAdapter(ViewPager2 mPager) {
            mViewPager = mPager;
            mTitles = new ArrayList<>();
            mTitles.add("我的计划");
            mTitles.add("热门计划");
        }

        private boolean mIsLight;

        /**
         * Notifies only when the mode changes, so the navigator rebuilds its titles and indicator
         * once per switch instead of on every scroll event.
         */
        public void setLight(boolean light) {
            if (mIsLight != light) {
                mIsLight = light;
                notifyDataSetChanged();
            }
        }


        @Override
        public int getCount() {
            return mTitles.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            ColorSizeTransitionPagerTitle simplePagerTitleView = new ColorSizeTransitionPagerTitle(context);
            simplePagerTitleView.setPadding(0, 0, 0, 0);
            simplePagerTitleView.setTextSize(20);
            simplePagerTitleView.setText(mTitles.get(index));
            Resources resources = context.getResources();
            if (mIsLight) {
                simplePagerTitleView.setSelectedColor(Color.WHITE);
                simplePagerTitleView.setNormalColor(Color.WHITE);
            } else {
                simplePagerTitleView.setSelectedColor(resources.getColor(R.color.color_neutrals_333333));
                simplePagerTitleView.setNormalColor(resources.getColor(R.color.color_neutrals_999999));
            }
            simplePagerTitleView.setOnClickListener(new OnMultipleClickListener() {
                @Override
                protected void onMultipleClick(View v) {
                    mViewPager.setCurrentItem(index);
                }
            });
            return simplePagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
            // MODE_EXACTLY keeps the line at a fixed 20dp width and 2dp height with rounded ends.
            // The two interpolators set how the line's start and end edges move while the pages
            // are changing.
            linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
            linePagerIndicator.setLineHeight(SizeUtils.dp2px(2));
            linePagerIndicator.setLineWidth(SizeUtils.dp2px(20));
            linePagerIndicator.setRoundRadius(SizeUtils.dp2px(2));
            linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
            linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(0.5f));
            // Uses white in light mode to match the titles, and the fixed color below otherwise.
            if (mIsLight) {
                linePagerIndicator.setColors(Color.WHITE);
            } else {
                linePagerIndicator.setColors(Color.parseColor("#0058FF"));
            }
            return linePagerIndicator;
        }
    }
}
