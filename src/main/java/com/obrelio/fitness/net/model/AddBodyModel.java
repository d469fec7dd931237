/*
 * BaseResult response carrying a single FitnessBody in data.
 */
package com.obrelio.fitness.net.model;

import com.obrelio.fitness.base.FitnessBody;

public class AddBodyModel extends BaseResult {
    public FitnessBody data;
}
