/*
 * Records one finished workout plan with its name, finish time and the actions done.
 */
package com.obrelio.fitness.base;

import java.util.ArrayList;
import java.util.List;

public class FitnessHistory {

    public String planId;
    public String planName;
    public String finishTime;
    public List<FitnessAction> actions;

    public FitnessHistory(String planName, String finishTime) {
        this.planName = planName;
        this.finishTime = finishTime;
    }

    /**
     * Returns the action names in list order; with no actions it returns an empty list rather than
     * null.
     */
    public List<String> getActionByString() {
        List<String> result = new ArrayList<>();
        if (actions != null){
            for (FitnessAction action : actions) {
                result.add(action.actionName);
            }
        }
        return result;
    }

    public static class FitnessAction{
        public String actionId;
        public String actionName;

        @Override
        public String toString() {
            return actionName;
        }
    }
}
