/*
 * Shows a screen of three banner ads and a short interstitial ad, and reports an install to the
 * server when the activity is restarted. onCreate clears the install flags kept in mApp, starts
 * the ads only when a network is present, and registers a PackageChangeReceiver for the app's own
 * broadcast action. onRestart then calls saveInstallData unless the pkg-install flag already reads
 * "2", and sets both flags to "1". A "success" reply stores the new balance, shows the server's
 * message and returns to MainActivity with the activities above it cleared.
 */
package com.lorrevia.money.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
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
import com.lorrevia.money.utils.PackageChangeReceiver;
import com.lorrevia.money.utils.mApp;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InstallDisplayActivity extends AppCompatActivity {
    private AdView topAdView;
    private AdView middleAdView;
    private AdView bottomAdView;

    private String packageName;
    String wifiStatus;
    String installStatus;
    public static String walletUid = "";
    private PackageChangeReceiver packageReceiver;
    private Dialog progressDialog;
    private CommonUtils.SessionExpiredDialog sessionDialog;
    private TextView impressionTitle;
    private String message = "";
    List<String> items = null;
    String note = null;
    List<String> entries = null;
    private String status = "";
    /**
     * Checked by onAdLoaded before the interstitial is shown; it starts true.
     */
    private boolean canDismiss = true;
    BaseApiService apiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install_display);
        // Created first because saveInstallData uses it from onRestart, which can only run after
        // onCreate.
        apiService = ApiServiceFactory.createService();
        //save the install display status: PackageChangeReceiver reports an install only while it is empty
        mApp.setPkgInstall100("");
        mApp.setPkgInstall("");
       //status of packaged installed by default it shows fail
        mApp.setInstallStatus("Fail");

        impressionTitle = (TextView) findViewById(R.id.txt_impression_dis_title);

        // When offline, no ads are requested and only the network dialog is shown, but the
        // receiver below is still registered.
        if (CommonUtils.isNetworkConnected(this)) {

            //show interstitial ad for next 3 sec
            showInterstitialAd();

            //Top banner-advertisement
            topAdView = new AdView(this);
            topAdView.setAdSize(AdSize.BANNER);
            topAdView.setAdUnitId(AdConfig.AdIds.bannerAdUnitId);
            RelativeLayout relativeLayoutTop = (RelativeLayout) findViewById(R.id.rel_impression_add1);
            relativeLayoutTop.addView(topAdView);
            // One AdRequest is built and reused by all three banners, and the loads start only
            // after all three views are attached to their layouts.
            AdRequest adRequest = new AdRequest.Builder().build();

            //Middle banner-advertisement
            middleAdView = new AdView(this);
            middleAdView.setAdSize(AdSize.BANNER);
            middleAdView.setAdUnitId(AdConfig.AdIds.bannerAdUnitId);
            RelativeLayout relativeLayoutMiddle = (RelativeLayout) findViewById(R.id.rel_impression_add2);
            relativeLayoutMiddle.addView(middleAdView);

            //Bottom banner-advertisement
            bottomAdView = new AdView(this);
            bottomAdView.setAdSize(AdSize.BANNER);
            bottomAdView.setAdUnitId(AdConfig.AdIds.bannerAdUnitId);
            RelativeLayout relativeLayoutBottom = (RelativeLayout) findViewById(R.id.rel_impression_add3);
            relativeLayoutBottom.addView(bottomAdView);



            topAdView.loadAd(adRequest);
            middleAdView.loadAd(adRequest);
            bottomAdView.loadAd(adRequest);

        } else {
            CommonUtils.showNetworkErrorDialog(this);
        }
        // The receiver listens for this app's own action, the package name plus
        // ".BroadcastReceiver", for example "com.lorrevia.money.BroadcastReceiver" for that package.
        // onBackPressed or else onDestroy unregisters it.
        IntentFilter intentFilter = new IntentFilter(getPackageName()
                + ".BroadcastReceiver");
        packageReceiver = new PackageChangeReceiver();
        registerReceiver(packageReceiver, intentFilter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and the reset matter because onBackPressed may already have unregistered
        // the receiver, and Android throws IllegalArgumentException when a receiver that is not
        // registered is unregistered.
        if (packageReceiver!=null){unregisterReceiver(packageReceiver); packageReceiver = null;}
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        //success status
        if(!mApp.getPkgInstall().equals("2")) {
            saveInstallData();
            mApp.setPkgInstall("1");
            mApp.setPkgInstall100("1");
        }
    }

    /**
     * saves install click data
     */
    private void saveInstallData() {
        // Logs the values passed to saveInstallData just below.
        Log.w("msg", "AsyncCall_Task_P() - wallet_uid 0: " + mApp.getWalletUid());
        Log.w("msg", "AsyncCall_Task_P() - sucess_view 0: "+installStatus);
        Log.w("msg", "AsyncCall_Task_P() - wifi_status 0: "+wifiStatus);
        Log.w("msg", "AsyncCall_Task_P() - packageName 0: "+packageName);

        // Arguments in order: the wallet id from mApp, the literal "0", wifiStatus, the literal
        // "Invalid", and the stored user token. Retrofit runs the request in the background and
        // delivers these callbacks on the main thread, so they can update views directly.
        apiService.saveInstallData(mApp.getWalletUid(),"0", wifiStatus,"Invalid",mApp.getUserToken()).
                enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            try {
                                // The body can be read only once; a read error lands in the
                                // IOException catch, and a body that is not JSON lands in the
                                // JSONException catch, and in both cases only a stack trace is
                                // printed.
                                JSONObject jObject = new JSONObject(response.body().string());
                                System.out.println(jObject);

                                // The reply's "status" picks one of three outcomes: "success",
                                // "session_expired", or anything else, where the server's message
                                // is shown as a toast.
                                if(jObject.getString("status").equals("success"))
                                {
                                    // The message and balance are kept in static AdConfig fields
                                    // as well as in mApp, so other screens can read them after
                                    // this activity finishes.
                                    AdConfig.ImpressionStats.message = jObject.getString("message");
                                    AdConfig.TransferData.balance = jObject.getString("balance");

                                    Log.w("msg", "saveClickData() - New balance :- " + AdConfig.TransferData.balance);
                                    mApp.setBalance(AdConfig.TransferData.balance);
                                    impressionTitle.setText(AdConfig.ImpressionStats.message);
                                    Toast.makeText(InstallDisplayActivity.this, AdConfig.ImpressionStats.message, Toast.LENGTH_SHORT).show();
                                    finish();
                                    Intent resultIntent = new Intent(InstallDisplayActivity.this, MainActivity.class);
                                    // CLEAR_TOP removes any activities above an existing
                                    // MainActivity in the task and brings that instance to the
                                    // front.
                                    resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(resultIntent);
                                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                                }

                                else if (jObject.getString("status").equals("session_expired"))
                                {
                                    String message = jObject.getString("message");
                                    sessionDialog = new CommonUtils.SessionExpiredDialog(InstallDisplayActivity.this, message);
                                    // The session dialog is not cancelable, so Back cannot dismiss
                                    // it.
                                    sessionDialog.setCancelable(false);
                                    sessionDialog.show();
                                }

                                else
                                {
                                    String message = jObject.getString("message");
                                    Toast.makeText(InstallDisplayActivity.this, message, Toast.LENGTH_SHORT).show();
                                }



                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A non-2xx reply is only logged; the user sees no message and stays
                            // on this screen.
                            Log.w("msg", "saveClickData Resp FAIL ");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Log.e("msg", "onFailure: ERROR > " + t.toString());
                    }
                });
    }

    @Override
    public void onBackPressed() {

        // super.onBackPressed already finishes this activity; the lines after it still run,
        // unregistering the receiver and opening MainActivity.
        super.onBackPressed();
        if (packageReceiver!=null){unregisterReceiver(packageReceiver); packageReceiver = null;}

        finish();
        Intent resultIntent = new Intent(InstallDisplayActivity.this, MainActivity.class);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(resultIntent);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

        mApp.setCurrentPosition(2);
    }

    /**
     * Covers the screen with a transparent, non-cancelable progress dialog for at most 3000 ms
     * while an interstitial loads. The dialog closes on whichever comes first: the timer or an ad
     * callback. Calling dismiss on a dialog that is no longer showing does nothing, so the two
     * paths can overlap.
     */
    private void showInterstitialAd(){
        //Progress dialog
        progressDialog = new Dialog(this,
                android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.custom_progress_dialog);
        progressDialog.setCancelable(false);
        if (progressDialog.getWindow() != null) {
            progressDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
        progressDialog.show();
        // The Handler is created on the main thread during onCreate, so the dismiss runs on that
        // thread about 3 seconds later.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                progressDialog.dismiss();
            }
        }, 3000);
        //Progress dialog
        try {

            AdRequest adRequest = new AdRequest.Builder().build();
            final InterstitialAd interstitialAd = new InterstitialAd(this);

            // The listener is attached before loadAd, so no load callback can arrive before it is
            // in place.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onAdLoaded() {

                    // The ad is shown only if it reports loaded and canDismiss is still true;
                    // otherwise the progress dialog is left for the 3-second timer to close.
                    if (interstitialAd.isLoaded() && canDismiss) {
                        interstitialAd.show();
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });
            interstitialAd.setAdUnitId(com.lorrevia.money.utils.AdConfig.AdIds.interstitialAdUnitId);

            // An empty ad unit id skips the load entirely, so the progress dialog is closed only
            // by the timer.
            if (!interstitialAd.getAdUnitId().equals("")) {
                interstitialAd.loadAd(adRequest);

            }

        } catch (Exception e) {
            // Any exception during ad setup is only printed; the timer posted above still closes
            // the dialog.
            e.printStackTrace();
        }
    }

}
