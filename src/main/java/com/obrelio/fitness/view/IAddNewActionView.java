/*
 * Callback told when committing a new action has completed.
 */
package com.obrelio.fitness.view;

public interface IAddNewActionView {

    void commitComplete();
}
