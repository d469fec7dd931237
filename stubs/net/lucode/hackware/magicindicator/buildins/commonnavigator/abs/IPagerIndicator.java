/* Stand-in for MagicIndicator 1.7 (not served): only the members the app calls; a plain row of titles with a line under the selected one. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

/** Marks the selected title: it is given that title's view. */
public interface IPagerIndicator {
    void onTitleSelected(View title);
}
