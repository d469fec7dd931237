/*
 * Response wrapper for equipment lists; Action uses it for both the common and the personal
 * equipment requests.
 */
package com.obrelio.fitness.net.result;

import com.obrelio.fitness.modle.Instrument;

import java.util.List;

public class ActionInstrumentModel extends BaseResult {

    public List<Instrument> result;

}
