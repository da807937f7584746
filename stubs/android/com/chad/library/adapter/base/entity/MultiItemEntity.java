// Stand-in for BaseRecyclerViewAdapterHelper's multi-type item: its type picks the row layout.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
