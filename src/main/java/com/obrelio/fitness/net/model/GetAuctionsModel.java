package com.obrelio.fitness.net.model;

import com.obrelio.fitness.base.FitnessAction;

import java.util.List;

/**
 * BaseResult response carrying a list of FitnessAction entries in data.
 */
public class GetAuctionsModel extends BaseResult {
    public List<FitnessAction> data;
}
