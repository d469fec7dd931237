/* Stand-in for WheelView (com.github.gzuliyujiang, not served): only the members the app calls; a wheel of text items, picked by scrolling, on the platform's NumberPicker. */
package com.github.gzuliyujiang.wheelview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends NumberPicker {
    private final List<Object> mData = new ArrayList<>();

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The items shown, by their text. */
    public void setData(List<?> data) {
        mData.clear();
        if (data != null) mData.addAll(data);
        String[] labels = new String[Math.max(1, mData.size())];
        for (int i = 0; i < mData.size(); i++) labels[i] = String.valueOf(mData.get(i));
        if (mData.isEmpty()) labels[0] = "";
        // the range is reset before the labels so the two never disagree in length
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(labels.length - 1);
        setDisplayedValues(labels);
        setWrapSelectorWheel(false);
    }

    /** Selects the item at this position; a position outside the items is ignored. */
    public void setDefaultPosition(int position) {
        if (position >= 0 && position < mData.size()) setValue(position);
    }

    public int getCurrentPosition() {
        return getValue();
    }

    /** The item selected, null when there are none. */
    @SuppressWarnings("unchecked")
    public <T> T getCurrentItem() {
        return mData.isEmpty() ? null : (T) mData.get(getValue());
    }
}
