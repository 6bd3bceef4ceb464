/*
 * Loads every stored image in the background and shows them in a ListView when done. AsyncTask
 * runs doInBackground on a worker thread and onPostExecute on the main thread, so the repository
 * query stays off the UI thread while setAdapter runs on it.
 */
package com.lorrevia.money.draw.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ListView;

import com.lorrevia.money.draw.adapter.BitmapAdapter;
import com.lorrevia.money.draw.repository.ImageRepository;
import com.lorrevia.money.draw.repository.impl.SqliteImageRepository;
import com.lorrevia.money.draw.model.ImageEntity;

import java.util.List;
import java.util.stream.Collectors;

public class LoadImagesTask extends AsyncTask<Bitmap, Integer, List<Bitmap>> {

    private Context context;
    private ListView listView;
    private ImageRepository repository;

    public LoadImagesTask(final Context context, final ListView listView) {
        this.context = context;
        this.listView = listView;
        this.repository = new SqliteImageRepository(context);
    }

    @Override
    protected List<Bitmap> doInBackground(Bitmap... params) {
        return loadBitmaps(params);
    }

    /**
     * The passed bitmaps are not used; the list is built only from what the repository's findAll
     * returns, kept in that order.
     */
    protected List<Bitmap> loadBitmaps(final Bitmap[] params) {
        return repository.findAll().stream()
                .map(ImageEntity::getImage)
                .collect(Collectors.toList());
    }

    @Override
    protected void onPostExecute(List<Bitmap> bitmaps) {
        showImages(bitmaps);
    }

    protected void showImages(final List<Bitmap> bitmaps) {
        final BitmapAdapter adapter = new BitmapAdapter(context, bitmaps, bitmaps.size());
        listView.setAdapter(adapter);
    }
}
