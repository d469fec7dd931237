/*
 * Forwards page scroll, selection and scroll-state events from a ViewPager or ViewPager2 to a
 * MagicIndicator so its tabs track the pages. Each bind registers a new listener and none is
 * removed here, so binding the same pair twice makes the indicator receive every event twice.
 */
package com.obrelio.fitness.util;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ViewPagerHelper {
    public static void bind(final MagicIndicator magicIndicator, ViewPager vp) {
        // The listener is held by the pager, so the indicator stays reachable from it for as long
        // as the pager lives.
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * 和ViewPager.OnPageChangeListener的onPageScrolled,onPageSelected,onPageScrollStateChanged对应
     */
    public static void bind(final MagicIndicator magicIndicator, ViewPager2 vp) {
        vp.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The base handler runs first, then the same arguments go straight to the
                // indicator, so positions and offsets need no translation between the two pager
                // types.
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }
}
