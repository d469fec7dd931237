/*
 * Response wrapper whose action list sits under data rather than result.
 */
package com.obrelio.fitness.net.result;

import com.obrelio.fitness.modle.FitnessAction;

import java.util.List;

public class GetAuctionsModel extends BaseResult {

    public List<FitnessAction> data;

}
