/*
 * Describes one plan card: its type, name, image, body part, participant and action counts, last
 * change time, equipment, repeat and unit types, and sets. It implements Serializable so it can be
 * stored or passed as a whole.
 */
package com.obrelio.fitness.base;

import java.io.Serializable;
import java.util.List;

public class PlanItem implements Serializable {
    /**
     * planType takes one of these two values; it stays 0 when setPlanType is never called.
     */
    public final static int PLAN_TYPE_HOT = 1; // 热门计划
    public final static int PLAN_TYPE_MINE = 2; // 我的计划
    private int planType; // 计划类型
    private String planId; // 计划ID
    private String bodyName; // 部位名称
    private String planName; // 计划名称
    private String planImage; // 计划图片
    private int holdCount; // 参加人数
    private int actionCount; // 一共多少个动作
    private long time; // 最后的操作时间
    private String instrument; // 器械
    /**
     * Both start at 0 explicitly, which for widgetType is the kg unit.
     */
    private int rmType = 0; // 反复类型
    private int widgetType = 0; // 设备类型,0...kg, 1...lb
    /**
     * Null until setCounts; the list is kept by reference, not copied.
     */
    private List<ActionCount> counts; // 几组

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
