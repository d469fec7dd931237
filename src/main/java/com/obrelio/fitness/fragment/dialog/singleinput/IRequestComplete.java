/*
 * Callback that receives a result list of any SuggestBaseModel subtype.
 */
package com.obrelio.fitness.fragment.dialog.singleinput;

import java.util.List;

public interface IRequestComplete {
    void onComplete(List<? extends SuggestBaseModel> dataList);
}
