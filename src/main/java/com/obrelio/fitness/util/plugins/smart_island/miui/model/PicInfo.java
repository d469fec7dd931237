package com.obrelio.fitness.util.plugins.smart_island.miui.model;

/**
 * An image of the island, named by its key in the "miui.focus.pics" bundle.
 */
public class PicInfo {
    private int type;
    private String pic;

    public PicInfo(int type, String pic) { this.type = type; this.pic = pic; }
}
