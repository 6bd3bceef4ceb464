// Stand-in for Google Mobile Ads' banner AdView (not served by any registry): a plain view that
// shows a label once a request with a unit id is loaded. Nothing is fetched.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    private AdSize adSize = AdSize.BANNER;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.LTGRAY);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                boolean loaded = adUnitId != null && !adUnitId.isEmpty();
                setText(loaded ? "Banner ad " + adSize.width + "x" + adSize.height : "");
                setMinHeight(loaded ? (int) (adSize.height * getResources().getDisplayMetrics().density) : 0);
            }
        });
    }
}
