/*
 * Request body describing a new action by name and image, plus its type, level, mode and position,
 * each given as an id and a name. Every setter returns this, so the body can be built in one
 * chain. Unset fields stay null except actionTypeId, which is a primitive int and stays 0.
 */
package com.obrelio.fitness.net.param;

/**
 * A default Gson omits null fields, so Strings left unset drop out of toString's JSON, while
 * actionTypeId always appears.
 */
public class CreateActionParam extends BaseParam {
    public String actionName;
    public String actionImage;
    /**
     * This is the only numeric id: Gson writes it as a JSON number, while the level, mode and
     * position ids below are Strings and come out as JSON strings.
     */
    public int actionTypeId;
    public String actionTypeName;
    public String actionLevelId;
    public String actionLevelName;
    public String actionModeId;
    public String actionModeName;
    public String actionPositionId;
    public String actionPositionName;

    public CreateActionParam setActionName(String actionName) {
        this.actionName = actionName;
        return this;
    }

    public CreateActionParam setActionImage(String actionImage) {
        this.actionImage = actionImage;
        return this;
    }

    public CreateActionParam setActionTypeId(int actionTypeId) {
        this.actionTypeId = actionTypeId;
        return this;
    }

    public CreateActionParam setActionTypeName(String actionTypeName) {
        this.actionTypeName = actionTypeName;
        return this;
    }

    public CreateActionParam setActionLevelId(String actionLevelId) {
        this.actionLevelId = actionLevelId;
        return this;
    }

    public CreateActionParam setActionLevelName(String actionLevelName) {
        this.actionLevelName = actionLevelName;
        return this;
    }

    public CreateActionParam setActionModeId(String actionModeId) {
        this.actionModeId = actionModeId;
        return this;
    }

    public CreateActionParam setActionModeName(String actionModeName) {
        this.actionModeName = actionModeName;
        return this;
    }

    public CreateActionParam setActionPositionId(String actionPositionId) {
        this.actionPositionId = actionPositionId;
        return this;
    }

    public CreateActionParam setActionPositionName(String actionPositionName) {
        this.actionPositionName = actionPositionName;
        return this;
    }
}
