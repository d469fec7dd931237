/*
 * Pairs a body-part id with its display name; the no-argument constructor leaves both unset.
 */
package com.obrelio.fitness.base;

public class ActionLibraryBody {
    public long id;
    public String bodyName;

    public ActionLibraryBody(long id, String bodyName) {
        this.id = id;
        this.bodyName = bodyName;
    }

    public ActionLibraryBody() {
    }
}
