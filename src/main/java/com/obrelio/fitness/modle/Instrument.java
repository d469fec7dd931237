/*
 * Instrument entry used as a multi-item row, where type picks the row kind, such as TYPE_USER or
 * TYPE_ADD_NEW. A fresh instance has type 0, which matches neither constant.
 */
package com.obrelio.fitness.modle;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class Instrument implements MultiItemEntity {
    public String actionModeId;
    public String actionModeName;
    public String actionModeRemark;

    public boolean isUser;

    public static final int TYPE_USER = 1;
    public static final int TYPE_ADD_NEW = 2;
    public int type;

    public boolean showInput;

    @Override
    public int getItemType() {
        return type;
    }
}
