/*
 * BaseResult response carrying a list of Instrument entries in result.
 */
package com.obrelio.fitness.net.model;

import com.obrelio.fitness.base.Instrument;

import java.util.List;

public class ActionInstrumentModel extends BaseResult {
    public List<Instrument> result;
}
