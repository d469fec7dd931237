/*
 * Request body for one history record's details, keyed by a string record id.
 */
package com.obrelio.fitness.net.param;

public class PlanHistoryDetailParam extends BaseParam {
    public String recordId;

    public PlanHistoryDetailParam(String recordId) {
        this.recordId = recordId;
    }
}
