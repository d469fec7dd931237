/*
 * Shows a grid of saved photos, each loaded from the URL ALiUtils builds for its object name and
 * sized so its height keeps the photo's aspect ratio at a fixed column width.
 */
package com.obrelio.fitness.adapter;

import android.widget.FrameLayout;

import com.obrelio.fitness.R;
import com.obrelio.fitness.base.UserImage;
import com.obrelio.fitness.util.ALiUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

public class PhotoHistoryAdapter extends BaseQuickAdapter<UserImage, BaseViewHolder> {

    /**
     * Half the screen width minus 24dp, computed once with integer division: on a 1080px screen
     * where 24dp is 72px, (1080 - 72) / 2 = 504.
     */
    private final float defaultWidth = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(24)) / 2;

    public PhotoHistoryAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserImage item) {
        SimpleDraweeView imageView = helper.getView(R.id.image_view);
        int imageHeight;
        // Height is the column width divided by the width-to-height ratio: a 1000x1500 photo has
        // ratio 0.667, giving 504 / 0.667 = 756.
        float scale = (float) item.getWidth() / item.getHeight();
        imageHeight = (int) (defaultWidth / scale);
        // The cast requires the image view's parent to be a FrameLayout.
        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.height = imageHeight;
        imageView.setLayoutParams(layoutParams);
        imageView.setImageURI(ALiUtils.getImageUrl(item.getObjectName()));
    }
}
