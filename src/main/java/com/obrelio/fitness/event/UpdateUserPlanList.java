/*
 * An event carrying a plan id in a public, mutable field.
 */
package com.obrelio.fitness.event;

public class UpdateUserPlanList {
    public String planId;

    public UpdateUserPlanList(String planId) {
        this.planId = planId;
    }
}
