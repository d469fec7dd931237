/*
 * Plain bean of one picked action sample. SampleActionImageDao stores its four fields in the
 * SAMPLE_ACTION_IMAGE table in this order.
 */
package com.obrelio.fitness.base;

/**
 * A sample picture of an action; the picked one is stored locally by SampleActionImageDao.
 */
public class SampleActionImage {
    /**
     * Row id, null until inserted; the DAO then sets it from the new row id.
     */
    private Long id;
    /**
     * Like the other text fields, it may be null and is then stored as NULL.
     */
    private String actionName;
    private String sampleName;
    private String imageKey;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getSampleName() {
        return sampleName;
    }

    public void setSampleName(String sampleName) {
        this.sampleName = sampleName;
    }

    public String getImageKey() {
        return imageKey;
    }

    public void setImageKey(String imageKey) {
        this.imageKey = imageKey;
    }
}
