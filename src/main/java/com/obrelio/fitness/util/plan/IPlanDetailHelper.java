/*
 * Contract for helpers that turn the sets of one plan action into rows inside a LinearLayout; the
 * three setters return the helper for chaining and supply what addCountView later relies on.
 */
package com.obrelio.fitness.util.plan;

import android.widget.LinearLayout;

import com.obrelio.fitness.modle.PlanAction;
import com.obrelio.fitness.view.IPlanDetailAdaperView;
import com.obrelio.fitness.widget.slideView.DefaultLeftSlideHelper;

public interface IPlanDetailHelper {
    IPlanDetailHelper setLeftSlideUtils(DefaultLeftSlideHelper mLeftSlideUtils);
    IPlanDetailHelper setDetailView(IPlanDetailAdaperView mDetailView);
    IPlanDetailHelper setAction(PlanAction mAction);
    void addCountView(PlanAction action, LinearLayout actionCounts);
}
