package com.lorrevia.money.draw.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import java.util.List;

/**
 * An adapter that is responsible for loading a list of bitmaps into an {@literal ImageView}.
 */

public class SelectableBitmapAdapter extends ObjectListAdapter {
    private Context context;

    /**
     * The bitmaps also go to ObjectListAdapter, which registers each one for a stable id.
     */
    public SelectableBitmapAdapter(Context context, List<Bitmap> bitmaps, int columns) {
        super(context, bitmaps, columns);
        this.context = context;
    }

    /**
     * Creates an instance of an {@link ImageView} for a given index in the {@link List} of objects.
     *
     * @param index The index of the instance in the {@link List}.
     * @return Returns the {@link ImageView}.
     */
    private ImageView createImageView(int index) {
        Bitmap icon = (Bitmap) getItem(index);
        ImageView imageView = new ImageView(context);
        // The view is sized to the bitmap's width and height.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Sized in pixels to the bitmap, so each cell is as large as its image.
        imageView.setLayoutParams(new AbsListView.LayoutParams(icon.getWidth(), icon.getHeight()));
        // Safety spacing
        imageView.setPadding(1, 1, 1, 1);
        // Create a drawable object and set it as the image source
        Drawable image = new BitmapDrawable(context.getResources(), icon);
        imageView.setImageDrawable(image);

        return imageView;
    }

    /**
     * Every cell may be selected. BitmapAdapter is the same grid with no cell selectable and no
     * padding.
     */
    @Override
    public boolean isSelectable(int index) {
        // All items are selectable.
        return true;
    }

    /**
     * A reused convertView is given the bitmap of its new position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView != null) {
            ((ImageView) convertView).setImageDrawable(new BitmapDrawable(context.getResources(), (Bitmap) getItem(position)));
        }
        // Create a new ImageView unless a view can be reused.
        return convertView == null
                ? createImageView(position)
                : (ImageView) convertView;
    }
}
