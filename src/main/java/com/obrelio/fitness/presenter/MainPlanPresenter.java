/*
 * Keeps the main plan view given at construction and does nothing else.
 */
package com.obrelio.fitness.presenter;

import com.obrelio.fitness.view.IMainPlanView;

public class MainPlanPresenter {

    private IMainPlanView mView;

    public MainPlanPresenter(IMainPlanView view) {
        mView = view;
    }
}
