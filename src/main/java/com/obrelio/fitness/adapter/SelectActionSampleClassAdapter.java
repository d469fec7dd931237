/*
 * Lists category names as buttons and marks one as selected by disabling it. The data list and the
 * selection index can each be replaced, and both setters refresh the list.
 */
package com.obrelio.fitness.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obrelio.fitness.R;
import com.obrelio.fitness.widget.button.CustomButton;

import java.util.List;

public class SelectActionSampleClassAdapter extends BaseAdapter {

    private List<String> mData;
    /**
     * Defaults to 0, so the first entry is selected until setSelectIndex is called.
     */
    private int mSelectIndex;

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public String getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on each call, and the layout's root must be a CustomButton for
        // the cast.
        View inflate = View.inflate(parent.getContext(), R.layout.include_action_sample_class_item, null);
        CustomButton viewById = (CustomButton) inflate;
        viewById.setText(mData.get(position));
        // The selected entry is disabled so it cannot be picked again; every other entry is
        // enabled.
        if (position == mSelectIndex) {
            viewById.setEnabled(false);
        } else {
            viewById.setEnabled(true);
        }
        return viewById;
    }

    public int getSelectIndex() {
        return mSelectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        mSelectIndex = selectIndex;
        notifyDataSetChanged();
    }

    public void setData(List<String> data) {
        this.mData = data;
        notifyDataSetChanged();
    }
}
