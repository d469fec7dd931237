/* Stand-in for MagicIndicator (net.lucode.hackware, not served): only the members the app calls; a row of tab titles with a line under the selected one, following the pager it is bound to. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/** A tab title in the selected colour while its page is selected, else in the normal colour. */
public class ColorTransitionPagerTitleView extends AppCompatTextView implements IPagerTitleView {
    private int mSelectedColor;
    private int mNormalColor;

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
    }
}
