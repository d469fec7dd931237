/*
 * Response wrapper for sample action images, with the list under data.
 */
package com.obrelio.fitness.net.result;

import com.obrelio.fitness.modle.SampleActionImage;

import java.util.List;

public class SampleActionImageResult extends BaseResult {

    /**
     * Unlike the other wrappers, this list is private and is reached only through getData and
     * setData.
     */
    private List<SampleActionImage> data;

    public List<SampleActionImage> getData() {
        return data;
    }

    public void setData(List<SampleActionImage> data) {
        this.data = data;
    }
}
