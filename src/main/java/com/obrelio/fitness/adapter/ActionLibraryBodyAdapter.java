/*
 * Binds the body-part list and marks one row as selected by position. setSelected stores the
 * position and rebinds every row, so both the old and the new selection repaint.
 */
package com.obrelio.fitness.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.widget.TextView;

import com.obrelio.fitness.R;
import com.obrelio.fitness.modle.ActionLibraryBody;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ActionLibraryBodyAdapter extends BaseQuickAdapter<ActionLibraryBody, BaseViewHolder> {

    /**
     * Adapter position of the highlighted row; it starts at 0, so the first row is selected until
     * setSelected is called.
     */
    private int mSelected;

    private final Drawable mSelectBackground;

    public ActionLibraryBodyAdapter(Context context) {
        super(R.layout.include_action_library_body);
        // The highlight drawable is loaded once and shared by whichever row is selected.
        mSelectBackground = context.getResources().getDrawable(R.drawable.include_action_library_body_background);
    }

    @Override
    protected void convert(BaseViewHolder helper, ActionLibraryBody item) {
        TextView view = helper.getView(R.id.title);
        // Both branches set every styled property (indicator, background, typeface and colour), so
        // a recycled row never keeps the previous row's look.
        if (helper.getAdapterPosition() == mSelected) {
            helper.setVisible(R.id.selection, true);
            helper.itemView.setBackground(mSelectBackground);

            TextPaint paint = view.getPaint();
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            view.setTextColor(view.getResources().getColor(R.color.color_neutrals_333333));
        } else {
            helper.setVisible(R.id.selection, false);
            helper.itemView.setBackground(null);
            TextPaint paint = view.getPaint();
            paint.setTypeface(Typeface.DEFAULT);
            view.setTextColor(view.getResources().getColor(R.color.color_neutrals_666666));
        }

        helper.setText(R.id.title, item.bodyName);
    }

    public void setSelected(int selected) {
        mSelected = selected;
        notifyDataSetChanged();
    }
}
