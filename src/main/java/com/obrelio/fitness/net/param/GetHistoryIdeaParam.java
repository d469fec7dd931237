/*
 * Request body asking for the past remarks of one action, by action id.
 */
package com.obrelio.fitness.net.param;

public class GetHistoryIdeaParam extends BaseParam {
    public long actionId;

    public GetHistoryIdeaParam(long actionId) {
        this.actionId = actionId;
    }
}
