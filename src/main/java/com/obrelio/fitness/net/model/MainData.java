package com.obrelio.fitness.net.model;

import com.obrelio.fitness.base.FitnessBody;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Row wrapper for BaseQuickAdapter's multi-type lists. getItemType returns one of the three TYPE
 * constants, and the adapter uses it to choose each row's layout.
 */
public class MainData implements MultiItemEntity {
    public static final int TYPE_PLAN = 0;
    public static final int TYPE_RECORD = 1;
    public static final int TYPE_TITLE = 2;

    private FitnessBody body;
    private String titleStr;
    private int itemType;

    /**
     * Leaves titleStr null, so getTitleStr returns null for rows built this way. Use the
     * three-argument constructor when a row needs a title.
     */
    public MainData(int itemType, FitnessBody body) {
        this.itemType = itemType;
        this.body = body;
    }

    public MainData(int itemType, FitnessBody body, String titleStr) {
        this.itemType = itemType;
        this.body = body;
        this.titleStr = titleStr;
    }

    public FitnessBody getBody() {
        return body;
    }

    public String getTitleStr() {
        return titleStr;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
