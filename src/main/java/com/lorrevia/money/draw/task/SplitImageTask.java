/*
 * Splits a bitmap at the chosen level in the background, then opens JigsawActivity for the stored
 * result. The id returned by the split is wrapped in an EntityId and passed as the originalId
 * extra.
 */
package com.lorrevia.money.draw.task;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.lorrevia.money.draw.activity.JigsawActivity;
import com.lorrevia.money.draw.model.EntityId;
import com.lorrevia.money.draw.model.enums.Level;
import com.lorrevia.money.draw.service.ImageSplitter;
import com.lorrevia.money.draw.service.impl.ImageSplitterImpl;

public class SplitImageTask extends AsyncTask<Bitmap, Integer, Long> {

    private Context context;
    private Level level;
    private ImageSplitter splitter;

    public SplitImageTask(final Context context, final Level level) {
        this.context = context;
        this.level = level;
        this.splitter = new ImageSplitterImpl(context);
    }

    private void launchJigsaw(final long originalId) {
        final Intent intent = new Intent(context, JigsawActivity.class)
                .putExtra("originalId", new EntityId(originalId));
        // Android requires this flag when an activity is started from a Context that is not an
        // Activity, such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected Long doInBackground(Bitmap... bitmaps) {
        return doSplit(bitmaps);
    }

    protected Long doSplit(final Bitmap[] bitmaps) {
        // Only bitmaps[0] is split; any further bitmaps are ignored.
        return splitter.split(bitmaps[0], level);
    }

    @Override
    protected void onPostExecute(Long originalId) {
        handleResult(originalId);
    }

    protected void handleResult(final Long originalId) {
        launchJigsaw(originalId);
    }
}
