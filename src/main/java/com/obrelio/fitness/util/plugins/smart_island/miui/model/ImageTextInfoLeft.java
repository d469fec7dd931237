/*
 * Pairs a PicInfo with a TextInfo plus a type. The type is a boxed Integer, so unlike an int field
 * it stays null until set.
 */
package com.obrelio.fitness.util.plugins.smart_island.miui.model;

public class ImageTextInfoLeft {
    private PicInfo picInfo;
    private TextInfo textInfo;
    private Integer type;

    public PicInfo getPicInfo() { return picInfo; }
    public TextInfo getTextInfo() { return textInfo; }
    public Integer getType() { return type; }

    public void setPicInfo(PicInfo picInfo) { this.picInfo = picInfo; }
    public void setTextInfo(TextInfo textInfo) { this.textInfo = textInfo; }
    public void setType(Integer type) { this.type = type; }
}
