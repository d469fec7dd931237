/*
 * Request body for searching actions by name, serialized as JSON through BaseParam.
 */
package com.obrelio.fitness.net.param;

public class ActionSearchParam extends BaseParam {
    public String actionName;

    public ActionSearchParam(String actionName) {
        this.actionName = actionName;
    }
}
