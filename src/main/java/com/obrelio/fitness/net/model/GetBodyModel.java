package com.obrelio.fitness.net.model;

import com.obrelio.fitness.base.FitnessBody;

/**
 * BaseResult response carrying a single FitnessBody in data.
 */
public class GetBodyModel extends BaseResult {
    public FitnessBody data;
}
