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

public class BitmapAdapter extends ObjectListAdapter {
    private Context context;

    /**
     * The bitmaps also go to ObjectListAdapter, which registers each one for a stable id.
     */
    public BitmapAdapter(Context context, List<Bitmap> bitmaps, int columns) {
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
        // Sized in pixels to the bitmap. Unlike SelectableBitmapAdapter, no padding is added.
        imageView.setLayoutParams(new AbsListView.LayoutParams(icon.getWidth(), icon.getHeight()));
        // Create a drawable object and set it as the image source
        Drawable image = new BitmapDrawable(context.getResources(), icon);
        imageView.setImageDrawable(image);

        return imageView;
    }

    /**
     * No cell may be selected. SelectableBitmapAdapter is the same grid with every cell
     * selectable.
     */
    @Override
    public boolean isSelectable(int index) {
        // No item is selectable.
        return false;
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
