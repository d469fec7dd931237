/*
 * Response wrapper for statistics queries, carrying a list of Analysis entries under result.
 */
package com.obrelio.fitness.net.result;

import com.obrelio.fitness.modle.Analysis;

import java.util.List;

public class AnalysisResult extends BaseResult {

    public List<Analysis> result;

}
