// Stand-in for Facebook Audience Network's interstitial listener (not served by any registry),
// under the app's names: a(ad, error) failed, a(ad) loaded, b clicked, c impression logged,
// d displayed, e dismissed.
package com.facebook.ads;

public interface m {
    void a(Ad ad, AdError adError);

    void a(Ad ad);

    void b(Ad ad);

    void c(Ad ad);

    void d(Ad ad);

    void e(Ad ad);
}
