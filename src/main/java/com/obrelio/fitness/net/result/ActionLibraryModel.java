/*
 * Response wrapper for the action library, grouped rather than flat: result is a list of Position
 * groups, and each group carries its own actions.
 */
package com.obrelio.fitness.net.result;

import com.obrelio.fitness.modle.ActionLibraryAction;

import java.util.List;

public class ActionLibraryModel extends BaseResult {

    public List<Position> result;


    /**
     * One library group: an id and a display name, plus the actions listed under that group.
     */
    public static class Position {
        public long actionPositionId;
        public String actionPositionName;

        public List<ActionLibraryAction> actions;

    }

}
