/* Stand-in for BaseRecyclerViewAdapterHelper 2.9 (not served): only the members the app calls; a working RecyclerView adapter. */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
