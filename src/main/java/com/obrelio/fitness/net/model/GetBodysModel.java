package com.obrelio.fitness.net.model;

import com.obrelio.fitness.base.FitnessBody;

import java.util.List;

/**
 * A page of the user's records (FitnessBody with their actions) in data.
 */
public class GetBodysModel extends BaseResult {
    public List<FitnessBody> data;
}
