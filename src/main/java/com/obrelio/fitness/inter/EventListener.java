/*
 * Single-method callback that signals a delete event to its implementer.
 */
package com.obrelio.fitness.inter;

public interface EventListener {
    void onDelete();
}
