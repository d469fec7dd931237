/* Stand-in for MagicIndicator (net.lucode.hackware, not served): only the members the app calls; a row of tab titles with a line under the selected one, following the pager it is bound to. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

/** The mark under the tabs: given the titles' views, it follows the selected page. */
public interface IPagerIndicator {
    void onPositionDataProvide(List<View> titles);

    void onPageSelected(int position);
}
