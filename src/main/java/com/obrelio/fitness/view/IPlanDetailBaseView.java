/*
 * Callbacks for a plan detail screen: the loaded plan, a saved history record, image selection,
 * and its host activity.
 */
package com.obrelio.fitness.view;

import androidx.fragment.app.FragmentActivity;

import com.obrelio.fitness.net.result.PlanDetailModel;

public interface IPlanDetailBaseView {
    void loadComplete(PlanDetailModel planDetail);
    void savePlanHistorySuccess();
    FragmentActivity getActivity();
    void selectImage();
}
