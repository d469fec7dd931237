/*
 * Full plan body with its ordered PlanAction list, on top of the inherited planId and planType.
 * Every field is assigned directly after construction, and the time values default to 0 if left
 * unset.
 */
package com.obrelio.fitness.net.param;

import com.obrelio.fitness.modle.PlanAction;

import java.util.List;

public class PlanDetailParam extends PlanBaseParam {
    public String planName;
    public String planImage;
    public long time;
    public long startTime;
    public long endTime;
    public long pauseTime;
    public List<PlanAction> actions;
}
