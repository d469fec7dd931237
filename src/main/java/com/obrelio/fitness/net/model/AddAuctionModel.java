/*
 * BaseResult response carrying a single FitnessAction in data.
 */
package com.obrelio.fitness.net.model;

import com.obrelio.fitness.base.FitnessAction;

public class AddAuctionModel extends BaseResult {
    public FitnessAction data;
}
