/*
 * Plain data holder whose first nine fields map one to one onto FITNESS_ACTION columns through
 * FitnessActionDao, which reads and writes them only through these getters and setters. It points
 * to its record by bodyId, which holds the FitnessBody id. Its sets are attached by whoever loads
 * them, through setCounts.
 */
package com.obrelio.fitness.base;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * One action of a record with its sets; stored locally by FitnessActionDao. type 0 is KG, else LB.
 * counts, showDelete and itemType are not stored in the row.
 */
public class FitnessAction implements MultiItemEntity {
    private Long id;
    private Long bodyId;
    private String actionName;
    /**
     * New actions start as type 0, but a row whose TYPE is NULL reads back as null, so callers
     * comparing type must handle null.
     */
    private Integer type = 0;
    private Long time;
    private String extra;
    /**
     * Primitive, so the DAO stores it in a NOT NULL column and a fresh action has 0; showMore
     * likewise is stored as 1 or 0.
     */
    private int index;
    private boolean showMore;
    private Long sampleId;
    private List<FitnessCount> counts;
    private boolean showDelete;
    /**
     * Nothing in this class assigns it, so getItemType returns 0 for every instance built here.
     */
    private int itemType;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getBodyId() {
        return bodyId;
    }

    public void setBodyId(Long bodyId) {
        this.bodyId = bodyId;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isShowMore() {
        return showMore;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    public Long getSampleId() {
        return sampleId;
    }

    public void setSampleId(Long sampleId) {
        this.sampleId = sampleId;
    }

    public List<FitnessCount> getCounts() {
        return counts;
    }

    public void setCounts(List<FitnessCount> counts) {
        this.counts = counts;
    }

    public boolean isShowDelete() {
        return showDelete;
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
