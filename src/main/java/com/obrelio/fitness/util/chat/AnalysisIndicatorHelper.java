/*
 * Builds the three-tab strip over a MagicIndicator for the analysis screens and reports tab taps
 * to a listener. init installs an adjust-mode CommonNavigator whose adapter makes a clipped title
 * per channel and a rounded line indicator filling the strip height, then attaches the helper's
 * FragmentContainerHelper, which moves the highlight when a tap is accepted. The constructor's
 * context builds the navigator, while titles and indicator use the context the adapter is handed.
 */
package com.obrelio.fitness.util.chat;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.obrelio.fitness.R;
import com.obrelio.fitness.inter.AnalysisIndicatorListener;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

public class AnalysisIndicatorHelper {
    /**
     * Moves the indicator's selection on an accepted tap, since no pager is attached; init also
     * sets it as the indicator's tag.
     */
    private final FragmentContainerHelper mFragmentContainerHelper = new FragmentContainerHelper();
    private final String[] CHANNELS = new String[]{"日", "周", "月"};
    private final Context mContext;

    public AnalysisIndicatorHelper(Context context){
        mContext = context;
    }

    public void init(MagicIndicator indicator, AnalysisIndicatorListener listener){
        indicator.setTag(mFragmentContainerHelper);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // Adjust mode spreads the titles evenly across the full width instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return CHANNELS.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                clipPagerTitleView.setText(CHANNELS[index]);
                clipPagerTitleView.setTextColor(context.getResources().getColor(R.color.color_neutrals_333333));
                // The clip colour is used for the part of the title lying under the indicator
                // line, so the selected title reads white on the theme-coloured bar.
                clipPagerTitleView.setClipColor(Color.WHITE);
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener can veto the switch; then neither the highlight nor
                        // onChange moves and the current tab stays selected.
                        if (listener.canChange()) {
                            mFragmentContainerHelper.handlePageSelected(index);
                            listener.onChange(index);
                        }
                    }
                });
                return clipPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator =  new LinePagerIndicator(context);
                float navigatorHeight = context.getResources().getDimension(R.dimen.common_navigator_height);
                float borderWidth = UIUtil.dip2px(context, 1);
                // The line fills the navigator height less a 1 dp border top and bottom, e.g. a 90
                // px strip at density 3 gives an 84 px line with a 42 px corner radius, lifted 3
                // px from the bottom.
                float lineHeight = navigatorHeight - 2 * borderWidth;
                indicator.setLineHeight(lineHeight);
                indicator.setRoundRadius(lineHeight / 2);
                indicator.setYOffset(borderWidth);
                indicator.setColors(context.getResources().getColor(R.color.theme_color));
                return indicator;
            }
        });
        indicator.setNavigator(commonNavigator);
        mFragmentContainerHelper.attachMagicIndicator(indicator);
    }
}
