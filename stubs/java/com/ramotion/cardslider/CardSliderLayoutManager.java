// Stand-in for ramotion's CardSliderLayoutManager (not served by any registry): cards in one
// horizontal row, the first starting activeCardLeft pixels from the left, each cardWidth pixels wide.
package com.ramotion.cardslider;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

public class CardSliderLayoutManager extends LinearLayoutManager {
    private final int activeCardLeft;
    private final int cardWidth;

    public CardSliderLayoutManager(Context context, int activeCardLeft, int cardWidth) {
        super(context, HORIZONTAL, false);
        this.activeCardLeft = activeCardLeft;
        this.cardWidth = cardWidth;
    }

    @Override
    public int getPaddingLeft() {
        return Math.max(super.getPaddingLeft(), activeCardLeft);
    }

    @Override
    public void measureChildWithMargins(View child, int widthUsed, int heightUsed) {
        child.getLayoutParams().width = cardWidth;
        super.measureChildWithMargins(child, widthUsed, heightUsed);
    }
}
