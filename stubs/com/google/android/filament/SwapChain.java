// Stand-in for Filament's SwapChain (filament-android, not served): the surface frames go to.
package com.google.android.filament;

public class SwapChain {
    public final Object surface;

    SwapChain(Object surface) {
        this.surface = surface;
    }
}
