package com.obrelio.fitness.net.model;

import com.obrelio.fitness.base.FitnessHistory;

import java.util.HashMap;
import java.util.List;

/**
 * BaseResult response whose result maps string keys to lists of FitnessHistory entries.
 */
public class HistoryByMonthResult extends BaseResult {
    public HashMap<String,List<FitnessHistory>> result;
}
