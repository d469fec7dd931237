/*
 * Response wrapper for monthly training history, mapping a string key to that group's list of
 * records.
 */
package com.obrelio.fitness.net.result;

import com.obrelio.fitness.modle.FitnessHistory;

import java.util.HashMap;
import java.util.List;

public class HistoryByMonthResult extends BaseResult {

    /**
     * HashMap keeps no key order, so a caller that shows months chronologically must sort the keys
     * itself.
     */
    public HashMap<String, List<FitnessHistory>> result;//按月份分组的训练记录

}
