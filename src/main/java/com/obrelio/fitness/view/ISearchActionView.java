/*
 * Search result callbacks for three outcomes: empty, error, or a list of matching library actions.
 */
package com.obrelio.fitness.view;

import com.obrelio.fitness.modle.ActionLibraryAction;

import java.util.List;

public interface ISearchActionView {

    void searchEmpty();
    void searchError();

    void searchComplete(List<ActionLibraryAction> actions);
}
