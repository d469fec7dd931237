/*
 * Callbacks for saving or updating a user plan, passing plan ids back.
 */
package com.obrelio.fitness.view;

import android.content.Context;

public interface IUserPlanView {

    void saveSuccess();

    void updateSuccess(String id);

    void updatePlanId(String id);

    Context getContext();
}
