package com.lorrevia.money.draw.adapter;

import android.annotation.SuppressLint;
import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Ids are keyed by the item's equals and hashCode. Equal items share one entry, and the later
 * registration wins.
 */
abstract class StableIdAdapter extends BaseAdapter implements GridItems {
    private Long itemIdCounter = 0L;
    private Map<Object, Long> itemIds = new HashMap<>();

    /**
     * Assigns stable ids to all of the given items. Each id is taken from the
     * current itemIdCounter, which is then incremented by 1.
     */
    @SuppressLint("NewApi")
    void registerItems(List<?> items) {
        items.forEach(item -> assignStableId(item));
    }

    private void assignStableId(Object item) {
        itemIds.put(item, itemIdCounter++);
    }

    @Override
    public final long getItemId(int position) {
        long itemId = -1;

        // The bound is the number of distinct registered items. Any other position reports -1.
        if (position >= 0 && position < itemIds.size()) {
            Object obj = getItem(position);
            // Unboxing throws NullPointerException if this item was never registered.
            itemId = itemIds.get(obj);
        }

        return itemId;
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }
}
