/*
 * Text span that sets a font loaded from assets/fonts/<name>, so "Bold.ttf" reads fonts/Bold.ttf.
 * It sets the font for both drawing and measuring, so line layout matches what is drawn. Loaded
 * fonts sit in a 12-entry LRU cache shared by all instances, so spans with the same name reuse one
 * Typeface.
 */
package com.lorrevia.money.utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.util.LruCache;

public class TypefaceSpan extends MetricAffectingSpan {
    private static LruCache<String, Typeface> typefaceCache = new LruCache<>(12);

    private Typeface typeface;

    public TypefaceSpan(Context context, String typefaceName) {
        typeface = typefaceCache.get(typefaceName);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), String.format("fonts/%s", typefaceName));
            typefaceCache.put(typefaceName, typeface);
        }
    }

    @Override
    public void updateDrawState(TextPaint p) {
        p.setTypeface(typeface);
        p.setFlags(p.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    @Override
    public void updateMeasureState(TextPaint p) {
        p.setTypeface(typeface);
        p.setFlags(p.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }
}
