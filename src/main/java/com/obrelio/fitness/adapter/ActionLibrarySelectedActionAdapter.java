/*
 * Extends the sectioned action list with multi-select: clicked action rows toggle in and out of a
 * selection list capped at mMax, and selected rows get a filled background and white text.
 * getSelected returns the field itself, so callers see the live selection.
 */
package com.obrelio.fitness.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.obrelio.fitness.R;
import com.obrelio.fitness.modle.ActionLibraryAction;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ActionLibrarySelectedActionAdapter extends ActionLibraryActionAdapter {

    private final Drawable mSelectedBackground;
    private final Drawable mUnSelectedBackground;
    private final List<ActionLibraryAction> mSelected;

    /**
     * Selection cap; it starts at 0, so nothing can be added until setMax is called.
     */
    private int mMax;

    public ActionLibrarySelectedActionAdapter(Context context) {
        super();
        mSelected = new ArrayList<>();
        mSelectedBackground = context.getResources().getDrawable(R.drawable.include_action_library_action_selected_background);
        mUnSelectedBackground = context.getResources().getDrawable(R.drawable.include_action_library_action_background);
    }

    @Override
    protected void convert(BaseViewHolder holder, ActionLibraryAction item) {
        super.convert(holder, item);
        if (item.getItemType() == 0) {
            // Membership uses contains, so it relies on ActionLibraryAction equality.
            if (mSelected.contains(item)) {
                holder.itemView.setBackground(mSelectedBackground);
                holder.setTextColor(R.id.title, Color.WHITE);
            } else {
                holder.itemView.setBackground(mUnSelectedBackground);
                holder.setTextColor(R.id.title, Color.BLACK);
            }
        }
    }

    public void onItemClick(int position) {
        ActionLibraryAction item = getItem(position);
        if (item != null) {
            // Clicking a selected row removes it; otherwise the row is added only while the list
            // is below the cap. With mMax 3 and three already chosen, a fourth click shows the
            // limit toast and changes nothing.
            if (mSelected.contains(item)) {
                mSelected.remove(item);
            } else {
                if (mSelected.size() < mMax) {
                    mSelected.add(item);
                } else {
                    Toast.makeText(mContext, "最多选择" + mMax + "个动作", Toast.LENGTH_LONG).show();
                }
            }
            notifyDataSetChanged();
        }
    }

    public List<ActionLibraryAction> getSelected() {
        return mSelected;
    }

    public void setMax(int max) {
        mMax = max;
    }
}
