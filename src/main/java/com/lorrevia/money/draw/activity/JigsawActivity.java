/*
 * Shows a puzzle grid for the original image whose id arrives in the "originalId" parcelable
 * extra. ShuffledGridTask, run with that id, fills the GridView and its GridItems adapter. Item
 * clicks then go to selectTile, which keeps the first selection in selectedIndex and selectedTile
 * until a second click swaps it or clears it.
 */
package com.lorrevia.money.draw.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lorrevia.money.draw.adapter.GridItems;
import com.lorrevia.money.draw.model.EntityId;
import com.lorrevia.money.draw.task.ShuffledGridTask;

/**
 * The puzzle: the tiles of one original image, shuffled. Selecting two tiles in turn swaps them.
 */
public class JigsawActivity extends AppCompatActivity {

    private GridView gridView;
    private View selectedTile;
    /**
     * -1 means no tile is waiting for a partner.
     */
    private int selectedIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gridView = new GridView(this);
        setContentView(gridView);

        // The extra must be present; getValue is called on it straight away.
        final EntityId originalId = getIntent().getParcelableExtra("originalId");
        new ShuffledGridTask(this, gridView).execute(originalId.getValue());

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectTile(view, position);
            }
        });
    }

    /**
     * The first tile is dimmed while it waits for the second; selecting it again deselects it.
     */
    private void selectTile(final View tile, final int index) {
        final GridItems items = (GridItems) gridView.getAdapter();
        // Tiles the adapter reports as not selectable are ignored, whether as first or second
        // choice, and they leave any pending selection untouched.
        if (!items.isSelectable(index)) {
            return;
        }
        if (selectedIndex < 0) {
            selectedIndex = index;
            selectedTile = tile;
            tile.setAlpha(0.5f);
            return;
        }
        // The first tile is undimmed before any swap. For example, selecting 3 then 7 swaps items
        // 3 and 7; selecting 3 then 3 only undims it.
        selectedTile.setAlpha(1f);
        if (selectedIndex != index) {
            items.swapItems(selectedIndex, index);
        }
        // Cleared after every second click, so the next click starts a new pair.
        selectedIndex = -1;
        selectedTile = null;
    }
}
