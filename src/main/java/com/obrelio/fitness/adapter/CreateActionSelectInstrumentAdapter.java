/*
 * Binds the equipment list for creating an action. Equipment rows and title rows both show
 * actionModeName, and the add-new row switches between a button and an input area. Clicks on the
 * add-new button and its complete button are reported through the adapter's child-click listener.
 */
package com.obrelio.fitness.adapter;

import android.view.View;

import com.obrelio.fitness.R;
import com.obrelio.fitness.modle.Instrument;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class CreateActionSelectInstrumentAdapter extends BaseMultiItemQuickAdapter<Instrument, BaseViewHolder> {
    public CreateActionSelectInstrumentAdapter() {
        super(null);
        addItemType(0, R.layout.include_create_action_select_instrument_item);
        addItemType(1, R.layout.include_create_action_select_instrument_item_title);
        addItemType(Instrument.TYPE_ADD_NEW, R.layout.include_create_action_select_instrument_item_add_new);
    }

    @Override
    protected void convert(BaseViewHolder holder, Instrument item) {
        if (item.getItemType() == 0) {
            holder.setText(R.id.title, item.actionModeName);
        } else if (item.getItemType() == 1) {
            holder.setText(R.id.title, item.actionModeName);
        } else if (item.getItemType() == Instrument.TYPE_ADD_NEW) {
            View edit = holder.getView(R.id.add_new_input);
            // showInput decides which half is visible, and focus is requested so the input is
            // ready for typing as soon as it appears.
            if (item.showInput) {
                holder.setVisible(R.id.add_new, false);
                holder.setVisible(R.id.add_new_parent, true);
                edit.requestFocus();
            } else {
                holder.setVisible(R.id.add_new, true);
                holder.setVisible(R.id.add_new_parent, false);
            }

            // The input view is stored as the complete button's tag so the child-click handler can
            // read the entered text from the clicked view.
            holder.getView(R.id.add_new_complete).setTag(edit);
            holder.addOnClickListener(R.id.add_new);
            holder.addOnClickListener(R.id.add_new_complete);
        }
    }
}
