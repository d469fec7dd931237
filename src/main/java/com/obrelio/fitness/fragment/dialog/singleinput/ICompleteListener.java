/*
 * Callback that receives a single suggestion model.
 */
package com.obrelio.fitness.fragment.dialog.singleinput;

public interface ICompleteListener {
    void onComplete(SuggestBaseModel model);
}
