/*
 * Holds one exercise set: its weight, rep count, completion flag and time, and database id. The
 * two-argument constructor fills only weight and reps, leaving the id and time at 0 and the flag
 * false.
 */
package com.obrelio.fitness.base;

public class ActionCount {
    private long countId; // 数据库的id
    private double weight; // 重量
    private int count; // 个数
    private long completeTime; // 完成时间
    private boolean isComplete; // 是否完成
    private long groupRestTime; // 组间休息时间

    public ActionCount() {
    }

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

    /**
     * Sets only the flag; the completion time is stored separately through setCompleteTime.
     */
    public void setComplete(boolean complete) {
        isComplete = complete;
    }
}
