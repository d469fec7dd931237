/*
 * Response wrapper for a plan's history records, returned under result.
 */
package com.obrelio.fitness.net.result;

import com.obrelio.fitness.modle.FitnessHistory;

import java.util.List;

public class PlanHistory extends BaseResult {

    public List<FitnessHistory> result;//plan的历史记录

}
