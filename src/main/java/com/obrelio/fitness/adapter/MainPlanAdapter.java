/*
 * Binds each PlanItem to one plan row: an icon, the plan name, an action-count label and a
 * hold-count label that appears only when positive. Icons load through Fresco, and the row's more
 * button is registered as a child click, so the adapter's child-click listener receives it.
 */
package com.obrelio.fitness.adapter;

import android.net.Uri;
import android.text.TextUtils;

import com.obrelio.fitness.R;
import com.obrelio.fitness.modle.PlanItem;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class MainPlanAdapter extends BaseQuickAdapter<PlanItem, BaseViewHolder> {

    /**
     * Edge of the square, in pixels, that icon requests are resized to; 50dp is converted once per
     * adapter.
     */
    private final int mSize;

    public MainPlanAdapter(){
        super(R.layout.include_main_plan_item_v2);
        mSize = SizeUtils.dp2px(50);
    }

    @Override
    protected void convert(BaseViewHolder helper, PlanItem item) {

        SimpleDraweeView icon = helper.getView(R.id.icon);
        // A null or empty image string shows the bundled default icon instead of sending a
        // request.
        if(!TextUtils.isEmpty(item.getPlanImage())) {
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(item.getPlanImage()))
                    .setResizeOptions(new ResizeOptions(mSize, mSize))
                    .build();
            icon.setImageRequest(request);
        }else{
            icon.setImageResource(R.drawable.main_plan_item_default_icon);
        }
        helper.setText(R.id.title, item.getPlanName());
        String action = item.getActionCount()+"个动作";
        helper.setText(R.id.total_count, action);

        // setGone with true makes the view visible and with false sets it GONE, so a zero or
        // negative hold count takes the label out of the layout.
        if(item.getHoldCount()>0) {
            String count = item.getHoldCount() + "次";
            helper.setGone(R.id.history_count, true);
            helper.setText(R.id.history_count, count);
        }else{
            helper.setGone(R.id.history_count, false);
        }
        helper.addOnClickListener(R.id.more);
    }

}
