/*
 * Name with an accumulating time total, whose natural order is by time, descending.
 */
package com.obrelio.fitness.modle;

public class ActionTime implements Comparable<ActionTime> {
    public String bodyName;
    public double time;

    public ActionTime(String bodyName, double time) {
        this.bodyName = bodyName;
        this.time = time;
    }

    public void add(double time) {
        this.time += time;
    }

    @Override
    public int compareTo(ActionTime o) {
        // The arguments are swapped, so sorting puts the larger time first: 5.0 sorts before 2.5.
        return Double.compare(o.time, this.time);
    }
}
