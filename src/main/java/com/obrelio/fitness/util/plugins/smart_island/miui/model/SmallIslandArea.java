/*
 * Small island layout, holding only a PicInfo that is null until set.
 */
package com.obrelio.fitness.util.plugins.smart_island.miui.model;

public class SmallIslandArea {
    private PicInfo picInfo;
    public PicInfo getPicInfo() { return picInfo; }
    public void setPicInfo(PicInfo picInfo) { this.picInfo = picInfo; }
}
