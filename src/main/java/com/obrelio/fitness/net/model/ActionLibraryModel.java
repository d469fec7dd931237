/*
 * BaseResult response whose result is a list of Position groups, each pairing an id and name with
 * its ActionLibraryAction list.
 */
package com.obrelio.fitness.net.model;

import com.obrelio.fitness.base.ActionLibraryAction;

import java.util.List;

public class ActionLibraryModel extends BaseResult {
    public List<Position> result;

    public static class Position {
        public long actionPositionId;
        public String actionPositionName;
        public List<ActionLibraryAction> actions;
    }

}
