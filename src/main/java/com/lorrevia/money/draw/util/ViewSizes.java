/*
 * Gives half of a view's laid-out width or height as a float.
 */
package com.lorrevia.money.draw.util;

import android.view.View;

public final class ViewSizes {

    public static float halfWidth(final View view) {
        // Division happens on ints before widening, so a 101-pixel width gives 50.0, not 50.5.
        return Math.abs((view.getRight() - view.getLeft()) / 2);
    }

    public static float halfHeight(final View view) {
        return Math.abs((view.getBottom() - view.getTop()) / 2);
    }
}
