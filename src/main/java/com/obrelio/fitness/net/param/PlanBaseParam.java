/*
 * Identifies a plan by id and type. The empty constructor leaves planId null and planType 0, and
 * it lets subclasses that declare no constructor, such as PlanDetailParam, compile.
 */
package com.obrelio.fitness.net.param;

public class PlanBaseParam extends BaseParam {
    public String planId;
    public int planType;

    public PlanBaseParam() {
    }

    public PlanBaseParam(String planId, int planType) {
        this.planId = planId;
        this.planType = planType;
    }
}
