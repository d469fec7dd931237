/*
 * Plain data holder for the nine FITNESS_BODY columns that FitnessBodyDao reads and writes through
 * these getters and setters. Every stored field is a boxed type, so any of them can be null and is
 * stored as NULL. The id stays null until an insert sets it.
 */
package com.obrelio.fitness.base;

import java.util.List;

/**
 * One training record (a body part trained on a day); stored locally by FitnessBodyDao and sent by
 * the older record API. actions is filled by the server or by the caller, not stored in the row.
 */
public class FitnessBody {
    private Long id;
    private String bodyName;
    private Long bodyNameId;
    private String showName;
    private String extra;
    private String picture;
    private Long time;
    private Long startTime;
    private Long endTime;
    /**
     * A loaded record leaves this null until a caller sets it; the setter keeps the given list
     * itself. Each action's bodyId refers back to this record's id.
     */
    private List<FitnessAction> actions;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBodyName() {
        return bodyName;
    }

    public void setBodyName(String bodyName) {
        this.bodyName = bodyName;
    }

    public Long getBodyNameId() {
        return bodyNameId;
    }

    public void setBodyNameId(Long bodyNameId) {
        this.bodyNameId = bodyNameId;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public List<FitnessAction> getActions() {
        return actions;
    }

    public void setActions(List<FitnessAction> actions) {
        this.actions = actions;
    }
}
