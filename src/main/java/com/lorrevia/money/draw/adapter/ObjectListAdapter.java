package com.lorrevia.money.draw.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An adapter that extends and implements {@link com.lorrevia.money.draw.adapter.StableIdAdapter} and
 * {@link com.lorrevia.money.draw.adapter.GridItems} that makes it simple to create a grid whose
 * stable ids implementation relies on the item's equals method.
 */

abstract class ObjectListAdapter extends StableIdAdapter {
    private List<Object> items = new ArrayList<>();
    private Context context;
    private int columns;

    ObjectListAdapter(Context context, List<?> items, int columns) {
        this.context = context;
        this.columns = columns;
        // Each item is registered for a stable id before being added, so every listed item has an
        // id.
        addItems(items);
    }

    private void addItems(List<?> items) {
        registerItems(items);
        this.items.addAll(items);
    }

    @Override
    public int getColumnCount() {
        return columns;
    }

    @Override
    public void swapItems(int fromIndex, int atIndex) {
        // Only atIndex is checked against getCount. An out-of-range fromIndex makes
        // Collections.swap throw IndexOutOfBoundsException. Ids follow the objects, not the
        // positions.
        if (atIndex < getCount()) {
            Collections.swap(items, fromIndex, atIndex);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }
}
