// Stand-in for Facebook Audience Network's banner AdView (not served by any registry): a plain
// view that, for a placement id, shows a label and reports loaded and an impression on the main
// looper; without one it reports an error. Nothing is fetched.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView implements Ad {
    private final String placementId;
    private final AdSize adSize;
    private AdListener listener;
    private boolean destroyed;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(59, 89, 152));
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                if (placementId == null || placementId.isEmpty()) {
                    listener.onError(AdView.this, new AdError("No placement id"));
                    return;
                }
                setText("Facebook banner");
                setMinHeight((int) (adSize.height * getResources().getDisplayMetrics().density));
                listener.onAdLoaded(AdView.this);
                listener.onLoggingImpression(AdView.this);
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
