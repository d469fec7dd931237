/*
 * Callback for the action library screen, receiving the group list and action list together once
 * loading finishes.
 */
package com.obrelio.fitness.view;

import android.content.Context;

import com.obrelio.fitness.modle.ActionLibraryAction;
import com.obrelio.fitness.modle.ActionLibraryBody;

import java.util.List;

public interface IActionLibraryView {

    Context getContext();

    void loadActionComplete(List<ActionLibraryBody> groups, List<ActionLibraryAction> items);
}
