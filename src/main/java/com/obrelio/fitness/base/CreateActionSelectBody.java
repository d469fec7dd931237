/*
 * Describes one body-part choice when creating an action, with an icon resource, name and id; the
 * constructor leaves the remark null.
 */
package com.obrelio.fitness.base;

public class CreateActionSelectBody {
    public int iconId;
    public String actionPositionName;
    public String actionPositionRemark;
    public int actionPositionId;

    public CreateActionSelectBody(int iconId, String actionPositionName, int actionPositionId) {
        this.iconId = iconId;
        this.actionPositionName = actionPositionName;
        this.actionPositionId = actionPositionId;
    }
}
