/*
 * Callbacks told when a plan has been created or saved.
 */
package com.obrelio.fitness.view;

public interface IPlanDetailView {

    void createPlanSuccess();

    void saveSuccess();
}
