/*
 * Renders a view tree into a PNG and writes the text it shows to a matching .txt file, both in
 * target/screens relative to the working directory. capture draws the activity's window and, when
 * Robolectric's latest dialog is still showing, that dialog's window too under the name plus
 * "-dialog". write does the drawing and file output, and collectText gathers the text depth first.
 */
package com.lorrevia.money;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.robolectric.shadows.ShadowDialog;

/** Writes what a screen shows under target/screens: a PNG of it and its visible text. */
public final class Screens {

    /**
     * Output files are named only after name, so a second capture with the same name overwrites
     * the first. Only the latest dialog is checked, so an older dialog still open beneath it is
     * not written.
     */
    public static void capture(Activity activity, String name) throws IOException {
        write(activity.getWindow().getDecorView().getRootView(), name);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            write(dialog.getWindow().getDecorView().getRootView(), name + "-dialog");
        }
    }

    private static void write(View root, String name) throws IOException {
        File dir = new File("target/screens");
        // The result of mkdirs is ignored; if the directory is missing, the FileOutputStream below
        // throws an IOException instead.
        dir.mkdirs();
        // Sizes are floored at 1 because createBitmap rejects a zero width or height, which a root
        // that has not been laid out reports; such a root gives a 1x1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder text = new StringBuilder();
        collectText(root, text);
        Files.write(new File(dir, name + ".txt").toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void collectText(View view, StringBuilder text) {
        // A view that is not visible adds nothing, and neither do its children, because the walk
        // stops here.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence shown = ((TextView) view).getText();
            // Empty text falls back to the hint, so an empty input field is recorded by its hint.
            // A view with neither adds no line.
            if (shown.length() == 0) {
                shown = ((TextView) view).getHint();
            }
            if (shown != null && shown.length() > 0) {
                text.append(shown).append('\n');
            }
        }
        // Only containers recurse, visiting children in index order, so the text file lists views
        // in that order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
