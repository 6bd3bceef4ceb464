/*
 * Shows one Audience Network banner in this fragment's layout, with a status line that describes
 * the request. onCreateView finds the views, wires the refresh button and starts the first loadAd.
 * The AdListener callbacks then update the status text: they show the refresh button after an
 * error and hide it once an impression is logged. adView holds the banner in use: loadAd replaces
 * it, onDestroyView takes it out of the container and onDestroy releases it.
 */
package com.lorrevia.money.banner;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.lorrevia.money.R;
import com.lorrevia.money.utils.AdConfig;

public class FbBannerFragment extends Fragment implements AdListener {

    private static final String TAG = FbBannerFragment.class.getSimpleName();

    private TextView statusLabel;
    private RelativeLayout adContainer;
    private Button refreshButton;

    private AdView adView;

    /**
     * Destroys any earlier banner first so that the SDK holds only one AdView. It then builds a
     * new banner that is 90 dp tall where R.bool.is_tablet is true and 50 dp tall otherwise. It
     * uses adContainer and statusLabel, so it must run only after onCreateView has looked them up.
     */
    private void loadAd() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        setStatus("Requesting an ad...");

        boolean isTablet = getResources().getBoolean(R.bool.is_tablet);
        adView = new AdView(getActivity(), AdConfig.FacebookAdIds.banner,
                isTablet ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50);
        adContainer.addView(adView);
        adView.setAdListener(this);
        adView.loadAd();
    }

    private void setStatus(String text) {
        statusLabel.setText(text);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Only the current adView is compared, so callbacks from a banner that loadAd has already
        // replaced are ignored.
        if (ad == adView) {
            setStatus("");
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // The same check keeps a late error from an older banner from showing the refresh button
        // over a newer banner.
        if (ad == adView) {
            setStatus("Ad failed to load: " + adError.getErrorMessage());
            // Show the refresh button.
            if (refreshButton.getVisibility() == View.GONE) {
                refreshButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d(TAG, "onAdClicked");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d(TAG, "onLoggingImpression");
        // Hide the refresh button.
        if (refreshButton.getVisibility() == View.VISIBLE) {
            refreshButton.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fb_banner, container, false);

        statusLabel = (TextView) view.findViewById(R.id.bannerStatusLabel);
        adContainer = (RelativeLayout) view.findViewById(R.id.bannerAdContainer);

        refreshButton = (Button) view.findViewById(R.id.refreshBannerButton);
        // Each tap starts a fresh request, and loadAd discards the previous banner first.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAd();
            }
        });

        // Initiate a request to load an ad.
        loadAd();

        return view;
    }

    @Override
    public void onDestroy() {
        // The null check covers a fragment whose view was never created and a banner that loadAd
        // has already cleared.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Only detaches the banner from the container of the view being torn down; the AdView
        // object lives on until onDestroy.
        adContainer.removeView(adView);
        super.onDestroyView();
    }
}
