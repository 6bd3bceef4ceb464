/*
 * Startup screen: spins a logo, checks the network, and for a logged-in user fetches a menu reply
 * that fills app-wide settings before moving on. A successful reply stores the balance in mApp and
 * writes ad unit ids and social links into static AdConfig fields. It also stores join-app details
 * and Facebook ad ids. It then compares the server's version code with the installed one: if they
 * are equal, StartActivity follows after 3 s; if not, an update dialog opens. Users who are not
 * logged in go to LoginActivity after 3 s. Other screens, such as BalanceHistoryFragment, read the
 * AdConfig ids set here, so those ids hold server values only after this reply has been handled.
 */
package com.lorrevia.money.activitys;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import okhttp3.ResponseBody;

import com.lorrevia.money.R;
import com.lorrevia.money.api.ApiServiceFactory;
import com.lorrevia.money.api.BaseApiService;
import com.lorrevia.money.utils.AdConfig;
import com.lorrevia.money.utils.CommonUtils;
import com.lorrevia.money.utils.mApp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashScreenActivity extends AppCompatActivity {
    BaseApiService apiService;            // API class for getting apiService
    /**
     * Filled with every id from the reply and shuffled after each add; the ids written to AdConfig
     * come from the JSON arrays, not from these lists.
     */
    ArrayList<String> bannerAds;
    ArrayList<String> interstitialAds;
    ArrayList<String> videoAds;
    /**
     * Hold the arrays from the latest successful reply; each one is replaced on the next reply.
     */
    private JSONArray fullArray;
    private JSONArray videoArray;
    private JSONArray bannerArray;
    private CommonUtils.SessionExpiredDialog sessionDialog;

    // Requesting Menu
    private void requestMenu() {

        if (mApp.isCheckLogin()) {
            // Sends the wallet uid together with this app's version code as reported by
            // CommonUtils.
            Call<ResponseBody> call = apiService.menuRequest(mApp.getWalletUid(),
                    CommonUtils.getVersionCode(getApplicationContext()));

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    if (response.isSuccessful()) {
                        try {
                            final JSONObject obj = new JSONObject(response.body().string());
                            System.out.println(obj);
                            // "success" applies the settings, "update" forces the update dialog,
                            // "session_expired" opens a non-cancelable dialog, and any other
                            // status is only logged.
                            if (obj.getString("status").equals("success")) {
                                String message = obj.getString("message");

                                String rate = obj.getString("balance");
                                // Saved so BalanceHistoryFragment can show it when it is offline.
                                mApp.setBalance(rate);

                                bannerArray = obj.getJSONArray("banner");

                                // Each id is appended and the list reshuffled.
                                // AdConfig.AdIds.bannerAdUnitId is overwritten on every pass, so
                                // afterwards it holds the last array entry, trimmed: ["x", "y "]
                                // gives "y". An empty array leaves the previous AdConfig value
                                // untouched.
                                for (int a = 0; a < bannerArray.length(); a++) {
                                    Log.w("ads", "Banner AdsList" + a + " :- " + bannerArray.getString(a));
                                    bannerAds.add(bannerArray.getString(a));
                                    Collections.shuffle(bannerAds);
                                    AdConfig.AdIds.bannerAdUnitId = bannerArray.getString(a).trim();
                                }

                                fullArray = obj.getJSONArray("full");
                                // Same pattern as the banner loop: AdConfig's interstitial id ends
                                // as the last entry, trimmed, and BalanceHistoryFragment loads its
                                // interstitial with it.
                                for (int a = 0; a < fullArray.length(); a++) {
                                    Log.w("ads", "Interstitial AdsList " + a + " :- " + fullArray.getString(a));
                                    interstitialAds.add(fullArray.getString(a));
                                    Collections.shuffle(interstitialAds);
                                    AdConfig.AdIds.interstitialAdUnitId = fullArray.getString(a).trim();
                                }

                                videoArray = obj.getJSONArray("video");
                                // Same again for the rewarded video ids.
                                for (int a = 0; a < videoArray.length(); a++) {
                                    Log.w("ads", "rewarded_video AdsList " + a + " :- " + videoArray.getString(a));
                                    videoAds.add(videoArray.getString(a));
                                    Collections.shuffle(videoAds);
                                    AdConfig.AdIds.rewardedVideoId = videoArray.getString(a).trim();
                                }

                                // getString throws JSONException if either key is absent. The
                                // catch below then skips everything after this point, including
                                // navigation, while the values already written stay set.
                                AdConfig.facebookUrl = obj.getString("facebook");
                                AdConfig.youtubeUrl = obj.getString("youtube");

                                // join_app must be an object holding all three keys; their values
                                // are stored in mApp for other screens.
                                JSONObject join_app = obj.getJSONObject("join_app");
                                final String join_description = join_app.getString("join_description");
                                final String join_link = join_app.getString("join_link");
                                final String join_logo = join_app.getString("join_logo");

                                mApp.setJoinDescription(join_description);
                                mApp.setJoinLink(join_link);
                                mApp.setJoinLogo(join_logo);

                                Log.w("msg", "join_description :- " + join_description);
                                Log.w("msg", "join_link :- " + join_link);
                                Log.w("msg", "join_logo :- " + join_logo);

                                // Each key must match the server's spelling exactly, or
                                // JSONException skips the version check and navigation.
                                JSONObject facebook_ad = obj.getJSONObject("facebook_ad");
                                AdConfig.FacebookAdIds.banner = facebook_ad.getString("facebook_Banner");
                                AdConfig.FacebookAdIds.interstitial = facebook_ad.getString("facebook_interestitial");
                                AdConfig.FacebookAdIds.nativeAd = facebook_ad.getString("facebook_Native");

                                Log.w("msg", "facebook_Banner :- " + AdConfig.FacebookAdIds.banner);
                                Log.w("msg", "facebook_interestitial :- " + AdConfig.FacebookAdIds.interstitial);
                                Log.w("msg", "facebook_Native :- " + AdConfig.FacebookAdIds.nativeAd);

                                final String packageName = obj.getString("package_name");
                                // Both sides are trimmed before an exact string comparison, so "12
                                // " matches "12", but "012" does not.
                                if (obj.getString("version_code").trim().equals(CommonUtils.getVersionCode(getApplicationContext()).trim())) {
                                    goToStart();
                                } else {
                                    // Unlike the dialog for the "update" status, this one stays
                                    // cancelable, so back dismisses it and the splash remains
                                    // without navigating.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(SplashScreenActivity.this);
                                    builder.setIcon(R.drawable.ic_update)
                                            .setTitle("Update")
                                            .setMessage("Update Your Application")
                                            .setPositiveButton("Install", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    // Opens the store page for packageName. NO_HISTORY
                                                    // with NEW_DOCUMENT and MULTIPLE_TASK puts it in its
                                                    // own task, which is not kept in history.
                                                    Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(("market://details?id=" + packageName)));
                                                    appIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                                    try {
                                                        startActivity(appIntent);
                                                    } catch (ActivityNotFoundException e1) {
                                                        // When no app handles market: links, the same page
                                                        // is opened as a web URL.
                                                        startActivity(new Intent(Intent.ACTION_VIEW,
                                                                Uri.parse(("http://play.google.com/store/apps/details?id=" + packageName))));
                                                    }
                                                }
                                            })
                                            .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    // Exit closes only this activity.
                                                    finish();
                                                }
                                            }).show();
                                }

                            } else if (obj.getString("status").equals("update")) {
                                // The server asks for an update outright: none of the settings
                                // above are applied, and setCancelable(false) stops back from
                                // dismissing the dialog.
                                final String packageName = obj.getString("package_name");
                                AlertDialog.Builder builder = new AlertDialog.Builder(SplashScreenActivity.this);
                                builder.setIcon(R.drawable.ic_update)
                                        .setTitle("Update")
                                        .setCancelable(false)
                                        .setMessage("Update Your Application")
                                        .setPositiveButton("Install", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(("market://details?id=" + packageName)));
                                                appIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                                try {
                                                    startActivity(appIntent);
                                                } catch (ActivityNotFoundException e1) {
                                                    startActivity(new Intent(Intent.ACTION_VIEW,
                                                            Uri.parse(("http://play.google.com/store/apps/details?id=" + packageName))));
                                                }
                                            }
                                        })
                                        .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                finish();
                                            }
                                        }).show();

                            } else if (obj.getString("status").equals("session_expired")) {
                                String message = obj.getString("message");
                                sessionDialog = new CommonUtils.SessionExpiredDialog(SplashScreenActivity.this, message);
                                sessionDialog.setCancelable(false);
                                sessionDialog.show();

                            } else {
                                String message = obj.getString("message");
                                // Unknown status: logged only, with no navigation.
                                Log.w("msg", "Splash Menu Resp FAIL 1 :- " + message);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Log.w("msg", "Splash Menu Resp FAIL ");
                    }
                }

                // Network or conversion failure: logged only, so the user stays on the splash
                // screen.
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // something went completely south
                    Log.e("msg", "onFailure: ERROR > " + t.toString());
                }

            });
        } else {
            // Not logged in: after 3000 ms this screen is replaced with LoginActivity, and
            // finish() keeps back from returning here.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Intent intent = new Intent(SplashScreenActivity.this, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }, 3000);

        }
    }

    /**
     * Waits 3000 ms so the splash stays visible, then starts StartActivity and finishes itself so
     * that back does not return here.
     */
    private void goToStart() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Intent intent = new Intent(SplashScreenActivity.this, StartActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        }, 3000);
    }

    /**
     * When offline, only the network error dialog is shown and nothing retries from here;
     * requestMenu runs only if a connection exists at call time.
     */
    public void checkNetworkAndRequest() {
        if (CommonUtils.isNetworkConnected(this))
            requestMenu();
        else
            CommonUtils.showNetworkErrorDialog(SplashScreenActivity.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash_screen);

        // Created before any request so the reply's loops have lists to add to.
        bannerAds = new ArrayList<>();
        interstitialAds = new ArrayList<>();
        videoAds = new ArrayList<>();
        mApp.setCurrentPosition(0);

        // Pivots of 0.5 relative to the view itself rotate it around its centre. One full turn
        // takes 10000 ms, and a repeat count of -1 (Animation.INFINITE) keeps it spinning.
        RotateAnimation rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(10000);
        rotate.setRepeatCount(-1);

        findViewById(R.id.ivRotate).startAnimation(rotate);

        // We will be using this apiService object to make all our API calls
        apiService = ApiServiceFactory.createService();

        checkNetworkAndRequest();
    }

    /**
     * Runs on every return to the foreground, including right after onCreate. It shows the network
     * dialog when offline but does not request the menu.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!CommonUtils.isNetworkConnected(SplashScreenActivity.this)) {
            CommonUtils.showNetworkErrorDialog(SplashScreenActivity.this);
        }
    }
}
