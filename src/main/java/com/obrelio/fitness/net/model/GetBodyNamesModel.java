package com.obrelio.fitness.net.model;

import com.obrelio.fitness.base.FitnessBodyName;

import java.util.List;

/**
 * BaseResult response carrying the FitnessBodyName list that SelectBodyDialogFragment shows.
 */
public class GetBodyNamesModel extends BaseResult {
    public List<FitnessBodyName> data;
}
