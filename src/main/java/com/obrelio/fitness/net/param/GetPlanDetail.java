/*
 * Request body for one plan's details, identified by the string plan id together with the int plan
 * type.
 */
package com.obrelio.fitness.net.param;

public class GetPlanDetail extends BaseParam {
    public String planId;
    public int planType;

    public GetPlanDetail(String planId, int planType) {
        this.planId = planId;
        this.planType = planType;
    }
}
