/*
 * Fetches the tiles cut from one original image, shuffles them off the main thread, then shows
 * them in a square GridView. Only the first id passed to execute is used.
 */
package com.lorrevia.money.draw.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.GridView;

import com.lorrevia.money.draw.adapter.SelectableBitmapAdapter;
import com.lorrevia.money.draw.repository.ImageRepository;
import com.lorrevia.money.draw.repository.impl.SqliteImageRepository;
import com.lorrevia.money.draw.model.ImageEntity;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class ShuffledGridTask extends AsyncTask<Long, Integer, List<Bitmap>> {

    private Context context;
    private GridView gridView;
    private ImageRepository repository;

    public ShuffledGridTask(final Context context, final GridView gridView) {
        this.context = context;
        this.gridView = gridView;
        this.repository = new SqliteImageRepository(context);
    }

    @Override
    protected List<Bitmap> doInBackground(Long... originalIds) {
        return loadShuffled(originalIds);
    }

    protected List<Bitmap> loadShuffled(final Long[] originalIds) {
        final List<ImageEntity> entities = repository.findByOriginal(originalIds[0]);
        // Reordering the repository's result here makes the grid start scrambled on each run.
        Collections.shuffle(entities);
        return entities.stream().map(ImageEntity::getImage).collect(Collectors.toList());
    }

    @Override
    protected void onPostExecute(List<Bitmap> bitmaps) {
        showGrid(bitmaps);
    }

    protected void showGrid(final List<Bitmap> bitmaps) {
        // Column count is the whole square root of the tile count: 16 tiles from a MEDIUM split
        // give 4 columns, while a count that is not a perfect square, such as 12, gives 3.
        final int steps = (int) Math.sqrt(bitmaps.size());
        final SelectableBitmapAdapter adapter = new SelectableBitmapAdapter(context, bitmaps, steps);
        gridView.setAdapter(adapter);
        gridView.setNumColumns(steps);
    }
}
