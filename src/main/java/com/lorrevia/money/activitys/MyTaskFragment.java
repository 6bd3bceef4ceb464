/*
 * Builds a task screen that, when the device is online, covers itself with a full-screen progress
 * dialog while an interstitial ad loads, and fills two banner slots. It then shows the stored
 * balance and puts an ImpressionFragment in the inner container. The dialog closes on whichever
 * comes first: a three-second timer or one of the interstitial listener callbacks. Choosing the
 * home item starts MainActivity and finishes the hosting activity.
 */
package com.lorrevia.money.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.lorrevia.money.R;
import com.lorrevia.money.joinlink.ImpressionFragment;
import com.lorrevia.money.utils.AdConfig;
import com.lorrevia.money.utils.CommonUtils;
import com.lorrevia.money.utils.mApp;

public class MyTaskFragment extends Fragment {

    private View rootView;
    private Dialog progressDialog;
    /**
     * Public and static, so code outside this fragment can reach the balance text. Each
     * onCreateView points it at the newly inflated view, so it always refers to the most recently
     * created screen.
     */
    public static TextView balanceView;
    int i = 0;
    private boolean dismissOnAdLoaded = true;

    /**
     * The listener closes the dialog through the progressDialog field, read when each callback
     * runs. A second call replaces that field, so listeners from an earlier call would act on the
     * newer dialog.
     */
    private void showProgressAndLoadAds() {
        progressDialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.custom_progress_dialog);
        // Non-cancelable, so Back cannot close it; only the timer or an ad callback can.
        progressDialog.setCancelable(false);
        if (progressDialog.getWindow() != null) {
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        progressDialog.show();

        // Fallback: close the progress dialog after three seconds
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
            }
        }, 3000);

        // Any exception while building or loading the ad is printed and swallowed. The timer
        // posted above still closes the dialog.
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            final InterstitialAd interstitialAd = new InterstitialAd(getActivity());
            interstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    if (progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    if (progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    if (progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onAdLoaded() {
                    // Calls interstitialAd.show() and closes the dialog only when interstitialAd.isLoaded()
                    // holds and dismissOnAdLoaded is true. That flag starts true and nothing here
                    // changes it. Unlike the other callbacks, this one does not call super.
                    if (interstitialAd.isLoaded()&&dismissOnAdLoaded){
                        interstitialAd.show();
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                    if (progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                }

            });
            interstitialAd.setAdUnitId(AdConfig.AdIds.interstitialAdUnitId);
            String interstitialAdId = interstitialAd.getAdUnitId();
            // An empty ad unit id skips loadAd. No listener callback then fires, and the dialog
            // stays up until the three-second timer.
            if (!interstitialAdId.equals("")){
                interstitialAd.loadAd(adRequest);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void replaceContent(Fragment replacementFragment) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Swaps the fragment in myContainer105 for the given one. Because of addToBackStack, the
        // first Back press undoes this swap instead of leaving the screen.
        ft.replace(R.id.myContainer105, replacementFragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_my_task, container, false);

        // Offline, no ads or dialog are set up, but the balance and the inner fragment below are
        // still shown.
        if (CommonUtils.isNetworkConnected(getActivity())) {
            showProgressAndLoadAds();

            RelativeLayout adContainer = (RelativeLayout) rootView.findViewById(R.id.adView_View);
            // Each banner gets its own AdView, even though both use the same unit id, because one
            // view can sit in only one parent container.
            AdView adView = new AdView(getActivity());
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(AdConfig.AdIds.bannerAdUnitId);
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .build();
            adView.loadAd(adRequest);
            adContainer.addView(adView);

            RelativeLayout adContainer1 = (RelativeLayout) rootView.findViewById(R.id.adView_View1);
            AdView adView1 = new AdView(getActivity());
            adView1.setAdSize(AdSize.BANNER);
            adView1.setAdUnitId(AdConfig.AdIds.bannerAdUnitId);
            AdRequest adRequest1 = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .build();
            adView1.loadAd(adRequest1);
            adContainer1.addView(adView1);



        }

        balanceView = (TextView) rootView.findViewById(R.id.tvBalance);
        balanceView.setText(mApp.getBalance());

        // Runs on every onCreateView, so each rebuild of the view commits another replace and adds
        // another back stack entry.
        replaceContent(new ImpressionFragment());
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the home item is handled. Every item, handled or not, still goes to the superclass,
        // and that result is returned.
        if (id == android.R.id.home) {
            startActivity(new Intent(getActivity(), MainActivity.class));
            getActivity().finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
