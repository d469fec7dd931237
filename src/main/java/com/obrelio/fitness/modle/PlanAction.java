/*
 * Describes one action inside a training plan: either a standard action, or a super action that
 * pairs a main action with a sub-action. The unprefixed fields and their sub-prefixed twins run in
 * parallel. groups, time, weight and weightUnit describe the main action, and subGroups, subTime,
 * subWeight, subWeightUnit and the subAction fields describe the paired one. isSupperAction works
 * out which kind an instance is from the sub-action name and id and the two group lists, so those
 * should be filled before asking it. Every setter returns void except setSubActionImage.
 */
package com.obrelio.fitness.modle;

import android.text.TextUtils;

import java.util.List;

/**
 * 计划动作(标准动作 超级动作)
 */
public class PlanAction {
    private String planName;//计划名
    private int actionSort;//计划内排序
    private long actionId;//动作id
    private String actionName;//动作名
    private String actionImage;//动作图
    private String actionLevelName;//训练程度
    private String actionModeName;//模式名称
    private String actionPositionName;//发力部位
    private String actionTypeName;//动作类型名字
    private int actionOwner;//动作拥有者
    private long restTime;//休息时间
    private List<ActionCount> groups;//标准动作的组
    private List<ActionCount> subGroups;//超级动作的组
    private String instrument;//器械名字
    private String remark;//动作备注

    /**
     * Each value here except startTime has a sub-prefixed twin below that holds the same quantity
     * for the paired action of a super action.
     */
    private long time;//标准动作的时间
    private long subTime;//超级动作的时间
    private long startTime;//起始时间
    private int weightUnit;//标准动作的重量单位
    private double weight;//标准动作的重量
    private double subWeight;//超级动作的重量
    private int subWeightUnit;//超级动作的重量单位

    /**
     * isSupperAction reads subActionId and subActionName from this block, and both must be set:
     * the id above 0 and the name non-empty.
     */
    private long subActionId;//超级动作对应的子动作
    private String subActionName;//超级动作对应的子动作名字
    private String subActionImage;//超级动作对应的子动作图片
    private String subActionPositionName;//超级动作对应的子动作发力部位
    private int subActionOwner;//超级动作对应的子动作拥有者
    private String subActionLevelName;//超级动作对应的子动作强度
    private String subActionModeName;//超级动作对应的子动作模式
    private String subActionTypeName;//超级动作对应的子动作类型
    private String subInstrument;//超级动作对应的子动作器械

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public int getActionSort() {
        return actionSort;
    }

    public void setActionSort(int actionSort) {
        this.actionSort = actionSort;
    }

    public long getActionId() {
        return actionId;
    }

    public void setActionId(long actionId) {
        this.actionId = actionId;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getActionImage() {
        return actionImage;
    }

    public void setActionImage(String actionImage) {
        this.actionImage = actionImage;
    }

    public String getActionLevelName() {
        return actionLevelName;
    }

    public void setActionLevelName(String actionLevelName) {
        this.actionLevelName = actionLevelName;
    }

    public String getActionModeName() {
        return actionModeName;
    }

    public void setActionModeName(String actionModeName) {
        this.actionModeName = actionModeName;
    }

    public String getActionPositionName() {
        return actionPositionName;
    }

    public void setActionPositionName(String actionPositionName) {
        this.actionPositionName = actionPositionName;
    }

    public String getActionTypeName() {
        return actionTypeName;
    }

    public void setActionTypeName(String actionTypeName) {
        this.actionTypeName = actionTypeName;
    }

    public int getActionOwner() {
        return actionOwner;
    }

    public void setActionOwner(int actionOwner) {
        this.actionOwner = actionOwner;
    }

    public long getRestTime() {
        return restTime;
    }

    public void setRestTime(long restTime) {
        this.restTime = restTime;
    }

    public List<ActionCount> getGroups() {
        return groups;
    }

    /**
     * Keeps the caller's list object itself, so later changes the caller makes to that list show
     * up here. isSupperAction compares its size with subGroups.
     */
    public void setGroups(List<ActionCount> groups) {
        this.groups = groups;
    }

    public List<ActionCount> getSubGroups() {
        return subGroups;
    }

    /**
     * When both lists are set, this list's size must equal that of groups, or isSupperAction
     * returns false whatever the sub-action fields hold.
     */
    public void setSubGroups(List<ActionCount> subGroups) {
        this.subGroups = subGroups;
    }

    public String getInstrument() {
        return instrument;
    }

    public void setInstrument(String instrument) {
        this.instrument = instrument;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getSubTime() {
        return subTime;
    }

    public void setSubTime(long subTime) {
        this.subTime = subTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getWeightUnit() {
        return weightUnit;
    }

    public void setWeightUnit(int weightUnit) {
        this.weightUnit = weightUnit;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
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

    public long getSubActionId() {
        return subActionId;
    }

    public void setSubActionId(long subActionId) {
        this.subActionId = subActionId;
    }

    public String getSubActionName() {
        return subActionName;
    }

    public void setSubActionName(String subActionName) {
        this.subActionName = subActionName;
    }

    public String getSubActionImage() {
        return subActionImage;
    }

    /**
     * Unlike every other setter in this class this returns the instance, so it alone can start or
     * continue a call chain.
     */
    public PlanAction setSubActionImage(String subActionImage) {
        this.subActionImage = subActionImage;
        return this;
    }

    public String getSubActionPositionName() {
        return subActionPositionName;
    }

    public void setSubActionPositionName(String subActionPositionName) {
        this.subActionPositionName = subActionPositionName;
    }

    public int getSubActionOwner() {
        return subActionOwner;
    }

    public void setSubActionOwner(int subActionOwner) {
        this.subActionOwner = subActionOwner;
    }

    public String getSubActionLevelName() {
        return subActionLevelName;
    }

    public void setSubActionLevelName(String subActionLevelName) {
        this.subActionLevelName = subActionLevelName;
    }

    public String getSubActionModeName() {
        return subActionModeName;
    }

    public void setSubActionModeName(String subActionModeName) {
        this.subActionModeName = subActionModeName;
    }

    public String getSubActionTypeName() {
        return subActionTypeName;
    }

    public void setSubActionTypeName(String subActionTypeName) {
        this.subActionTypeName = subActionTypeName;
    }

    public String getSubInstrument() {
        return subInstrument;
    }

    public void setSubInstrument(String subInstrument) {
        this.subInstrument = subInstrument;
    }

    /**
     * 是否超级动作
     *
     * @return true：超级动作（两组数量不一致时视为非超级动作）
     */
    public boolean isSupperAction() {
        // The size check runs only when both lists exist; if either is null the result rests on
        // the sub-action name and id alone. Example: groups with 3 sets and subGroups with 2 gives
        // false even when a sub-action is named.
        if (groups != null && subGroups != null) {
            if (groups.size() != subGroups.size()) return false;
        }
        // TextUtils.isEmpty is true for both null and "", so an unset or empty name gives false,
        // and the id must be strictly positive, so the default 0 also gives false. Example: name
        // "B", id 7, and groups and subGroups of 4 each gives true.
        return !TextUtils.isEmpty(subActionName) && subActionId > 0;
    }
}
