/*
 * Runs the impression task and reports its result to the server. If the network check passes,
 * onCreate starts an interstitial and fills three banner containers; otherwise only the network
 * error dialog appears and no ad is requested. From then on the interstitial's listener drives the
 * flow: when the ad closes or fails to load, saveImpressionData sends "1" or "0" with the Wi-Fi
 * state, the stored wallet id and the token. A "success" reply updates the shared balance and
 * calls returnToMain, which back also calls. The three-second timer and the ad callbacks all use
 * progressDialog, and any of them may dismiss it.
 */
package com.lorrevia.money.activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import okhttp3.ResponseBody;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.lorrevia.money.R;
import com.lorrevia.money.api.ApiServiceFactory;
import com.lorrevia.money.api.BaseApiService;
import com.lorrevia.money.utils.AdConfig;
import com.lorrevia.money.utils.CommonUtils;
import com.lorrevia.money.utils.mApp;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The impression task: shows three banners and an interstitial, and once the interstitial has
 * been seen reports the impression and returns to MainActivity's Task tab. It shares its layout
 * with InstallDisplayActivity.
 */
public class ImpressionDisplayActivity extends AppCompatActivity {
    /**
     * Full-screen, non-cancelable spinner shown while the interstitial loads; created in
     * showInterstitialAd and dismissed by the timer, by onAdClosed or by onAdFailedToLoad,
     * whichever comes first.
     */
    private Dialog progressDialog;
    /**
     * Built only from a "session_expired" reply and made non-cancelable, so the user has to act on
     * the dialog itself.
     */
    private CommonUtils.SessionExpiredDialog sessionDialog;
    BaseApiService apiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install_display);
        // Created before any ad is requested, because the ad callbacks end in saveImpressionData,
        // which uses it.
        apiService = ApiServiceFactory.createService();

        ((TextView) findViewById(R.id.txt_impression_dis_title)).setText("Impression Task");

        // Without a network no ad callback ever runs, so nothing is reported; the user can only
        // leave by back, which still goes to MainActivity.
        if (CommonUtils.isNetworkConnected(this)) {
            showInterstitialAd();
            showBanner(R.id.rel_impression_add1);
            showBanner(R.id.rel_impression_add2);
            showBanner(R.id.rel_impression_add3);
        } else {
            CommonUtils.showNetworkErrorDialog(this);
        }
    }

    /**
     * Each call builds its own AdView and appends it to the given RelativeLayout; no listener is
     * attached, so banner results never affect the report.
     */
    private void showBanner(int containerId) {
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(AdConfig.AdIds.bannerAdUnitId);
        ((RelativeLayout) findViewById(containerId)).addView(adView);
        // The view is added before loading, so the banner appears in place as soon as it arrives.
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * An interstitial that closes after being shown counts as a seen impression ("1"); one that
     * fails to load counts as a failed one ("0").
     */
    private void showInterstitialAd() {
        // Fullscreen and non-cancelable, so the user can't tap through to the banners while the
        // interstitial is loading.
        progressDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.custom_progress_dialog);
        progressDialog.setCancelable(false);
        if (progressDialog.getWindow() != null) {
            progressDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
        progressDialog.show();
        // The spinner goes after 3000 ms even if the ad hasn't loaded, so a slow load doesn't
        // block the screen; the report still waits for the ad callbacks.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                progressDialog.dismiss();
            }
        }, 3000);

        final InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The ad is shown as soon as it loads; the isLoaded check keeps show() from
                // running on an ad that isn't ready.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }

            @Override
            public void onAdClosed() {
                // Also dismissed here, in case the ad finished before the three-second timer ran.
                progressDialog.dismiss();
                saveImpressionData("1");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A load failure is still reported, as a failed impression.
                progressDialog.dismiss();
                saveImpressionData("0");
            }
        });
        // The listener is set before loadAd, so no load callback can be missed.
        interstitialAd.setAdUnitId(AdConfig.AdIds.interstitialAdUnitId);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void saveImpressionData(String impressionStatus) {
        // Wi-Fi state is read when the result is reported, not when the task started.
        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // "0" means Wi-Fi is enabled and "1" means it is disabled, as for the other tasks.
        String wifiStatus = wifi.isWifiEnabled() ? "0" : "1";

        // Asynchronous; the screen stays open until the reply, and only a "success" status moves
        // on.
        apiService.saveImpressionData(mApp.getWalletUid(), impressionStatus, wifiStatus, mApp.getUserToken())
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            try {
                                JSONObject jObject = new JSONObject(response.body().string());
                                // On success the message and new balance go into AdConfig, and the
                                // balance also into mApp, so other screens read the updated value.
                                if (jObject.getString("status").equals("success")) {
                                    AdConfig.ImpressionStats.message = jObject.getString("message");
                                    AdConfig.TransferData.balance = jObject.getString("balance");
                                    mApp.setBalance(AdConfig.TransferData.balance);
                                    Toast.makeText(ImpressionDisplayActivity.this, AdConfig.ImpressionStats.message, Toast.LENGTH_SHORT).show();
                                    returnToMain();
                                } else if (jObject.getString("status").equals("session_expired")) {
                                    sessionDialog = new CommonUtils.SessionExpiredDialog(ImpressionDisplayActivity.this, jObject.getString("message"));
                                    sessionDialog.setCancelable(false);
                                    sessionDialog.show();
                                } else {
                                    // Any other status only shows the server's message and leaves
                                    // the user here.
                                    Toast.makeText(ImpressionDisplayActivity.this, jObject.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A non-2xx HTTP reply is only logged, with nothing shown to the user.
                            Log.w("msg", "saveImpressionData Resp FAIL ");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // A network failure is only logged; the impression is not sent again.
                        Log.e("msg", "onFailure: ERROR > " + t.toString());
                    }
                });
    }

    /**
     * Opens MainActivity on the Task tab, as InstallDisplayActivity does.
     */
    private void returnToMain() {
        // 2 is the Task tab; it is stored before MainActivity starts so MainActivity opens on that
        // tab.
        mApp.setCurrentPosition(2);
        finish();
        // CLEAR_TOP removes any activities above an existing MainActivity instead of stacking a
        // second one.
        startActivity(new Intent(this, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    @Override
    public void onBackPressed() {
        // Back never returns to the previous screen; it always opens the Task tab, even if the
        // impression hasn't been reported yet.
        returnToMain();
    }
}
