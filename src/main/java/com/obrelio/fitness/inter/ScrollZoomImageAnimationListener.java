/*
 * Two-callback contract: a start signal and a maximum-distance value given as an int.
 */
package com.obrelio.fitness.inter;

public interface ScrollZoomImageAnimationListener {
    void startMore();

    void moreDistance(int maxDistance);
}
