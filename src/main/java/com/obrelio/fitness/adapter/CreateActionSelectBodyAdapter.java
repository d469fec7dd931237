/*
 * Binds the body-part choices offered when creating an action, each with its name and an icon
 * looked up from the part id through PositionManager.
 */
package com.obrelio.fitness.adapter;

import android.widget.ImageView;

import com.obrelio.fitness.R;
import com.obrelio.fitness.modle.CreateActionSelectBody;
import com.obrelio.fitness.util.PositionManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class CreateActionSelectBodyAdapter extends BaseQuickAdapter<CreateActionSelectBody, BaseViewHolder> {


    public CreateActionSelectBodyAdapter() {
        super(R.layout.include_create_action_select_body_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, CreateActionSelectBody item) {
        holder.setText(R.id.title, item.actionPositionName);
        // With a null id the icon is cleared; otherwise PositionManager maps the id to a drawable.
        if (item.actionPositionId != null) {
            ImageView view = holder.getView(R.id.icon);
            view.setImageResource(PositionManager.getPositionId(item.actionPositionId));
        } else {
            ImageView view = holder.getView(R.id.icon);
            view.setImageDrawable(null);
        }
    }
}
