/*
 * Request body naming, by string id, the action mode to delete.
 */
package com.obrelio.fitness.net.param;

public class DeleteInstrumentParam extends BaseParam {
    public String actionModeId;

    public DeleteInstrumentParam(String actionModeId) {
        this.actionModeId = actionModeId;
    }
}
