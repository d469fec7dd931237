/*
 * Response wrapper carrying the saved Idea list for an action under result.
 */
package com.obrelio.fitness.net.result;

import com.obrelio.fitness.modle.Idea;

import java.util.List;

public class HistoryIdeaResult extends BaseResult {

    public List<Idea> result;

}
