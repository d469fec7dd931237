// Stand-in for the Taku (AnyThink) SDK's ATNativeImageView. There is no network: an image address
// is shown as a plain solid colour.
package com.anythink.nativead.api;

import android.content.Context;
import android.widget.ImageView;

public class ATNativeImageView extends ImageView {
    public ATNativeImageView(Context context) {
        super(context);
    }

    public void setImage(String url) {
        setImageDrawable(url == null ? null : new android.graphics.drawable.ColorDrawable(0xFFB0BEC5));
    }
}
