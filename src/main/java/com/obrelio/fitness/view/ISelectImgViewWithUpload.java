/*
 * Image picker view that also receives the loaded image as a Bitmap.
 */
package com.obrelio.fitness.view;

import android.graphics.Bitmap;

public interface ISelectImgViewWithUpload extends ISelectImgView {

    void loadComplete(Bitmap bitmap);
}
