/*
 * Receives one page of UserImage items and whether more pages follow, or an error.
 */
package com.obrelio.fitness.view;

import com.obrelio.fitness.base.UserImage;

import java.util.List;

public interface PhotoHistoryView extends ICommonView {
    void loadComplete(List<UserImage> postList, boolean hasNextPage);

    void loadError();
}
