// Stand-in for uCrop (com.yalantis:ucrop), which no reachable registry serves: the rotation a
// decoded image carried in its EXIF data.
package com.yalantis.ucrop.model;

public class ExifInfo {
    private final int mDegrees;

    public ExifInfo(int degrees) {
        mDegrees = degrees;
    }

    public int getExifDegrees() {
        return mDegrees;
    }
}
