/*
 * Groups the two parts of the large island layout, an image-and-text block and a
 * SameWidthDigitInfo. Both start null and are exposed only through plain getters and setters.
 */
package com.obrelio.fitness.util.plugins.smart_island.miui.model;

public class BigIslandArea {
    private ImageTextInfoLeft imageTextInfoLeft;
    private SameWidthDigitInfo sameWidthDigitInfo;

    public ImageTextInfoLeft getImageTextInfoLeft() { return imageTextInfoLeft; }
    public SameWidthDigitInfo getSameWidthDigitInfo() { return sameWidthDigitInfo; }

    public void setImageTextInfoLeft(ImageTextInfoLeft imageTextInfoLeft) { this.imageTextInfoLeft = imageTextInfoLeft; }
    public void setSameWidthDigitInfo(SameWidthDigitInfo sameWidthDigitInfo) { this.sameWidthDigitInfo = sameWidthDigitInfo; }
}
