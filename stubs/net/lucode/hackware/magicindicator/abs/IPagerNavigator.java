/* Stand-in for MagicIndicator 1.7 (not served): only the members the app calls; a plain row of titles with a line under the selected one. */
package net.lucode.hackware.magicindicator.abs;

/** What a MagicIndicator hosts: it is told of the page changes. */
public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onAttachToMagicIndicator();
}
