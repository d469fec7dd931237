/*
 * toString turns any subclass into JSON of its fields, using a new Gson on each call.
 */
package com.obrelio.fitness.net.param;

import com.google.gson.Gson;

public class BaseParam {
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
