/*
 * Describes one button on the island notification as a set of plain fields. The intent string it
 * carries is built to reach PriteNixReceiver, so tapping the button delivers the chosen action
 * name there.
 */
package com.obrelio.fitness.util.plugins.smart_island.miui.model;

public class ActionInfo {
    private String action;
    private String actionBgColor;
    private String actionIcon;
    private String actionIntent;
    private int actionIntentType;
    private String actionTitle;
    private String actionTitleColor;
    private boolean clickWithCollapse;
    /**
     * Starts at 0, the same value an unset int would hold, so the explicit initializer changes
     * nothing.
     */
    private int type = 0;

    public String getAction() { return action; }
    public String getActionBgColor() { return actionBgColor; }
    public String getActionIcon() { return actionIcon; }
    /**
     * Null until setActionIntent runs; afterwards it returns the full intent URI, not the bare
     * action name.
     */
    public String getActionIntent() { return actionIntent; }
    public int getActionIntentType() { return actionIntentType; }
    public String getActionTitle() { return actionTitle; }
    public String getActionTitleColor() { return actionTitleColor; }
    public int getType() { return type; }
    public boolean isClickWithCollapse() { return clickWithCollapse; }

    public void setAction(String action) { this.action = action; }
    public void setActionBgColor(String actionBgColor) { this.actionBgColor = actionBgColor; }
    public void setActionIcon(String actionIcon) { this.actionIcon = actionIcon; }

    /**
     * Takes only an action name and wraps it in an intent URI aimed at PriteNixReceiver, so the
     * getter returns a different string than was passed. For example,
     * "com.obrelio.fitness.ACTION_STOP" becomes
     * "intent:#Intent;action=com.obrelio.fitness.ACTION_STOP;component=…PriteNixReceiver;end".
     * Renaming or moving the receiver breaks the hard-coded component.
     */
    public void setActionIntent(String actionName) {
        // The name is pasted in verbatim, so it must not contain ';', which would end the action
        // field early. PriteNixReceiver acts only on "com.obrelio.fitness.ACTION_STOP" and logs
        // every other name as unknown.
        this.actionIntent = "intent:#Intent;action=" + actionName + ";component=com.obrelio.fitness.util.plugins.smart_island.miui.PriteNixReceiver;end";
    }

    public void setActionIntentType(int actionIntentType) { this.actionIntentType = actionIntentType; }
    public void setActionTitle(String actionTitle) { this.actionTitle = actionTitle; }
    public void setActionTitleColor(String actionTitleColor) { this.actionTitleColor = actionTitleColor; }
    public void setClickWithCollapse(boolean clickWithCollapse) { this.clickWithCollapse = clickWithCollapse; }
    public void setType(int type) { this.type = type; }
}
