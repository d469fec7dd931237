/*
 * One workout record, filled by Gson through reflection from the JSON that CalendarWidgetProvider
 * stores as lists keyed by date. Field names must match the JSON keys exactly, since no
 * annotations rename them. The widget only checks whether a date's list is non-empty and reads
 * none of these fields. Time values are kept as strings exactly as received, with no parsing or
 * validation.
 */
package com.obrelio.fitness.widget;

public class FitnessHistoryModel {
    String endTime;
    String finishTime;
    String planId;
    String planImage;
    String planName;
    String planRecordId;
    String planType;
    /**
     * Stays 0 when the JSON has no such key, while missing string fields stay null.
     */
    int planUseTime;
    String startTime;

    public String getEndTime() {
        return endTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public String getPlanId() {
        return planId;
    }

    public String getPlanImage() {
        return planImage;
    }

    public String getPlanName() {
        return planName;
    }

    public String getPlanRecordId() {
        return planRecordId;
    }

    public String getPlanType() {
        return planType;
    }

    public int getPlanUseTime() {
        return planUseTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public void setPlanImage(String planImage) {
        this.planImage = planImage;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public void setPlanRecordId(String planRecordId) {
        this.planRecordId = planRecordId;
    }

    public void setPlanType(String planType) {
        this.planType = planType;
    }

    public void setPlanUseTime(int planUseTime) {
        this.planUseTime = planUseTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
