/*
 * BaseResult response carrying a list of PlanAction entries in result.
 */
package com.obrelio.fitness.net.model;

import com.obrelio.fitness.base.PlanAction;

import java.util.List;

public class PlanDetailModel extends BaseResult {
    public List<PlanAction> result;
}
