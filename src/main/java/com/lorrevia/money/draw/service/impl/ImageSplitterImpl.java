/*
 * Cuts a bitmap into a square grid of tiles and stores the whole image and every tile through an
 * SQLite-backed repository. The original is saved first so that the id it gets back can be set as
 * the original of each tile, linking the tiles to it. That same id is what split returns.
 */
package com.lorrevia.money.draw.service.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.lorrevia.money.draw.repository.ImageRepository;
import com.lorrevia.money.draw.repository.impl.SqliteImageRepository;
import com.lorrevia.money.draw.model.ImageEntity;
import com.lorrevia.money.draw.model.enums.Level;
import com.lorrevia.money.draw.service.ImageSplitter;

import java.util.UUID;

public class ImageSplitterImpl implements ImageSplitter {

    private ImageRepository repository;

    public ImageSplitterImpl(final Context context) {
        this.repository = new SqliteImageRepository(context);
    }

    private Long saveOriginal(final Bitmap image) {
        // A random UUID gives each saved original a distinct name across repeated splits.
        final String name = UUID.randomUUID() + ".png";
        final String desc = "original image " + name;
        Log.d("JigsawServiceImpl", "image name: " + name);
        return saveEntity(image, name, desc, null);
    }

    private Long splitIntoTiles(final Bitmap image, final int steps) {
        final Long originalId = saveOriginal(image);
        final int width = image.getWidth();
        final int height = image.getHeight();

        // Integer division drops any remainder: a 1001-pixel-wide image at 4 steps gives 250-pixel
        // blocks at x = 0, 250, 500 and 750, and the last pixel column never lands in a tile.
        final int blockW = width / steps;
        final int blockH = height / steps;
        for (int y = 0; y + blockH <= height; y += blockH) {
            for (int x = 0; x + blockW <= width; x += blockW) {
                final Bitmap block = Bitmap.createBitmap(image, x, y, blockW, blockH);
                saveTile(block, x, y, originalId);
            }
        }

        return originalId;
    }

    private Long saveEntity(final Bitmap image, final String name, final String desc, final Long original) {
        final ImageEntity entity = new ImageEntity(image, name, desc, original);
        return repository.save(entity);
    }

    private void saveTile(final Bitmap image, final int x, final int y, final Long original) {
        // Tile names carry the pixel offset of the block's top-left corner, not its row and column
        // index.
        final String name = "tile-" + x + "-" + y + ".png";
        final String desc = "sub image " + name;
        Log.d("JigsawServiceImpl", "image name: " + name);
        saveEntity(image, name, desc, original);
    }

    @Override
    public Long split(final Bitmap image, final Level level) {
        return splitIntoTiles(image, level.getSteps());
    }
}
