/* Stand-in for Fresco (served, but its image pipeline loads native libraries through SoLoader, which cannot load on the JVM): only the members the app calls. */
package com.facebook.drawee.interfaces;

/** What a drawee view shows. */
public interface DraweeController {
}
