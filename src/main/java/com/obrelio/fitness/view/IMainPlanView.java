/*
 * View contract for the main plan screen; it declares no methods.
 */
package com.obrelio.fitness.view;

public interface IMainPlanView {
}
