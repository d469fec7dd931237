/*
 * Screen contract for plan creation: it exposes its Context and finish, plus two callbacks that
 * take a PlanDetailParam.
 */
package com.obrelio.fitness.view;

import android.content.Context;

import com.obrelio.fitness.net.param.PlanDetailParam;

public interface ICreatePlanView {
    Context getContext();

    void hasCompleteCroup(PlanDetailParam param);

    void finish();

    void createPlanComplete(PlanDetailParam param);
}
