/*
 * Request body carrying only the name of an action mode to add.
 */
package com.obrelio.fitness.net.param;

public class AddInstrumentParam extends BaseParam {
    public String actionModeName;

    public AddInstrumentParam(String actionModeName) {
        this.actionModeName = actionModeName;
    }
}
