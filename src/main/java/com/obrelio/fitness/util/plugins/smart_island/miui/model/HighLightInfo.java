package com.obrelio.fitness.util.plugins.smart_island.miui.model;

/**
 * Highlighted timer of the notification panel.
 */
public class HighLightInfo {
    private TimerInfo timerInfo;

    public void setTimerInfo(TimerInfo timerInfo) { this.timerInfo = timerInfo; }
}
