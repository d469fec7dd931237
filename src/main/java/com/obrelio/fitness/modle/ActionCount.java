/*
 * Mutable holder of an id, a weight with its unit code, a count, a completion flag and time, a
 * group rest time, a time value and a group type. It has only plain accessors. setGroupType
 * returns the instance, so it can be chained after construction, as in new ActionCount(20,
 * 10).setGroupType(GROUP_TYPE_HOT).
 */
package com.obrelio.fitness.modle;

public class ActionCount {
    private long countId;
    private double weight;
    private int count;
    private long completeTime;
    private boolean isComplete;
    private long groupRestTime;
    private long time;
    private int weightUnit;
    private int groupType;

    /**
     * Group type codes. A new instance has GROUP_TYPE_DEFAULT, because int fields start at 0.
     */
    public static final int GROUP_TYPE_DEFAULT = 0;
    public static final int GROUP_TYPE_HOT = 1;

    public ActionCount() {
    }

    /**
     * Sets only weight and count. Every other field keeps its zero default, including countId 0
     * and isComplete false.
     */
    public ActionCount(double weight, int count) {
        this.weight = weight;
        this.count = count;
    }

    public long getCountId() {
        return countId;
    }

    public void setCountId(long countId) {
        this.countId = countId;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(long completeTime) {
        this.completeTime = completeTime;
    }

    public boolean isComplete() {
        return isComplete;
    }

    public void setComplete(boolean complete) {
        isComplete = complete;
    }

    public long getGroupRestTime() {
        return groupRestTime;
    }

    public void setGroupRestTime(long groupRestTime) {
        this.groupRestTime = groupRestTime;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getWeightUnit() {
        return weightUnit;
    }

    public void setWeightUnit(int weightUnit) {
        this.weightUnit = weightUnit;
    }

    public int getGroupType() {
        return groupType;
    }

    /**
     * Unlike the other setters, this one returns the instance, so it can be chained onto a
     * constructor call.
     */
    public ActionCount setGroupType(int groupType) {
        this.groupType = groupType;
        return this;
    }
}
