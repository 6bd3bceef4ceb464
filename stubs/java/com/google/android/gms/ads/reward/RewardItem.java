// Stand-in for Google Mobile Ads' RewardItem (not served by any registry): the app reads nothing
// from the reward it is granted.
package com.google.android.gms.ads.reward;

public class RewardItem {
}
