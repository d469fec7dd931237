/*
 * Describes one exercise from the action library: its name, image, body part, equipment,
 * difficulty and category, each with a name and an id, plus owner, timestamps and a remark. It
 * serves as a multi-type list entry through getItemType and can be passed between Android
 * components either serialized or parceled. writeToParcel and the Parcel constructor must keep the
 * same field order and types, so a field added to one must be added at the same place in the
 * other.
 */
package com.obrelio.fitness.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class ActionLibraryAction implements MultiItemEntity,Serializable,Parcelable {
    public long id;
    /**
     * 创建时间
     */
    public String createTime;
    /**
     * 更新时间
     */
    public String updateTime;
    /**
     * 动作备注
     */
    public String remark;
    /**
     * 动作部位名称
     */
    public String actionPositionName;
    /**
     * 动作部位ID
     */
    public long actionPositionId;
    /**
     * 动作器材名称
     */
    public String actionModeName;
    /**
     * 动作器材ID
     */
    public long actionModeId;
    /**
     * 动作难度名称
     */
    public String actionLevelName;
    /**
     * 动作难度ID
     */
    public String actionLevelId;
    /**
     * 动作类别名称
     */
    public String actionTypeName;
    /**
     * 动作类别ID
     */
    public String actionTypeId;
    /**
     * 动作图片
     */
    public String actionImage;
    /**
     * 动作归属（0是公共，1是个人所有），默认是0
     */
    public int actionOwner;
    /**
     * 动作名称
     */
    public String actionName;
    /**
     * Selects the row layout in a multi-type list; it is parceled too, so it survives being passed
     * between screens.
     */
    private int itemType;
    /**
     * Written last to the parcel and read last from it.
     */
    public String instrument;

    public ActionLibraryAction() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getActionPositionName() {
        return actionPositionName;
    }

    public void setActionPositionName(String actionPositionName) {
        this.actionPositionName = actionPositionName;
    }

    public long getActionPositionId() {
        return actionPositionId;
    }

    public void setActionPositionId(long actionPositionId) {
        this.actionPositionId = actionPositionId;
    }

    public String getActionModeName() {
        return actionModeName;
    }

    public void setActionModeName(String actionModeName) {
        this.actionModeName = actionModeName;
    }

    public long getActionModeId() {
        return actionModeId;
    }

    public void setActionModeId(long actionModeId) {
        this.actionModeId = actionModeId;
    }

    public String getActionLevelName() {
        return actionLevelName;
    }

    public void setActionLevelName(String actionLevelName) {
        this.actionLevelName = actionLevelName;
    }

    public String getActionLevelId() {
        return actionLevelId;
    }

    public void setActionLevelId(String actionLevelId) {
        this.actionLevelId = actionLevelId;
    }

    public String getActionTypeName() {
        return actionTypeName;
    }

    public void setActionTypeName(String actionTypeName) {
        this.actionTypeName = actionTypeName;
    }

    public String getActionTypeId() {
        return actionTypeId;
    }

    public void setActionTypeId(String actionTypeId) {
        this.actionTypeId = actionTypeId;
    }

    public String getActionImage() {
        return actionImage;
    }

    public void setActionImage(String actionImage) {
        this.actionImage = actionImage;
    }

    public int getActionOwner() {
        return actionOwner;
    }

    public void setActionOwner(int actionOwner) {
        this.actionOwner = actionOwner;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getInstrument() {
        return instrument;
    }

    public void setInstrument(String instrument) {
        this.instrument = instrument;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Returns whatever setItemType stored, 0 by default.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * Android uses this to rebuild instances from a parcel and to create arrays of them.
     */
    public static final Creator<ActionLibraryAction> CREATOR = new Creator<ActionLibraryAction>() {
        @Override
        public ActionLibraryAction createFromParcel(Parcel in) {
            return new ActionLibraryAction(in);
        }

        @Override
        public ActionLibraryAction[] newArray(int size) {
            return new ActionLibraryAction[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them; a parcel holds no field names,
     * so any mismatch in order or type shifts every later value.
     */
    public ActionLibraryAction(Parcel in) {
        id = in.readLong();
        createTime = in.readString();
        updateTime = in.readString();
        remark = in.readString();
        actionPositionName = in.readString();
        actionPositionId = in.readLong();
        actionModeName = in.readString();
        actionModeId = in.readLong();
        actionLevelName = in.readString();
        // Level and type ids are strings, unlike the long position and equipment ids, so they go
        // through the string read and write calls.
        actionLevelId = in.readString();
        actionTypeName = in.readString();
        actionTypeId = in.readString();
        actionImage = in.readString();
        actionOwner = in.readInt();
        actionName = in.readString();
        itemType = in.readInt();
        instrument = in.readString();
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is not used; every field is written, including itemType and instrument.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(id);
        parcel.writeString(createTime);
        parcel.writeString(updateTime);
        parcel.writeString(remark);
        parcel.writeString(actionPositionName);
        parcel.writeLong(actionPositionId);
        parcel.writeString(actionModeName);
        parcel.writeLong(actionModeId);
        parcel.writeString(actionLevelName);
        parcel.writeString(actionLevelId);
        parcel.writeString(actionTypeName);
        parcel.writeString(actionTypeId);
        parcel.writeString(actionImage);
        parcel.writeInt(actionOwner);
        parcel.writeString(actionName);
        parcel.writeInt(itemType);
        parcel.writeString(instrument);
    }
}
