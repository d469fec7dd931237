/*
 * Request body to delete an action, holding its id as a string.
 */
package com.obrelio.fitness.net.param;

/**
 * 删除动作参数
 */
public class DeleteActionParam {
    public String actionId;

    public DeleteActionParam(long actionId) {
        // Converts the long to its decimal text, so 42 becomes "42".
        this.actionId = String.valueOf(actionId);
    }
}
