/*
 * BaseResult response carrying a single FitnessCount in data.
 */
package com.obrelio.fitness.net.model;

import com.obrelio.fitness.base.FitnessCount;

public class AddCountModel extends BaseResult {
    public FitnessCount data;
}
