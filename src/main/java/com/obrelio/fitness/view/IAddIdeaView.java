/*
 * Callbacks that report the outcome of adding an idea, loading idea history and deleting an idea.
 */
package com.obrelio.fitness.view;

import com.obrelio.fitness.modle.Idea;
import com.obrelio.fitness.net.result.HistoryIdeaResult;

public interface IAddIdeaView {

    void addIdeaSuccess(String ideaId);

    void addIdeaFail();

    void loadHistorySuccess(HistoryIdeaResult ideaList);

    void deleteSuccess(Idea idea);

}
