package com.lorrevia.money.draw.service;

import android.graphics.Bitmap;

import com.lorrevia.money.draw.model.enums.Level;

/**
 * The image splitter for the jigsaw puzzle.
 */
public interface ImageSplitter {

    /**
     * Splits the image by the given level.
     *
     * @param image a normal image
     * @param level the level to split
     * @return the id of the original image
     */
    Long split(final Bitmap image, final Level level);
}
