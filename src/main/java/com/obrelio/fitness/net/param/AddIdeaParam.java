/*
 * Request body that attaches remark text to the action identified by actionId.
 */
package com.obrelio.fitness.net.param;

public class AddIdeaParam extends BaseParam {
    public long actionId;
    public String remark;

    public AddIdeaParam(long actionId, String remark) {
        this.actionId = actionId;
        this.remark = remark;
    }
}
