/*
 * Response wrapper listing the PlanAction entries of a single plan.
 */
package com.obrelio.fitness.net.result;

import com.obrelio.fitness.modle.PlanAction;

import java.util.List;

public class PlanDetailModel extends BaseResult {

    public List<PlanAction> result;

}
