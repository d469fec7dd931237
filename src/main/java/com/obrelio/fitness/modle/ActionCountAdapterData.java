/*
 * Mutable holder for one row of adapter data. It carries a main weight, unit code and count; a
 * second "sub" weight, unit and count; a group type, a boolean flag and an index. There are only
 * accessors and the default constructor, so every field starts at zero or false until it is set.
 */
package com.obrelio.fitness.modle;

public class ActionCountAdapterData {
    private double weight;
    private int count;
    private int weightUnit;
    private int groupType;
    /**
     * The sub fields mirror the main weight, unit and count as a second, independent triple.
     */
    private double subWeight;
    private int subWeightUnit;
    private int subCount;
    private boolean isSupperAction;
    /**
     * The index is stored as given. Nothing in this class ties it to a list position.
     */
    private int index;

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

    public int getWeightUnit() {
        return weightUnit;
    }

    public void setWeightUnit(int weightUnit) {
        this.weightUnit = weightUnit;
    }

    public int getGroupType() {
        return groupType;
    }

    public double getSubWeight() {
        return subWeight;
    }

    public void setSubWeight(double subWeight) {
        this.subWeight = subWeight;
    }

    public int getSubWeightUnit() {
        return subWeightUnit;
    }

    public void setSubWeightUnit(int subWeightUnit) {
        this.subWeightUnit = subWeightUnit;
    }

    public int getSubCount() {
        return subCount;
    }

    public void setSubCount(int subCount) {
        this.subCount = subCount;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public boolean isSupperAction() {
        return isSupperAction;
    }

    public void setSupperAction(boolean supperAction) {
        isSupperAction = supperAction;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
