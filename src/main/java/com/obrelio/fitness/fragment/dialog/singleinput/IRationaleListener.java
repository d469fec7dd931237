/*
 * Receives a suggestion model together with an IRationale whose resume it can call.
 */
package com.obrelio.fitness.fragment.dialog.singleinput;

public interface IRationaleListener {
    void onRationale(SuggestBaseModel model, IRationale rationale);
}
