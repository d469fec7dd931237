/*
 * Holds one stored set of an action as a plain bean. FitnessCountDao writes each field to a column
 * of the FITNESS_COUNT table by position and reads it back the same way.
 */
package com.obrelio.fitness.base;

/**
 * One set of an action (weight times count); stored locally by FitnessCountDao.
 */
public class FitnessCount {
    /**
     * Row id. It stays null until the first insert, when the DAO writes the new row id back here.
     */
    private Long id;
    private Long actionId;
    private Double weight;
    /**
     * A primitive, so it is always written, and a fresh bean holds 0; the column is NOT NULL.
     */
    private int count;
    private Long time;
    /**
     * A primitive flag, stored as 1 or 0.
     */
    private boolean complete;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getActionId() {
        return actionId;
    }

    public void setActionId(Long actionId) {
        this.actionId = actionId;
    }

    public Double getWeight() {
        return weight;
    }

    public void setWeight(Double weight) {
        this.weight = weight;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }
}
