/*
 * Main parameter object for the island notification, reached through IslandParamRoot. It holds the
 * button list, text, images, highlight data, the nested ParamIsland and several flags and
 * timeouts, all as plain settable fields.
 */
package com.obrelio.fitness.util.plugins.smart_island.miui.model;

import java.util.List;

import serialization.JsonName;

public class ParamV2 {
    /**
     * Each entry's intent string comes from ActionInfo.setActionIntent, which targets
     * PriteNixReceiver.
     */
    private List<ActionInfo> actions;
    private String aodTitle;
    private String business;
    /**
     * Boxed Booleans such as this one stay null until set, so unset and false are distinct. The
     * primitive flags below always hold true or false and default to false.
     */
    private Boolean cancel;
    private Boolean enableFloat;
    private boolean filterWhenNoPermission;
    private HighLightInfo highlightInfo;
    private boolean islandFirstFloat;
    /**
     * JsonName maps this field to the key "param_island" instead of the field name.
     */
    @JsonName("param_island")
    private ParamIsland paramIsland;
    private PicInfo picInfo;
    /**
     * Defaults to 1, not 0, so an object that never calls setProtocol still carries protocol 1.
     */
    private int protocol = 1;
    private String ticker;
    /**
     * Integer here, so it may be null, unlike the int timeout fields inside ParamIsland, which
     * default to 0.
     */
    private Integer timeout;
    private Boolean updatable;

    public List<ActionInfo> getActions() { return actions; }
    public String getAodTitle() { return aodTitle; }
    public String getBusiness() { return business; }
    public Boolean getCancel() { return cancel; }
    public Boolean getEnableFloat() { return enableFloat; }
    public HighLightInfo getHighlightInfo() { return highlightInfo; }
    public ParamIsland getParamIsland() { return paramIsland; }
    public PicInfo getPicInfo() { return picInfo; }
    public int getProtocol() { return protocol; }
    public String getTicker() { return ticker; }
    public Integer getTimeout() { return timeout; }
    public Boolean getUpdatable() { return updatable; }
    public boolean isFilterWhenNoPermission() { return filterWhenNoPermission; }
    public boolean isIslandFirstFloat() { return islandFirstFloat; }

    /**
     * Stores the caller's list reference as given, so later changes to that list show through
     * getActions.
     */
    public void setActions(List<ActionInfo> actions) { this.actions = actions; }
    public void setAodTitle(String aodTitle) { this.aodTitle = aodTitle; }
    public void setBusiness(String business) { this.business = business; }
    public void setCancel(Boolean cancel) { this.cancel = cancel; }
    public void setEnableFloat(Boolean enableFloat) { this.enableFloat = enableFloat; }
    public void setFilterWhenNoPermission(boolean filterWhenNoPermission) { this.filterWhenNoPermission = filterWhenNoPermission; }
    public void setHighlightInfo(HighLightInfo highlightInfo) { this.highlightInfo = highlightInfo; }
    public void setIslandFirstFloat(boolean islandFirstFloat) { this.islandFirstFloat = islandFirstFloat; }
    public void setParamIsland(ParamIsland paramIsland) { this.paramIsland = paramIsland; }
    public void setPicInfo(PicInfo picInfo) { this.picInfo = picInfo; }
    public void setProtocol(int protocol) { this.protocol = protocol; }
    public void setTicker(String ticker) { this.ticker = ticker; }
    public void setTimeout(Integer timeout) { this.timeout = timeout; }
    public void setUpdatable(Boolean updatable) { this.updatable = updatable; }
}
