/*
 * An event that carries the plan detail parameters of a completed plan, fixed at construction.
 */
package com.obrelio.fitness.event;

import com.obrelio.fitness.net.param.PlanDetailParam;

public class CompletePlanEvent {
    private final PlanDetailParam mParam;

    public CompletePlanEvent(PlanDetailParam param) {
        mParam = param;
    }

    public PlanDetailParam getParam() {
        return mParam;
    }
}
