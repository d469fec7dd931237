/*
 * Binds each SampleActionImage to a list row that shows its sample name and an image loaded with
 * Fresco from a URL that ALiUtils builds from the image key. The image's left corners are rounded,
 * and a click on the image is passed to the adapter's child-click listener.
 */
package com.obrelio.fitness.adapter;

import android.graphics.Color;

import com.obrelio.fitness.R;
import com.obrelio.fitness.base.SampleActionImage;
import com.obrelio.fitness.util.ALiUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

public class ActionSampleAdapter extends BaseQuickAdapter<SampleActionImage, BaseViewHolder> {
    /**
     * The corner radius is 5dp turned into pixels once, in the constructor, rather than on every
     * bind.
     */
    private final int mRadius;
    private final int mOverlayColor;

    public ActionSampleAdapter() {
        super(R.layout.include_action_sample_item);
        mRadius = SizeUtils.dp2px(5f);
        mOverlayColor = Color.parseColor("#FAFAFA");
    }

    @Override
    protected void convert(BaseViewHolder helper, SampleActionImage item) {
        helper.setText(R.id.title, item.getSampleName());

        SimpleDraweeView imageView = helper.getView(R.id.sample_img);
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(0f);
        roundingParams.setRoundAsCircle(false);
        // With an overlay color, Fresco paints the corners in this solid color instead of clipping
        // the image.
        roundingParams.setOverlayColor(mOverlayColor);
        // The order is top-left, top-right, bottom-right, bottom-left, so only the left corners
        // are rounded.
        roundingParams.setCornersRadii(mRadius, 0, 0, mRadius);
        imageView.getHierarchy().setRoundingParams(roundingParams);

        DraweeController contentController = Fresco.newDraweeControllerBuilder()
                .setUri(ALiUtils.getImageUrl(item.getImageKey()))
                .setAutoPlayAnimations(true)
                .build();
        imageView.setController(contentController);
        // Sends clicks on the image to onItemChildClick; SelectActionSampleActivity uses this to
        // open the preview popup.
        helper.addOnClickListener(R.id.sample_img);
    }
}
