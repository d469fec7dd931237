/*
 * Carries the summary of one training plan for display in a list: id, name, image, time, body-part
 * name, hold and action counts, instrument, tag and widget types, per-set counts and a plan type.
 * The two constants name the plan-type values, but setPlanType stores any int without checking it
 * against them. Unset String and List fields stay null, and the numeric fields default to 0.
 */
package com.obrelio.fitness.modle;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable lets the whole object be written out, e.g. into an Android Bundle. The counts list
 * and its ActionCount elements must also be serializable at runtime, or writing the object fails.
 */
public class PlanItem implements Serializable {
    /**
     * planType codes: PLAN_TYPE_HOT is 1 and PLAN_TYPE_MINE is 2, matching the comment on the
     * planType field.
     */
    public static final int PLAN_TYPE_HOT = 1;
    public static final int PLAN_TYPE_MINE = 2;

    private String planId;
    private long time;//时间
    private String bodyName;//身体部位名
    private String planName;//计划名
    private String planImage;//计划图片
    private int holdCount;
    private int actionCount;
    private String instrument;
    private int rmType;//tag类型
    private int widgetType;
    private List<ActionCount> counts;
    private int planType;//计划类型（1 热门 2 Mine）

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getBodyName() {
        return bodyName;
    }

    public void setBodyName(String bodyName) {
        this.bodyName = bodyName;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getPlanImage() {
        return planImage;
    }

    public void setPlanImage(String planImage) {
        this.planImage = planImage;
    }

    public int getHoldCount() {
        return holdCount;
    }

    public void setHoldCount(int holdCount) {
        this.holdCount = holdCount;
    }

    public int getActionCount() {
        return actionCount;
    }

    public void setActionCount(int actionCount) {
        this.actionCount = actionCount;
    }

    public String getInstrument() {
        return instrument;
    }

    public void setInstrument(String instrument) {
        this.instrument = instrument;
    }

    public int getRmType() {
        return rmType;
    }

    public void setRmType(int rmType) {
        this.rmType = rmType;
    }

    public int getWidgetType() {
        return widgetType;
    }

    public void setWidgetType(int widgetType) {
        this.widgetType = widgetType;
    }

    public List<ActionCount> getCounts() {
        return counts;
    }

    public void setCounts(List<ActionCount> counts) {
        this.counts = counts;
    }

    public int getPlanType() {
        return planType;
    }

    public void setPlanType(int planType) {
        this.planType = planType;
    }
}
