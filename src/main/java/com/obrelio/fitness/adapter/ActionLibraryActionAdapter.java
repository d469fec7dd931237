/*
 * Binds a sectioned action list with three row kinds: action rows with an icon and a name, title
 * rows with just a name, and footer rows that bind nothing. Subclasses reuse convert for this base
 * binding.
 */
package com.obrelio.fitness.adapter;

import android.net.Uri;

import com.obrelio.fitness.R;
import com.obrelio.fitness.modle.ActionLibraryAction;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class ActionLibraryActionAdapter extends BaseMultiItemQuickAdapter<ActionLibraryAction, BaseViewHolder> {

    /**
     * Icon edge in pixels, from 46 dp, used to size decoded images to the view.
     */
    private final int mSize;

    public ActionLibraryActionAdapter() {
        // Starts with no data; the type ids 0, 1 and 2 must match what each item's getItemType
        // returns.
        super(null);
        addItemType(0, R.layout.include_action_library_action);
        addItemType(1, R.layout.include_action_library_action_title);
        addItemType(2, R.layout.include_action_library_action_footer);

        mSize = SizeUtils.dp2px(46);
    }


    @Override
    protected void convert(BaseViewHolder holder, ActionLibraryAction item) {
        if (item.getItemType() == 0) {
            SimpleDraweeView icon = holder.getView(R.id.icon);
            // A null image URL falls back to the bundled default icon, and the resize option keeps
            // the decoded bitmap at icon size.
            if (item.getActionImage() != null) {
                icon.setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(item.getActionImage()))
                        .setResizeOptions(new ResizeOptions(mSize, mSize))
                        .build());
            } else {
                icon.setImageResource(R.drawable.action_default_icon);
            }
            holder.setText(R.id.title, item.getActionName());
        } else if (item.getItemType() == 1) {
            holder.setText(R.id.title, item.getActionName());
        }
    }


}
