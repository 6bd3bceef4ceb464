/*
 * Names the image table's columns and builds the single selection argument for a lookup by
 * original id.
 */
package com.lorrevia.money.draw.util;

public final class ImageTable {

    public static final String[] COLUMNS = {
            "id", "name", "img", "desc", "original"
    };

    public static String[] whereArgs(final Long original) {
        return new String[]{
                String.valueOf(original)
        };
    }

}
