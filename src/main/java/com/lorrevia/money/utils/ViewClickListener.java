/*
 * Callback that receives a clicked view together with an int position.
 */
package com.lorrevia.money.utils;

import android.view.View;

public interface ViewClickListener {
    void onViewClick(View view, int position);
}
