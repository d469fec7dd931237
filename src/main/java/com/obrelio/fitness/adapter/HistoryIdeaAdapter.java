/*
 * Binds past notes, each with its remark and creation time, into a caller-chosen layout that must
 * contain text, time and delete views.
 */
package com.obrelio.fitness.adapter;

import com.obrelio.fitness.R;
import com.obrelio.fitness.modle.Idea;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class HistoryIdeaAdapter extends BaseQuickAdapter<Idea, BaseViewHolder> {

    public HistoryIdeaAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, Idea item) {
        helper.setText(R.id.text, item.getRemark());
        helper.setText(R.id.time, item.getCreateTime());
        // Delete taps go to the adapter's child-click listener rather than being handled here.
        helper.addOnClickListener(R.id.delete);
    }
}
