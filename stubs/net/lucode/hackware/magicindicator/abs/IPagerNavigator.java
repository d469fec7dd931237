/* Stand-in for MagicIndicator (net.lucode.hackware, not served): only the members the app calls; a row of page titles with a line under the selected one. */
package net.lucode.hackware.magicindicator.abs;

/** What MagicIndicator drives: the pager's three events, and attaching. */
public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onAttachToMagicIndicator();
}
