/*
 * Callbacks for chart and heat map data. Both chart success and chart failure pass back the title
 * and type of the chart requested.
 */
package com.obrelio.fitness.view;

import android.app.Activity;

import com.obrelio.fitness.modle.Analysis;

import java.util.List;
import java.util.Map;

public interface IAnalysisView {

    void loadChartSuccess(List<Analysis> data, String title, String type);

    void loadChartFail(String title, String type);

    void loadHotMapSuccess(Map<String, Float> data);

    Activity getActivity();
}
