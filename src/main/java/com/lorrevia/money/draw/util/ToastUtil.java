/*
 * Shows the given message as a short-duration toast in the given context.
 */
package com.lorrevia.money.draw.util;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil {

    public static void show(final Context context, final String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
