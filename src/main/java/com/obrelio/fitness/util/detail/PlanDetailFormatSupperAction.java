/*
 * Copies a library action onto a plan action as its superset partner. The partner's id, name,
 * image, owner, weight and descriptive names go into the sub fields. A sub set list is built that
 * mirrors the plan action's own sets one for one. Each sub set keeps the main set's type,
 * completion, time, rest and count, but takes the partner's weight, converted into the plan
 * action's weight unit.
 */
package com.obrelio.fitness.util.detail;

import com.obrelio.fitness.modle.ActionCount;
import com.obrelio.fitness.modle.ActionLibraryAction;
import com.obrelio.fitness.modle.PlanAction;
import com.obrelio.fitness.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 将训练动作中的的超级组赋值到训练计划动作中
 * */

public class PlanDetailFormatSupperAction {

    /**
     * 设置动作的超级组
     * */
    public static void setSubAction(PlanAction action, ActionLibraryAction subAction){
        // A null plan action leaves nothing to fill; subAction is read without a check and must be
        // non-null.
        if(action == null){
            return;
        }
        action.setSubActionId(subAction.getId());
        action.setSubActionName(subAction.getActionName());
        action.setSubActionImage(subAction.getActionImage());
        action.setSubActionOwner(subAction.getActionOwner());

        action.setSubWeight(subAction.getWeight());
        action.setSubActionPositionName(subAction.getActionPositionName());
        action.setSubWeightUnit(subAction.getWeightUnit());
        action.setSubActionLevelName(subAction.getActionLevelName());
        action.setSubActionModeName(subAction.getActionModeName());

        action.setSubInstrument(subAction.getInstrument()); //相关器械描述

        List<ActionCount> groups = action.getGroups();  //获取计划动作中的Count集合
        List<ActionCount> subGroups = new ArrayList<>();
        // With no main sets the sub set list is not assigned, so any earlier sub sets stay on the
        // action.
        if(groups != null){
            for(int i = 0; i < groups.size(); i++){
                ActionCount actionCount = groups.get(i);
                ActionCount newCount = new ActionCount();

                newCount.setGroupType(actionCount.getGroupType());
                newCount.setComplete(actionCount.isComplete());
                newCount.setCompleteTime(actionCount.getCompleteTime());

                newCount.setTime(actionCount.getTime());  //设置训练时间
                newCount.setGroupRestTime(actionCount.getGroupRestTime());
                newCount.setCount(actionCount.getCount());

                newCount.setWeightUnit(subAction.getWeightUnit());  //设置重量和单位
                // A partner weight of zero falls back to 10 in the partner's unit, before any
                // conversion below.
                newCount.setWeight(subAction.getWeight() == 0 ? 10: subAction.getWeight());

                //将子组件单位和主组件的单位进行转换
                if(newCount.getWeightUnit() != action.getWeightUnit()){
                    // The set takes the plan action's unit, with unit 0 treated as KG and any
                    // other unit as LB; for example, a partner weight of 10 with unit 1 under a
                    // plan action with unit 0 becomes LB2KG(10).
                    newCount.setWeightUnit(action.getWeightUnit());
                    if(action.getWeightUnit() == 0){
                        newCount.setWeight(Utils.LB2KG(newCount.getWeight()));
                    }else{
                        newCount.setWeight(Utils.KG2LB(newCount.getWeight()));
                    }
                }

                subGroups.add(newCount);
            }
            action.setSubGroups(subGroups);
        }


    }
}
