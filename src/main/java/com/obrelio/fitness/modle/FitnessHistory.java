/*
 * List row holding plan record fields and its list of actions. Its type field, TYPE_DEFAULT or
 * TYPE_EMPTY, is what getItemType reports to the multi-item adapter.
 */
package com.obrelio.fitness.modle;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class FitnessHistory implements MultiItemEntity {
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_EMPTY = 1;

    public int type;

    public String planId;
    public String planType;
    public String planRecordId;
    public String startTime;
    public String endTime;
    public String finishTime;
    public long planUseTime;
    public String planName;
    public String planImage;
    public List<PlanAction> actions;

    /**
     * Sets only the name and finish time. type stays 0, which is TYPE_DEFAULT, and actions stays
     * null.
     */
    public FitnessHistory(String planName, String finishTime) {
        this.planName = planName;
        this.finishTime = finishTime;
    }

    /**
     * Builds a new list of action names in order. A null actions list gives an empty list rather
     * than null.
     */
    public List<String> getActionByString() {
        List<String> list = new ArrayList<>();
        if (actions != null)
            for (PlanAction action : actions) {
                list.add(action.getActionName());
            }
        return list;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
