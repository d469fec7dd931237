/*
 * BaseResult response carrying a list of SampleActionImage entries in data. Unlike its sibling
 * models, it keeps the list private behind a getter and setter.
 */
package com.obrelio.fitness.net.model;

import com.obrelio.fitness.base.SampleActionImage;

import java.util.List;

public class SampleActionImageResult extends BaseResult {
    private List<SampleActionImage> data;

    public List<SampleActionImage> getData() {
        return data;
    }

    public void setData(List<SampleActionImage> data) {
        this.data = data;
    }
}
