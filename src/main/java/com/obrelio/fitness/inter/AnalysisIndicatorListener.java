/*
 * Callback contract with a boolean permission check and a position-change notification.
 */
package com.obrelio.fitness.inter;

public interface AnalysisIndicatorListener {
    boolean canChange();

    void onChange(int position);
}
