/*
 * Response wrapper for one history record's detail, holding a single FitnessHistory rather than a
 * list.
 */
package com.obrelio.fitness.net.result;

import com.obrelio.fitness.modle.FitnessHistory;

public class FitnessHistoryDetailResult extends BaseResult {

    public FitnessHistory result;//历史训练详情

}
