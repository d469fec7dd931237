/*
 * Shows a plan's actions as draggable cards, with at most one card expanded. The open position
 * lives in mOpenIndex, and each bind compares it with the holder's adapter position. switchOpen
 * changes it and then rebinds every row, so the old card closes as the new one opens.
 */
package com.obrelio.fitness.adapter;

import com.obrelio.fitness.R;
import com.obrelio.fitness.modle.PlanAction;
import com.obrelio.fitness.view.IPlanDetailAdaperView;
import com.obrelio.fitness.widget.PlanDetailItemView;
import com.obrelio.fitness.widget.slideView.DefaultLeftSlideHelper;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class PlanDetailAdapter extends BaseItemDraggableAdapter<PlanAction, BaseViewHolder> {

    private final IPlanDetailAdaperView mDetailView;
    private final DefaultLeftSlideHelper mLeftSlideUtils;
    /**
     * Starts at 0, so the first card is open when the list first appears; -1 means no card is
     * open.
     */
    private int mOpenIndex = 0;

    public PlanDetailAdapter(IPlanDetailAdaperView view){
        super(R.layout.include_plan_deatil_item, null);
        mDetailView = view;
        mLeftSlideUtils = new DefaultLeftSlideHelper();
    }

    @Override
    protected void convert(BaseViewHolder helper, PlanAction item) {
        PlanDetailItemView card = helper.getView(R.id.move_parent);
        card.bindDetailView(mDetailView);
        card.bindLeftSlideUtils(mLeftSlideUtils);
        card.setData(helper, item);
        int index = helper.getAdapterPosition();
        if(mOpenIndex==index){
            card.openCard(item);
        }else{
            card.closeCard(item);
        }
    }

    public void switchOpen(int position){
        // Choosing the open card again closes it. With card 3 open, switchOpen(3) gives -1, while
        // switchOpen(5) moves the open card to 5.
        if(mOpenIndex==position){
            mOpenIndex=-1;
        }else {
            mOpenIndex = position;
        }
       notifyDataSetChanged();
    }

    /**
     * Moves the open index along with a dragged card without rebinding any rows.
     */
    public void onItemDragEndRefresh(int position){
        mOpenIndex = position;
    }
}
