package com.obrelio.fitness.event;

/**
 * Posted when a record was copied into a new local plan; bodyId is the new plan's row id.
 */
public class AddNewPlan {
    public final Long bodyId;

    public AddNewPlan(Long bodyId) {
        this.bodyId = bodyId;
    }
}
