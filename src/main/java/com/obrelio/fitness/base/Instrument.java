/*
 * Names one piece of equipment with its id and remark, as a list entry whose type is always 0.
 */
package com.obrelio.fitness.base;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class Instrument implements MultiItemEntity {
    public String actionModeName;
    public long actionModeId;
    public String actionModeRemark;

    @Override
    public int getItemType() {
        return 0;
    }
}
