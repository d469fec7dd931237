/*
 * Plain pair of an id and a body name, set through the constructor or the public fields.
 */
package com.obrelio.fitness.modle;

public class ActionLibraryBody {
    public long id;
    public String bodyName;

    public ActionLibraryBody() {
    }

    public ActionLibraryBody(long id, String bodyName) {
        this.id = id;
        this.bodyName = bodyName;
    }
}
