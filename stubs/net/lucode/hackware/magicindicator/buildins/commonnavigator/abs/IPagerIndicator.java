/* Stand-in for MagicIndicator (net.lucode.hackware, not served): only the members the app calls; a row of page titles with a line under the selected one. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

/** The mark under the titles: given the titles' views, it follows the pager. */
public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onTitlesProvided(List<View> titles);
}
