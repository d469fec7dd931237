/*
 * A popup menu that lists strings as tappable rows and marks its anchor with an arrow. setData
 * inflates one row per string into the container bound in onViewCreated. Tapping a row dismisses
 * the popup and then passes that row's text to the listener given by setListener. On each layout,
 * onPopupLayout reads the gravity the library computes for the content against the anchor and
 * shows at most one of the two arrows.
 */
package com.obrelio.fitness.popup;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrelio.fitness.R;
import com.obrelio.fitness.inter.ItemMenuPopupItemClickListener;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class ItemMenuPopup extends BasePopupWindow {

    private LinearLayout mParent;
    private View mTopArrow, mBottomArrow;
    private ItemMenuPopupItemClickListener mListener;

    public ItemMenuPopup(Context context) {
        super(context);
        setContentView(createPopupById(R.layout.include_main_item_menu_popup));
    }

    @Override
    public void onViewCreated(View contentView) {
        super.onViewCreated(contentView);
        mParent = findViewById(R.id.parent_view);
        mTopArrow = findViewById(R.id.arrow_top);
        mBottomArrow = findViewById(R.id.arrow_bottom);
    }

    @Override
    public void onPopupLayout(Rect anchorBounds, Rect contentBounds) {
        int gravity = computeGravity(anchorBounds, contentBounds);
        // Only the vertical part is kept. For example, TOP|LEFT gives TOP, and the horizontal
        // placement never changes which arrow shows.
        int flag = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        // TOP shows only the bottom arrow, BOTTOM shows only the top arrow, and CENTER_VERTICAL
        // hides both. Any other vertical value matches no case and leaves the arrows as they were.
        switch (flag) {
            case Gravity.TOP:
                mBottomArrow.setVisibility(View.VISIBLE);
                mTopArrow.setVisibility(View.GONE);
                break;

            case Gravity.BOTTOM:
                mBottomArrow.setVisibility(View.GONE);
                mTopArrow.setVisibility(View.VISIBLE);
                break;

            case Gravity.CENTER_VERTICAL:
                mBottomArrow.setVisibility(View.GONE);
                mTopArrow.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Rows are appended, not replaced, so calling setData twice stacks a second set under the
     * first. An empty list adds nothing.
     */
    public ItemMenuPopup setData(List<String> items) {
        addViews(items);
        return this;
    }

    private void addViews(final List<String> items) {
        for (int i = 0; i < items.size(); i++) {
            final String text = items.get(i);
            final View itemView = View.inflate(getContext(), R.layout.include_main_item_menu_popup_item, null);
            TextView title = itemView.findViewById(R.id.title);
            title.setText(text);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read when the row is tapped, not when the row is built.
                    // setListener may therefore come before or after setData, but it has to be set
                    // before any tap.
                    dismiss();
                    mListener.onItemClick(text);
                }
            });
            // Only the last row hides its divider. With three items, rows one and two keep their
            // lines and row three loses its line.
            if (i == items.size() - 1) {
                itemView.findViewById(R.id.divide_line).setVisibility(View.GONE);
            }
            mParent.addView(itemView);
        }
    }

    public ItemMenuPopup setListener(ItemMenuPopupItemClickListener listener) {
        mListener = listener;
        return this;
    }
}
