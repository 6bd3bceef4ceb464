// Stand-in for Facebook Audience Network's InterstitialAdListener (not served by any registry): the
// banner listener's callbacks, and displayed and dismissed.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
