/*
 * Binds a day's training history. Each default row shows the plan name, the finish time and its
 * actions as flow-layout tags, and the selected row gets a highlighted background; an empty-type
 * item shows a placeholder layout.
 */
package com.obrelio.fitness.adapter;

import com.obrelio.fitness.R;
import com.obrelio.fitness.modle.FitnessHistory;
import com.obrelio.fitness.widget.StringFlowLayout;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

public class CalendarHistoryAdapter extends BaseMultiItemQuickAdapter<FitnessHistory, BaseViewHolder> {

    /**
     * Layout position of the highlighted row; -1 highlights none. setSelected only stores it, so
     * the change shows once rows are rebound.
     */
    private int mSelected = -1;

    public CalendarHistoryAdapter() {
        super(new ArrayList<FitnessHistory>());
        addItemType(FitnessHistory.TYPE_DEFAULT, R.layout.include_calendar_bottom_history_item);
        addItemType(FitnessHistory.TYPE_EMPTY, R.layout.include_calendar_empty);
    }

    @Override
    protected void convert(BaseViewHolder holder, FitnessHistory item) {
        // TYPE_EMPTY is the empty placeholder and binds nothing.
        if (holder.getItemViewType() == FitnessHistory.TYPE_DEFAULT) {
            holder.setText(R.id.title, item.planName);
            holder.setText(R.id.time, item.finishTime);

            StringFlowLayout layout = holder.getView(R.id.flow_layout);
            layout.setData(item.getActionByString());
            // Both backgrounds are set explicitly so that recycled rows drop a stale highlight.
            if (holder.getLayoutPosition() == mSelected) {
                holder.itemView.setBackgroundResource(R.drawable.action_history_background_selected);
            } else {
                holder.itemView.setBackgroundResource(R.drawable.action_history_background);
            }
        }
    }

    public void setSelected(int selected) {
        mSelected = selected;
    }
}
