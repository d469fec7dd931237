/*
 * Callback with a single no-argument resume method, passed along by IRationaleListener.
 */
package com.obrelio.fitness.fragment.dialog.singleinput;

public interface IRationale {
    void resume();
}
