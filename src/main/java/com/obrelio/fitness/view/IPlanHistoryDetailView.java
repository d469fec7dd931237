/*
 * Callbacks for a past workout record screen, reporting load, save and delete results and
 * supplying a context.
 */
package com.obrelio.fitness.view;

import android.content.Context;

import com.obrelio.fitness.net.result.FitnessHistoryDetailResult;

public interface IPlanHistoryDetailView {

    void loadComplete(FitnessHistoryDetailResult detail);

    void saveComplete();

    void deleteSuccess();

    Context getContext();
}
