/*
 * Popup that shows a sample image for an action. The constructor inflates the layout,
 * onViewCreated finds the image view, and setData points that view at a URL built by ALiUtils from
 * the data's image key. setData uses mImage, which only onViewCreated assigns.
 */
package com.obrelio.fitness.popup;

import android.content.Context;
import android.view.View;

import com.obrelio.fitness.R;
import com.obrelio.fitness.base.SampleActionImage;
import com.obrelio.fitness.util.ALiUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import razerdp.basepopup.BasePopupWindow;

public class ActionSamplePopup extends BasePopupWindow {

    private SimpleDraweeView mImage;

    public ActionSamplePopup(Context context) {
        super(context);
        setContentView(createPopupById(R.layout.include_action_sample_popup));
    }

    @Override
    public void onViewCreated(View contentView) {
        super.onViewCreated(contentView);
        mImage = contentView.findViewById(R.id.image);
    }

    public ActionSamplePopup setData(SampleActionImage data) {
        String url = ALiUtils.getImageUrl(data.getImageKey());
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(url)
                .setAutoPlayAnimations(true)
                .build();
        mImage.setController(controller);
        // Returns the popup so callers can chain setData with a show call.
        return this;
    }
}
