/*
 * View contract that receives loaded system and user instrument lists, plus a newly added
 * instrument.
 */
package com.obrelio.fitness.inter;

import com.obrelio.fitness.modle.Instrument;

import java.util.List;

public interface ISelectInstrumentDialogView {
    void loadSystemComplete(List<Instrument> list);

    void loadUserComplete(List<Instrument> list);

    void addNewSuccess(Instrument instrument);
}
