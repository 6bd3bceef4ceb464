/*
 * Grid contract: swap two positions, report selectability, report column count.
 */
package com.lorrevia.money.draw.adapter;

public interface GridItems {
    void swapItems(int fromIndex, int atIndex);

    boolean isSelectable(int index);

    int getColumnCount();
}
