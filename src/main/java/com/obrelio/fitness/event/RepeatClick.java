/*
 * An event holding one int value, repeatClick, which can be read and replaced after construction.
 */
package com.obrelio.fitness.event;

public class RepeatClick {
    private int repeatClick;

    public RepeatClick(int repeatClick) {
        this.repeatClick = repeatClick;
    }

    public int getRepeatClick() {
        return repeatClick;
    }

    public void setRepeatClick(int repeatClick) {
        this.repeatClick = repeatClick;
    }
}
