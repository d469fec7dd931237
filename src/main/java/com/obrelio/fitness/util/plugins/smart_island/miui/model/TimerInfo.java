/*
 * Holds four timer values, three as long and one int type code, all starting at 0. The setters
 * store each value as given, so nothing here checks that they are consistent with one another.
 */
package com.obrelio.fitness.util.plugins.smart_island.miui.model;

public class TimerInfo {
    private long timerSystemCurrent;
    private long timerTotal;
    private int timerType;
    private long timerWhen;

    public long getTimerSystemCurrent() { return timerSystemCurrent; }
    public long getTimerTotal() { return timerTotal; }
    public int getTimerType() { return timerType; }
    public long getTimerWhen() { return timerWhen; }

    public void setTimerSystemCurrent(long timerSystemCurrent) { this.timerSystemCurrent = timerSystemCurrent; }
    public void setTimerTotal(long timerTotal) { this.timerTotal = timerTotal; }
    public void setTimerType(int timerType) { this.timerType = timerType; }
    public void setTimerWhen(long timerWhen) { this.timerWhen = timerWhen; }
}
