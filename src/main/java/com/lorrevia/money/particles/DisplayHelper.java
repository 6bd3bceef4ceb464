package com.lorrevia.money.particles;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Size conversion and view capture for the particle explosion. dpToPx needs no Context, because
 * ParticleAnimator calls it from its static fields.
 */
public class DisplayHelper {

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Draws the view into a new bitmap of its size, at least one pixel each way.
     */
    public static Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
