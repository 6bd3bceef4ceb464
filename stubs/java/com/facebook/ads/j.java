// Stand-in for Facebook Audience Network's interstitial ad (not served by any registry), under the
// app's names: a(listener) sets the listener, a() loads, c() is loaded, d() shows, b() destroys. A
// placement id loads on the main looper; showing reports displayed, an impression and dismissed.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class j implements Ad {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private m listener;
    private boolean loaded;
    private boolean destroyed;

    public j(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void a(m listener) {
        this.listener = listener;
    }

    public void a() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                if (placementId == null || placementId.isEmpty()) {
                    listener.a(j.this, new AdError("No placement id"));
                } else {
                    loaded = true;
                    listener.a(j.this);
                }
            }
        });
    }

    public boolean c() {
        return loaded;
    }

    public void d() {
        if (!loaded) {
            return;
        }
        loaded = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                listener.d(j.this);
                listener.c(j.this);
                listener.e(j.this);
            }
        });
    }

    public void b() {
        destroyed = true;
        loaded = false;
    }
}
