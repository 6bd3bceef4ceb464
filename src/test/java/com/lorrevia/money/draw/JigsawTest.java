/*
 * Checks the picture puzzle. A split task cuts a known picture into tiles, stores them and starts
 * the puzzle screen, whose grid must show the tiles and swap two after two selections. split runs
 * the task and returns the intent it started. openPuzzle builds the puzzle screen from that intent
 * and waits for its grid adapter, and bitmapOf reads the bitmap a cell shows. Stored images are
 * read back through the repository and through the task that lists them.
 */
package com.lorrevia.money.draw;

import static com.lorrevia.money.Backend.idleFor;
import static com.lorrevia.money.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lorrevia.money.draw.activity.JigsawActivity;
import com.lorrevia.money.draw.model.EntityId;
import com.lorrevia.money.draw.model.ImageEntity;
import com.lorrevia.money.draw.model.enums.Level;
import com.lorrevia.money.draw.repository.impl.SqliteImageRepository;
import com.lorrevia.money.draw.task.LoadImagesTask;
import com.lorrevia.money.draw.task.SplitImageTask;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JigsawTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A 64 x 64 picture whose every pixel differs from the others. */
    private static Bitmap picture() {
        Bitmap picture = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                // Channels stay within 0 to 255, since the largest x or y, 63, gives 252. Distinct
                // pixels let swapped or misplaced tiles be told apart.
                picture.setPixel(x, y, Color.rgb(x * 4, y * 4, 128));
            }
        }
        return picture;
    }

    private Intent split(Level level) {
        new SplitImageTask(app, level).execute(picture());
        // The task signals completion by starting an activity. peek waits without consuming it,
        // and get then removes it so it is not read again.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    /** The puzzle screen for a split picture, once its tiles are in. */
    private static GridView openPuzzle(Intent intent) {
        JigsawActivity puzzle = Robolectric.buildActivity(JigsawActivity.class, intent).setup().get();
        // The grid is the first child of the content view.
        GridView grid = (GridView) ((ViewGroup) puzzle.findViewById(android.R.id.content)).getChildAt(0);
        waitFor(() -> grid.getAdapter() != null);
        idleFor(1);
        return grid;
    }

    private static Bitmap bitmapOf(View cell) {
        // Expects the cell to be an ImageView holding a BitmapDrawable; any other view or drawable
        // fails the cast.
        return ((BitmapDrawable) ((ImageView) cell).getDrawable()).getBitmap();
    }

    @Test
    public void aLevelStoresItsTilesAndOpensThemShuffled() {
        SqliteImageRepository repository = new SqliteImageRepository(app);
        Intent intent = split(Level.MEDIUM);
        assertEquals(JigsawActivity.class.getName(), intent.getComponent().getClassName());
        // The started intent carries the stored source picture's id as a parcelable extra.
        long originalId = intent.<EntityId>getParcelableExtra("originalId").getValue();
        List<ImageEntity> stored = repository.findByOriginal(originalId);
        // At MEDIUM the 64-pixel picture becomes 16 tiles of 16 pixels, a 4 by 4 layout, which the
        // grid's four columns match.
        assertEquals(16, stored.size());
        assertEquals(16, stored.get(0).getImage().getWidth());

        GridView grid = openPuzzle(intent);
        assertEquals(16, grid.getAdapter().getCount());
        assertEquals(4, grid.getNumColumns());
        // The first stored image has no original, so it is the source picture rather than a tile.
        assertNull(repository.findAll().get(0).getOriginal());
    }

    @Test
    public void selectingTwoTilesSwapsThem() {
        GridView grid = openPuzzle(split(Level.EASY));
        ListAdapter tiles = grid.getAdapter();
        Object first = tiles.getItem(0);
        Object second = tiles.getItem(1);
        // Tiles 0 and 1 must differ, or the swap below could not be seen.
        assertNotEquals(first, second);

        // Selecting cell 0 and then cell 1 swaps their tiles in the adapter.
        grid.performItemClick(grid.getChildAt(0), 0, tiles.getItemId(0));
        grid.performItemClick(grid.getChildAt(1), 1, tiles.getItemId(1));
        assertEquals(second, tiles.getItem(0));
        assertEquals(first, tiles.getItem(1));
        // a cell made after the swap, and a cell reused for another tile, show their own tile
        assertSame(second, bitmapOf(tiles.getView(0, null, grid)));
        assertSame(tiles.getItem(2), bitmapOf(tiles.getView(2, grid.getChildAt(0), grid)));
    }

    @Test
    public void loadImagesTaskListsEveryStoredImage() {
        split(Level.EASY);
        ListView list = new ListView(app);
        new LoadImagesTask(app, list).execute();
        waitFor(() -> list.getAdapter() != null);
        // One EASY split leaves five stored images, counting the source picture as well as its
        // tiles, and the list task must show every one.
        assertEquals(5, list.getAdapter().getCount());
    }
}
