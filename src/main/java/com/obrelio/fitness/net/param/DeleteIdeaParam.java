/*
 * Request body naming, by numeric id, the action remark to delete.
 */
package com.obrelio.fitness.net.param;

public class DeleteIdeaParam extends BaseParam {
    public long actionRemarkId;

    public DeleteIdeaParam(long actionRemarkId) {
        this.actionRemarkId = actionRemarkId;
    }
}
