/*
 * Holds the island-specific settings nested inside ParamV2 under "param_island": the big and small
 * area layouts, a property code and two timeouts.
 */
package com.obrelio.fitness.util.plugins.smart_island.miui.model;

public class ParamIsland {
    private BigIslandArea bigIslandArea;
    /**
     * Boxed Integer, so it stays null when unset, whereas the two int timeouts below default to 0.
     */
    private Integer islandProperty;
    private int islandTimeout;
    private SmallIslandArea smallIslandArea;
    /**
     * Separate from islandTimeout; each is set on its own and nothing here keeps them in step.
     */
    private int timeout;

    public BigIslandArea getBigIslandArea() { return bigIslandArea; }
    public Integer getIslandProperty() { return islandProperty; }
    public int getIslandTimeout() { return islandTimeout; }
    public SmallIslandArea getSmallIslandArea() { return smallIslandArea; }
    public int getTimeout() { return timeout; }

    public void setBigIslandArea(BigIslandArea bigIslandArea) { this.bigIslandArea = bigIslandArea; }
    public void setIslandProperty(Integer islandProperty) { this.islandProperty = islandProperty; }
    public void setIslandTimeout(int islandTimeout) { this.islandTimeout = islandTimeout; }
    public void setSmallIslandArea(SmallIslandArea smallIslandArea) { this.smallIslandArea = smallIslandArea; }
    public void setTimeout(int timeout) { this.timeout = timeout; }
}
