/* Stand-in for Fresco (served, but its image pipeline loads native libraries through SoLoader, which cannot load on the JVM): only the members the app calls. */
package com.facebook.drawee.controller;

import com.facebook.drawee.interfaces.DraweeController;

/** The base of the pipeline's controllers. */
public abstract class AbstractDraweeController implements DraweeController {
}
