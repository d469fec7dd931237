/* Stand-in for MagicIndicator 1.7 (not served): only the members the app calls; a plain row of titles with a line under the selected one. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

public class ColorTransitionPagerTitleView extends SimplePagerTitleView {

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }
}
