/*
 * Action record used as a multi-type list row, serialisable both through Java Serializable and
 * Android Parcelable. Most fields are public and also have accessors, so callers may write them
 * either way. Equality and hashing use only id and itemType, and all other fields are ignored. The
 * parcel constructor reads fields in exactly the order writeToParcel writes them, so any new
 * parcel field must be added to both at the same position.
 */
package com.obrelio.fitness.modle;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class ActionLibraryAction implements MultiItemEntity, Serializable, Parcelable {
    public long id;
    public String createTime;
    public String updateTime;
    public String remark;
    public String actionPositionName;
    public long actionPositionId;
    public String actionModeName;
    public long actionModeId;
    public String actionLevelName;
    public String actionLevelId;
    public String actionTypeName;
    public String actionTypeId;
    public String actionImage;
    public int actionOwner;
    public String actionName;
    public String instrument;
    /**
     * onlyShow is not written to or read from the parcel, so after a parcel round trip it is
     * always false.
     */
    public boolean onlyShow;//仅显示界面

    //默认重量
    public int weightUnit;
    /**
     * The weight is read together with weightUnit, and both are the last two values in the parcel.
     */
    public double weight;

    /**
     * Row type for the multi-item list, returned by getItemType. It is private, unlike the other
     * fields, and it is part of equality.
     */
    private int itemType;

    /**
     * Every field keeps its default: null for strings, 0 for numbers and false for onlyShow.
     */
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

    public boolean isOnlyShow() {
        return onlyShow;
    }

    public void setOnlyShow(boolean onlyShow) {
        this.onlyShow = onlyShow;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Chooses the row kind for the multi-item adapter. It is also half of the equality key, so
     * changing it on an instance held in a HashSet changes that instance's hash.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public int getWeightUnit() {
        return weightUnit;
    }

    public void setWeightUnit(int weightUnit) {
        this.weightUnit = weightUnit;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    /**
     * The same action (id and row type) after a reload counts as the same, so a selection made
     * before the library reloads still holds.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ActionLibraryAction)) return false;
        ActionLibraryAction that = (ActionLibraryAction) o;
        // For example, two instances with id 7 and itemType 1 are equal even if their names
        // differ. Id 7 with itemType 1 and id 7 with itemType 2 are not equal.
        return id == that.id && itemType == that.itemType;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so the two stay consistent. For id 7 and itemType 1,
        // Long.hashCode(7) is 7, giving 7 * 31 + 1 = 218.
        return Long.hashCode(id) * 31 + itemType;
    }

    /**
     * Reads in the exact order of writeToParcel. itemType sits between actionName and instrument,
     * so reordering either side shifts every later field.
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
        actionLevelId = in.readString();
        actionTypeName = in.readString();
        actionTypeId = in.readString();
        actionImage = in.readString();
        actionOwner = in.readInt();
        actionName = in.readString();
        itemType = in.readInt();
        instrument = in.readString();
        weightUnit = in.readInt();
        weight = in.readDouble();
    }

    /**
     * Required by the Parcelable contract so the platform can rebuild single instances and arrays.
     */
    public static final Parcelable.Creator<ActionLibraryAction> CREATOR = new Parcelable.Creator<ActionLibraryAction>() {
        @Override
        public ActionLibraryAction createFromParcel(Parcel in) {
            return new ActionLibraryAction(in);
        }

        @Override
        public ActionLibraryAction[] newArray(int size) {
            return new ActionLibraryAction[size];
        }
    };

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so 0 is returned.
        return 0;
    }

    /**
     * flags are not used. Strings may be null, since readString restores null as written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(createTime);
        dest.writeString(updateTime);
        dest.writeString(remark);
        dest.writeString(actionPositionName);
        dest.writeLong(actionPositionId);
        dest.writeString(actionModeName);
        dest.writeLong(actionModeId);
        dest.writeString(actionLevelName);
        dest.writeString(actionLevelId);
        dest.writeString(actionTypeName);
        dest.writeString(actionTypeId);
        dest.writeString(actionImage);
        dest.writeInt(actionOwner);
        dest.writeString(actionName);
        dest.writeInt(itemType);
        dest.writeString(instrument);
        dest.writeInt(weightUnit);
        dest.writeDouble(weight);
    }
}
