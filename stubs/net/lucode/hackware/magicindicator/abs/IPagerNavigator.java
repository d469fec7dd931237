/* Stand-in for MagicIndicator (net.lucode.hackware, not served): only the members the app calls; a row of tab titles with a line under the selected one, following the pager it is bound to. */
package net.lucode.hackware.magicindicator.abs;

/** What a MagicIndicator shows: it hears the pager's page events. */
public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
