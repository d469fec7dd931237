/*
 * Callbacks through which a plan detail adapter asks its host for a countdown on an action at a
 * list position, a timer, edit mode, and the shared CountDownHelper.
 */
package com.obrelio.fitness.view;

import androidx.fragment.app.FragmentActivity;

import com.obrelio.fitness.modle.PlanAction;
import com.obrelio.fitness.service.CountDownHelper;

public interface IPlanDetailAdaperView {

    FragmentActivity getActivity();

    void showCountDown(int time, int position, PlanAction action, boolean isCanEdit);
    void countComplete();
    void openTimer();
    void setEdit();
    CountDownHelper getCountDownHelper();
}
