package com.obrelio.fitness.util.plugins.smart_island.miui.model;

/**
 * Timer drawn with same-width digits in the big island.
 */
public class SameWidthDigitInfo {
    private TimerInfo timerInfo;

    public void setTimerInfo(TimerInfo timerInfo) { this.timerInfo = timerInfo; }
}
