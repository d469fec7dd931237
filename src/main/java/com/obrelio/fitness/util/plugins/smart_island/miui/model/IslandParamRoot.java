/*
 * Top-level wrapper holding a single ParamV2, whose field is tagged with JsonName so it maps to
 * the key "param_v2".
 */
package com.obrelio.fitness.util.plugins.smart_island.miui.model;

import serialization.JsonName;

public class IslandParamRoot {
    @JsonName("param_v2")
    private ParamV2 paramV2;

    public IslandParamRoot(ParamV2 paramV2) { this.paramV2 = paramV2; }
    public ParamV2 getParamV2() { return paramV2; }
    public void setParamV2(ParamV2 paramV2) { this.paramV2 = paramV2; }
}
