/*
 * Receives fitness history grouped into lists by string key, or is told there is nothing to show.
 */
package com.obrelio.fitness.view;

import com.obrelio.fitness.modle.FitnessHistory;

import java.util.HashMap;
import java.util.List;

public interface ICalenderView {

    void loadHistoryComplete(HashMap<String, List<FitnessHistory>> map);

    void showEmpty();
}
