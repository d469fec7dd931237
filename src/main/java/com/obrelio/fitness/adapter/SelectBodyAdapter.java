/*
 * Lists body parts, writing each item's body name into the body_name view of the layout passed to
 * the constructor.
 */
package com.obrelio.fitness.adapter;

import com.obrelio.fitness.R;
import com.obrelio.fitness.base.FitnessBodyName;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class SelectBodyAdapter extends BaseQuickAdapter<FitnessBodyName,BaseViewHolder> {

    public SelectBodyAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, FitnessBodyName item) {
        helper.setText(R.id.body_name, item.getBodyName());
    }
}
