/*
 * Carries one exercise within a plan: the plan it belongs to, its position, the exercise's
 * descriptive fields, the rest time and its sets as ActionCount entries. It declares no
 * constructor, so numbers start at 0 and strings and the set list start null until set. Setters
 * store references as given, so a list passed to setGroups stays shared with the caller.
 */
package com.obrelio.fitness.base;

import java.util.List;

public class PlanAction {
    private int planType; // 计划类别 1...是预设计划 2...是我的计划
    private String planId; // 计划ID
    private String planName; // 计划名称
    /**
     * Position of this exercise within its plan.
     */
    private int actionSort; // 动作排序
    /**
     * Numeric id of the exercise, while the plan id is a string.
     */
    private long actionId;
    private String actionName; // 动作名称
    private String actionImage; // 动作图片
    private String actionLevelName; // 动作难度等级
    private String actionModeName; // 动作器材
    private String actionPositionName; // 动作部位
    private String actionTypeName; // 动作类别名称
    private int actionOwner; // 动作归属：0是公共，1是个人所有
    /**
     * Stored as a long, with no unit fixed in this class.
     */
    private long restTime;     // 休息时间
    private List<ActionCount> groups; // 几组
    private String instrument;

    public int getPlanType() {
        return planType;
    }

    public void setPlanType(int planType) {
        this.planType = planType;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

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

    /**
     * Null when never set, so callers must check before looping.
     */
    public List<ActionCount> getGroups() {
        return groups;
    }

    public void setGroups(List<ActionCount> groups) {
        this.groups = groups;
    }

    public String getInstrument() {
        return instrument;
    }

    public void setInstrument(String instrument) {
        this.instrument = instrument;
    }
}
