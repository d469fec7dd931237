/*
 * Callback that delivers a popup menu item click as a JSON string.
 */
package com.obrelio.fitness.inter;

public interface ItemMenuPopupItemClickListener {
    void onItemClick(String json);
}
