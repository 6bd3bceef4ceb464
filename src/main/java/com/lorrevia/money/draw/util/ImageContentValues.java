/*
 * Maps an ImageEntity to column values for an insert; the key is not written, and the image goes
 * into the img column as an encoded string.
 */
package com.lorrevia.money.draw.util;

import android.content.ContentValues;

import com.lorrevia.money.draw.model.ImageEntity;

public final class ImageContentValues {

    public static ContentValues toContentValues(final ImageEntity entity) {
        ContentValues values = new ContentValues();
        values.put("name", entity.getName());
        values.put("img", ImageEncoder.encode(entity.getImage()));
        values.put("desc", entity.getDesc());
        values.put("original", entity.getOriginal());
        return values;
    }
}
