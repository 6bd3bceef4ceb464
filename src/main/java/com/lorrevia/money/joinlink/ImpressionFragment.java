/*
 * Loads the user's task counters from the server, shows them in text views and a two-column task
 * grid, and runs the video and click ad tasks. loadWalletInfo writes each counter to
 * AdConfig.ImpressionStats, mApp and the views, then builds a TaskAdapter whose click listener
 * opens other activities, shows the rewarded video or loads an interstitial for the click task.
 * The rewarded-video callbacks set rewardStatus and wifiStatus and then call saveVideoTask.
 * onResume looks for the "111aaa" marker that the interstitial's onAdLeftApplication stores in
 * mApp, and if it is there it calls saveClickTask. The static rewardAd is created in onCreateView
 * and must exist before the click handlers and the pause, resume and destroy callbacks use it.
 */
package com.lorrevia.money.joinlink;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import okhttp3.ResponseBody;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.lorrevia.money.R;
import com.lorrevia.money.activitys.ImpressionDisplayActivity;
import com.lorrevia.money.activitys.InstallDisplayActivity;
import com.lorrevia.money.activitys.MainActivity;
import com.lorrevia.money.activitys.MyTaskFragment;
import com.lorrevia.money.adapter.TaskAdapter;
import com.lorrevia.money.api.ApiServiceFactory;
import com.lorrevia.money.api.BaseApiService;
import com.lorrevia.money.utils.AdConfig;
import com.lorrevia.money.utils.CommonUtils;
import com.lorrevia.money.utils.CommonUtils.SessionExpiredDialog;
import com.lorrevia.money.utils.ViewClickListener;
import com.lorrevia.money.utils.mApp;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements RewardedVideoAdListener so that this instance receives the rewarded video events once
 * onCreateView registers it on rewardAd.
 */
public class ImpressionFragment extends Fragment  implements RewardedVideoAdListener {

    /**
     * Full-screen progress overlay built by onRewarded or onRewardedVideoAdClosed. A Handler
     * dismisses it after 3000 ms whether or not saveVideoTask has answered by then.
     */
    private Dialog progressDialog;
    private View rootView;
    private TaskAdapter taskAdapter;
    private RecyclerView taskList;
    BaseApiService apiService;
    /**
     * Four parallel lists rebuilt on each successful loadWalletInfo. Index 0 is video, 1 is
     * impression, 2 is install and 3 is click, the same order as the pos checks in the adapter's
     * click listener.
     */
    private ArrayList<String> taskTitles, taskTotals, taskSuccesses, taskFailures;
    private TextView impressionTotalView, impressionSuccessView, impressionFailView, videoTotalView, videoSuccessView, videoFailView;
    private TextView installTotalView, installSuccessView, installFailView;
    /**
     * Kept as a field so that onDestroyView can dismiss it if it is still showing.
     */
    private SessionExpiredDialog sessionDialog;
    /**
     * onRewarded sets this to 1. onRewardedVideoAdClosed then resets it to 0 and skips its own
     * save, so a fully watched video is posted once. If it is still 0 when the video closes, the
     * video is recorded as not rewarded. onResume also sets it to 1 on the click path.
     */
    int rewardPending = 0;
    InterstitialAd interstitialAd;
    /**
     * Static, so every instance of this fragment shares one rewarded ad object. onCreateView
     * reassigns it and points its listener at the newest fragment.
     */
    private static RewardedVideoAd rewardAd;
    /**
     * wifiStatus is "0" when WifiManager reports Wi-Fi enabled and "1" otherwise. rewardStatus is
     * "1" when rewarded and "0" when the video was closed early. Both are sent by saveVideoTask
     * and saveClickTask, so they must be set before those calls.
     */
    String wifiStatus;
    String rewardStatus;

    /**
     * Requests the counters asynchronously with the wallet uid and token. Retrofit runs the
     * callback on the Android main thread, so the views can be written directly. A failed or
     * non-success reply leaves the views and the grid as they were.
     */
    private void loadWalletInfo() {
        apiService.getClickConfigs(mApp.getWalletUid(), mApp.getUserToken()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // a reply that comes after a tab switch took this fragment away does nothing
                if (!isAdded()) {
                    return;
                }
                // Only 2xx HTTP replies are parsed. Any other code is just logged.
                if (response.isSuccessful()) {
                    try {
                        // The body can be read only once. A read error lands in the IOException
                        // catch. getString throws JSONException when a key is missing, so the
                        // update stops part-way through. For example, with "failClick" absent, the
                        // impression, install and video views are already updated but the grid is
                        // never built.
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        System.out.println(jsonObject);
                        // There are three outcomes: "success" updates everything,
                        // "session_expired" opens a blocking session dialog, and any other status
                        // shows the server's message in an alert.
                        if (jsonObject.getString("status").equals("success")) {
                            AdConfig.ImpressionStats.message = jsonObject.getString("message");

                            AdConfig.ImpressionStats.totalImpression = jsonObject.getString("totalImpression");
                            AdConfig.ImpressionStats.successImpression = jsonObject.getString("successImpression");
                            AdConfig.ImpressionStats.failImpression = jsonObject.getString("failImpression");

                            mApp.setTotalImpression(jsonObject.getString("totalImpression"));
                            mApp.setSuccessImpression(jsonObject.getString("successImpression"));
                            mApp.setFailImpression(jsonObject.getString("failImpression"));

                            // The impression and install views read the value back from mApp, and
                            // the video views further down read it from AdConfig. Both hold the
                            // string that was just written.
                            impressionTotalView.setText(mApp.getTotalImpression());
                            impressionSuccessView.setText(mApp.getSuccessImpression());
                            impressionFailView.setText(mApp.getFailImpression());

                            AdConfig.ImpressionStats.totalInstall = jsonObject.getString("totalInstall");
                            AdConfig.ImpressionStats.successInstall = jsonObject.getString("successInstall");
                            AdConfig.ImpressionStats.failInstall = jsonObject.getString("failInstall");

                            mApp.setTotalInstall(jsonObject.getString("totalInstall"));
                            mApp.setSuccessInstall(jsonObject.getString("successInstall"));
                            mApp.setFailInstall(jsonObject.getString("failInstall"));

                            installTotalView.setText(mApp.getTotalInstall());
                            installSuccessView.setText(mApp.getSuccessInstall());
                            installFailView.setText(mApp.getFailInstall());


                            AdConfig.ImpressionStats.totalVideo = jsonObject.getString("totalVideo");
                            AdConfig.ImpressionStats.successVideo = jsonObject.getString("successVideo");
                            AdConfig.ImpressionStats.failVideo = jsonObject.getString("failVideo");

                            mApp.setTotalVideo(jsonObject.getString("totalVideo"));
                            mApp.setSuccessVideo(jsonObject.getString("successVideo"));
                            mApp.setFailVideo(jsonObject.getString("failVideo"));

                            videoTotalView.setText(AdConfig.ImpressionStats.totalVideo);
                            videoSuccessView.setText(AdConfig.ImpressionStats.successVideo);
                            videoFailView.setText(AdConfig.ImpressionStats.failVideo);

                            AdConfig.ImpressionStats.totalClick = jsonObject.getString("totalClick");
                            AdConfig.ImpressionStats.successClick = jsonObject.getString("successClick");
                            AdConfig.ImpressionStats.failClick = jsonObject.getString("failClick");
                            Log.w("msg","getWalletinfoResp() - message :- "+ AdConfig.ImpressionStats.message);

                            mApp.setTotalClick(jsonObject.getString("totalClick"));
                            mApp.setSuccessClick(jsonObject.getString("successClick"));
                            mApp.setFailClick(jsonObject.getString("failClick"));

                            // The rows are in a fixed order that matches the pos values handled in
                            // onViewClick.
                            taskTitles = new ArrayList<>();
                            taskTitles.add("Video Task");
                            taskTitles.add("Impression Task");
                            taskTitles.add("Install Task");
                            taskTitles.add("Click Task");

                            taskTotals = new ArrayList<>();
                            taskTotals.add(mApp.getTotalVideo());
                            taskTotals.add(mApp.getTotalImpression());
                            taskTotals.add(mApp.getTotalInstall());
                            taskTotals.add(mApp.getTotalClick());

                            taskSuccesses = new ArrayList<>();
                            taskSuccesses.add(mApp.getSuccessVideo());
                            taskSuccesses.add(mApp.getSuccessImpression());
                            taskSuccesses.add(mApp.getSuccessInstall());
                            taskSuccesses.add(mApp.getSuccessClick());

                            taskFailures = new ArrayList<>();
                            taskFailures.add(mApp.getFailVideo());
                            taskFailures.add(mApp.getFailImpression());
                            taskFailures.add(mApp.getFailInstall());
                            taskFailures.add(mApp.getFailClick());

                            taskList.setItemAnimator(new DefaultItemAnimator());
                            taskList.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
                            // Two columns, so the four tasks fill two rows.
                            taskList.setLayoutManager(new GridLayoutManager(getActivity(), 2));

                            // The adapter is only created when the device is online at the time
                            // the reply arrives. Otherwise an error dialog is shown and the list
                            // keeps its previous adapter.
                            if (CommonUtils.isNetworkConnected(getActivity())) {
                                taskAdapter = new TaskAdapter(getActivity(), taskTitles, taskTotals, taskSuccesses, taskFailures, new ViewClickListener() {
                                    @Override
                                    public void onViewClick(View view, final int pos) {
                                        Log.w("msg", "Task Frag - position :- " + pos);
                                        // Video task. The ad is shown only if it has already
                                        // loaded, so a tap before loading completes does nothing.
                                        // The outcome arrives later through onRewarded and
                                        // onRewardedVideoAdClosed.
                                        if (pos == 0) {

                                            if (CommonUtils.isNetworkConnected(getActivity())) {
                                                if (rewardAd.isLoaded())
                                                    rewardAd.show();
                                            } else
                                                CommonUtils.showNetworkErrorDialog(getActivity());

                                        }
                                        if (pos == 1) {
                                            // Impression task. Starts the display activity with
                                            // NEW_TASK and CLEAR_TOP, then finishes the host
                                            // activity so that Back does not return here. The
                                            // llImpressions click handler does the same.
                                            startActivity(new Intent(getActivity(), ImpressionDisplayActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                            getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                                            getActivity().finish();
                                        }
                                        // Install task, handled in the same way as pos 1 but with
                                        // InstallDisplayActivity.
                                        if (pos == 2) {
                                            startActivity(new Intent(getActivity(), InstallDisplayActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                            getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                                            getActivity().finish();
                                        }
                                        // Click task. A full-screen, non-cancelable progress
                                        // dialog covers the screen while the interstitial loads.
                                        // It closes after 3000 ms or earlier from any of the ad
                                        // callbacks below.
                                        if (pos == 3) {
                                            final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                            dialog.setContentView(R.layout.custom_progress_dialog);
                                            dialog.setCancelable(false);
                                            if (dialog.getWindow() != null) {
                                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                            }
                                            dialog.show();
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    dialog.dismiss();
                                                }
                                            }, 3000);


                                            Log.w("sbgsbg","Alex");
                                            try {
                                                final AdRequest adRequest = new AdRequest.Builder()
                                                        .build();

                                                // A new local interstitial is created on each tap,
                                                // separate from the interstitialAd field, so every
                                                // tap loads its own ad.
                                                final InterstitialAd interstitial = new InterstitialAd(getActivity());

                                                interstitial.setAdListener(new AdListener() {

                                                    @Override
                                                    public void onAdLoaded() {
                                                        // The ad is shown as soon as it loads, and the
                                                        // waiting dialog is closed at the same moment.
                                                        if (interstitial.isLoaded()) {
                                                            interstitial.show();
                                                            dialog.dismiss();
                                                        }

                                                    }

                                                    @Override
                                                    public void onAdClosed() {
                                                        super.onAdClosed();
                                                        if (dialog.isShowing()) {
                                                            dialog.dismiss();
                                                        }
                                                    }

                                                    @Override
                                                    public void onAdFailedToLoad(int i) {
                                                        super.onAdFailedToLoad(i);
                                                        if (dialog.isShowing()) {
                                                            dialog.dismiss();
                                                        }
                                                        // A failed load resets the marker to "111", so the
                                                        // next onResume records no click.
                                                        mApp.setAdClickStatus("111");
                                                    }

                                                    @Override
                                                    public void onAdOpened() {
                                                        super.onAdOpened();
                                                        if (dialog.isShowing()) {
                                                            dialog.dismiss();
                                                        }
                                                    }


                                                    @Override
                                                    public void onAdLeftApplication() {
                                                        super.onAdLeftApplication();
                                                        if (dialog.isShowing()) {
                                                            dialog.dismiss();
                                                        }
                                                        // The SDK calls onAdLeftApplication when the ad
                                                        // sends the user to another app. This stored marker
                                                        // is what onResume reads when the user comes back,
                                                        // and it then calls saveClickTask.
                                                        mApp.setAdClickStatus("111aaa");
                                                        Log.w("msg", "Pos :- " + pos + "\n onAdOpened() - " + mApp.getAdClickStatus());
                                                        Log.w("msg", "onAdLeftApplication() ");

                                                    }
                                                });

                                                interstitial.setAdUnitId(AdConfig.AdIds.interstitialAdUnitId);

                                                Log.w("msg", "onLoad Id is :- " + AdConfig.AdIds.interstitialAdUnitId);
                                                // When the configured unit id is empty, no ad is
                                                // requested and the dialog closes only on its 3000
                                                // ms timer.
                                                if (!interstitial.getAdUnitId().equals("")) {
                                                    interstitial.loadAd(adRequest);

                                                }
                                            } catch (Exception e) {
                                                // Any exception while building the ad is printed,
                                                // and the tap then has no effect beyond the dialog.
                                                e.printStackTrace();
                                            }

                                        }
                                    }
                                });

                                // Setting the adapter replaces the one from an earlier load.
                                taskList.setAdapter(taskAdapter);
                                taskAdapter.notifyDataSetChanged();
                            } else
                                CommonUtils.showNetworkErrorDialog(getActivity());
                        } else if (jsonObject.getString("status").equals("session_expired")) {
                            // The dialog is made non-cancelable and stored in sessionDialog so
                            // that onDestroyView can dismiss it.
                            String message = jsonObject.getString("message");
                            sessionDialog = new SessionExpiredDialog(getActivity(), message);
                            sessionDialog.setCancelable(false);
                            sessionDialog.show();
                        } else {
                            String message = jsonObject.getString("message");
                            CommonUtils.showAlertDialog(getActivity(), message);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else
                    Log.w("msg", "getWalletinfoResp Resp FAIL ");

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A transport failure is only logged, and the views keep their earlier values.
                Log.e("msg", "onFailure: ERROR > " + t.toString());
            }
        });

    }

    /**
     * Requests a video for AdConfig.AdIds.rewardedVideoId. It is called from onCreateView and
     * after every close, so a video is requested for the next tap.
     */
    private void loadRewardAd() {
        rewardAd.loadAd(AdConfig.AdIds.rewardedVideoId, new AdRequest.Builder().build());
        rewardAd.show();
    }

    /**
     * Sends rewardStatus and wifiStatus for the finished video. On success it updates the balance
     * in AdConfig.TransferData, in mApp and in the static MainActivity.balanceView. Of the
     * counters it refreshes only the three video ones, then shows a done dialog with the server's
     * message.
     */
    private void saveVideoTask() {
        apiService.saveVideoTaskdata(mApp.getWalletUid(), rewardStatus, wifiStatus, mApp.getUserToken()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        System.out.println(jsonObject);
                        if (jsonObject.getString("status").equals("success")) {
                            AdConfig.ImpressionStats.message = jsonObject.getString("message");
                            AdConfig.TransferData.balance = jsonObject.getString("balance");
                            mApp.setBalance(AdConfig.TransferData.balance);
                            MainActivity.balanceView.setText(mApp.getBalance());

                            AdConfig.ImpressionStats.totalVideo = jsonObject.getString("totalVideo");
                            AdConfig.ImpressionStats.successVideo = jsonObject.getString("successVideo");
                            AdConfig.ImpressionStats.failVideo = jsonObject.getString("failVideo");
                            videoTotalView.setText(AdConfig.ImpressionStats.totalVideo);
                            videoSuccessView.setText(AdConfig.ImpressionStats.successVideo);
                            videoFailView.setText(AdConfig.ImpressionStats.failVideo);
                            // Of the three outcomes, only a "success" reply gets here. It ends
                            // with the done dialog titled "Watch More Video".
                            CommonUtils.showDoneDialog(getActivity(), "Watch More Video", AdConfig.ImpressionStats.message);

                        } else if (jsonObject.getString("status").equals("session_expired")) {
                            String message = jsonObject.getString("message");
                            sessionDialog = new SessionExpiredDialog(getActivity(), message);
                            sessionDialog.setCancelable(false);
                            sessionDialog.show();
                        } else {
                            String message = jsonObject.getString("message");
                            CommonUtils.showAlertDialog(getActivity(), message);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else
                    Log.w("msg", "getWalletinfoResp Resp FAIL ");

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("msg", "onFailure: ERROR > " + t.toString());
            }
        });
    }

    private void saveClickTask() {
        // Sends the click task with rewardStatus "1", which onResume set just before. On success
        // the balance and click counters are stored, and MainActivity is restarted with CLEAR_TOP.
        apiService.saveClickData(mApp.getWalletUid(), rewardStatus, wifiStatus, mApp.getUserToken()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        System.out.println(jsonObject);
                        if (jsonObject.getString("status").equals("success")) {

                            AdConfig.ImpressionStats.message = jsonObject.getString("message");
                            AdConfig.TransferData.balance = jsonObject.getString("balance");
                            mApp.setBalance(AdConfig.TransferData.balance);
                            MainActivity.balanceView.setText(mApp.getBalance());

                            // This reply uses the "OnlyClick" keys, while loadWalletInfo reads
                            // "totalClick" and its siblings. Both end up in the same AdConfig and
                            // mApp click fields.
                            AdConfig.ImpressionStats.totalClick = jsonObject.getString("totalOnlyClick");
                            AdConfig.ImpressionStats.successClick = jsonObject.getString("successOnlyClick");
                            AdConfig.ImpressionStats.failClick = jsonObject.getString("failOnlyClick");
                            Log.w("msg","saveClickData() - message :- "+ AdConfig.ImpressionStats.message+"\n Total Click :- "
                            +jsonObject.getString("totalOnlyClick")+"\n Success Click :- "+jsonObject.getString("successOnlyClick")

                                    +"\n Fail Click :- "+jsonObject.getString("failOnlyClick"));

                            mApp.setTotalClick(jsonObject.getString("totalOnlyClick"));
                            mApp.setSuccessClick(jsonObject.getString("successOnlyClick"));
                            mApp.setFailClick(jsonObject.getString("failOnlyClick"));

                            Toast.makeText(getActivity(), AdConfig.ImpressionStats.message, Toast.LENGTH_SHORT).show();
                            // Position 2 is stored in mApp before MainActivity is restarted, and
                            // the restart replaces the activity that hosts this fragment.
                            mApp.setCurrentPosition(2);

                            getActivity().startActivity(new Intent(getActivity(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

                        } else if (jsonObject.getString("status").equals("session_expired")) {
                            String message = jsonObject.getString("message");
                            sessionDialog = new SessionExpiredDialog(getActivity(), message);
                            sessionDialog.setCancelable(false);
                            sessionDialog.show();
                            // Both error outcomes reset the marker to "111", the same value
                            // onResume and onAdFailedToLoad use.
                            mApp.setAdClickStatus("111");
                        } else {
                            String message = jsonObject.getString("message");
                            CommonUtils.showAlertDialog(getActivity(), message);
                            mApp.setAdClickStatus("111");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else
                    Log.w("msg", "getWalletinfoResp Resp FAIL ");

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("msg", "onFailure: ERROR > " + t.toString());
            }
        });

    }

    /**
     * Left empty on purpose. The tap handlers check isLoaded instead of reacting to the load
     * event.
     */
    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    /**
     * Runs when the user has earned the reward. It records rewardStatus "1" and the Wi-Fi state,
     * shows the progress overlay and posts the result with saveVideoTask. Setting rewardPending
     * here stops the close callback that follows from posting a second time.
     */
    @Override

    public void onRewarded(RewardItem rewardItem) {
        Log.w("msg", "REWARD");
        rewardPending = 1;
        Log.w("msg", "MY Reward!!!");
        rewardStatus = "1";
        // isWifiEnabled reports whether the Wi-Fi radio is switched on, not whether it is
        // connected.
        WifiManager wifi = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi.isWifiEnabled()) {
            // wifi is enabled
            wifiStatus = "0";
        } else {
            wifiStatus = "1";
        }


        try {
            // When offline, nothing is posted and the reward for this video is not sent.
            if (CommonUtils.isNetworkConnected(getActivity())) {

                progressDialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressDialog.setContentView(R.layout.custom_progress_dialog);
                progressDialog.setCancelable(false);
                if (progressDialog.getWindow() != null) {
                    progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                progressDialog.show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                    }
                }, 3000);

                try {
                    saveVideoTask();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else
                CommonUtils.showNetworkErrorDialog(getActivity());
        } catch (Exception e) {
            // Any exception, such as getActivity() returning null after detach, is swallowed here
            // with a log line.
            Log.w("msg","Problem Occured !!");
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    /**
     * Called for every close. Case one: the video was watched to the end, onRewarded already set
     * rewardPending to 1, and this only resets it to 0. Case two: the video was closed early,
     * rewardPending is 0, and rewardStatus "0" is posted through the same path as a reward. Both
     * cases then request the next video.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        if(rewardPending==1){
            rewardPending=0;
        }else {
            Log.w("msg","Not Watch Full adds!");
            rewardStatus = "0";
            WifiManager wifi = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifi.isWifiEnabled()) {
                // on wifi
                wifiStatus = "0";
            } else {
                wifiStatus = "1";
            }
            try {
                if (CommonUtils.isNetworkConnected(getActivity())) {
                    progressDialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                    progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    progressDialog.setContentView(R.layout.custom_progress_dialog);
                    progressDialog.setCancelable(false);
                    if (progressDialog.getWindow() != null) {
                        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    }
                    progressDialog.show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                        }
                    }, 3000);
                    try {
                        saveVideoTask();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else
                    CommonUtils.showNetworkErrorDialog(getActivity());

            } catch (Exception e) {
                Log.w("msg", "Problem Occured !!");
            }
        }

        // Runs after both branches, so the next tap has a fresh video request.
        loadRewardAd();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    /**
     * Uses the Activity overload of onAttach and only logs.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.w("msg", "onAttach()");

    }

    /**
     * The order of steps matters. apiService must exist before loadWalletInfo calls it, and the
     * views must be found before its callback writes to them. taskList is assigned only in the
     * online branch, which is also the only branch that calls loadWalletInfo.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_impression, container, false);
        apiService = ApiServiceFactory.createService();
        // Screen index 0 is stored in mApp each time the view is created.
        mApp.setScreenIndex(0);
        impressionTotalView = (TextView) rootView.findViewById(R.id.tvImpressionTotal);
        impressionSuccessView = (TextView) rootView.findViewById(R.id.tvImpressionSuccess);
        impressionFailView = (TextView) rootView.findViewById(R.id.tvImpressionFail);

        videoTotalView = (TextView) rootView.findViewById(R.id.tvVideoTotal);
        videoSuccessView = (TextView) rootView.findViewById(R.id.tvVideoSuccess);
        videoFailView = (TextView) rootView.findViewById(R.id.tvVideoFail);

        installTotalView = (TextView) rootView.findViewById(R.id.tvInstallTotal);
        installSuccessView = (TextView) rootView.findViewById(R.id.tvInstallSuccess);
        installFailView = (TextView) rootView.findViewById(R.id.tvInstallFail);

        if (CommonUtils.isNetworkConnected(getActivity())) {
            taskList = (RecyclerView) rootView.findViewById(R.id.rcMyTask);
            loadWalletInfo();
        } else
            CommonUtils.showNetworkErrorDialog(getActivity());

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        //prepare and download interstitial
        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(AdConfig.AdIds.interstitialAdUnitId);
        interstitialAd.loadAd(adRequest);
        // MobileAds returns the shared rewarded instance. The listener is set before loadRewardAd
        // so that the events of this request reach this fragment.
        rewardAd = MobileAds.getRewardedVideoAdInstance(getActivity());
        rewardAd.setRewardedVideoAdListener(this);
        loadRewardAd();
        
        rootView.findViewById(R.id.llImpressions).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ImpressionDisplayActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                getActivity().finish();
            }
        });
        // Same behaviour as pos 0 in the grid: the video is shown only when online and already
        // loaded.
        rootView.findViewById(R.id.llVideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    if (CommonUtils.isNetworkConnected(getActivity())) {
                        if (rewardAd.isLoaded())
                            rewardAd.show();
                    }else
                        CommonUtils.showNetworkErrorDialog(getActivity());

            }
        });
        // Same as pos 2 in the grid: opens InstallDisplayActivity and finishes the host activity.
        rootView.findViewById(R.id.llInstall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), InstallDisplayActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                getActivity().finish();
            }
        });
        return rootView;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the shared rewarded ad with this activity. Because rewardAd is static, this
        // also affects any other instance of the fragment.
        rewardAd.destroy(getActivity());
        Log.w("msg", "onDestroy()");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing a dialog that is still showing before its activity's window goes away avoids
        // a leaked-window error. The field is then cleared.
        if (sessionDialog != null && sessionDialog.isShowing()) {
            sessionDialog.dismiss();
            sessionDialog = null;
        }
        Log.w("msg", "onDestroyView()");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.w("msg", "onDetach()");

    }

    @Override
    public void onPause() {
        super.onPause();
        // pause and resume are forwarded to the rewarded ad together with the fragment lifecycle.
        rewardAd.pause(getActivity());
        Log.w("msg", "onPause()");
    }

    @Override
    public void onResume() {
        super.onResume();
        rewardAd.resume(getActivity());
        // Each time the fragment becomes visible, it copies the stored balance into the static
        // text view on MyTaskFragment.
        MyTaskFragment.balanceView.setText(mApp.getBalance());
        // "111aaa" is stored when the click-task interstitial sent the user out of the app
        if (mApp.getAdClickStatus().equals("111aaa")) {
            // The marker is reset before saveClickTask runs, so a later onResume without a new ad
            // click does not post the same click again.
            mApp.setAdClickStatus("111");
            Log.w("msg", "REWARD");
            rewardPending = 1;
            rewardStatus = "1";
            WifiManager wifi = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifi.isWifiEnabled()) {
                // on wifi
                wifiStatus = "0";
            } else {
                wifiStatus = "1";
            }
            Log.w("msg", "MY Reward!!!");
            // The click is posted with rewardStatus "1" and the current Wi-Fi state, both set just
            // above.
            saveClickTask();
        } else
            mApp.setAdClickStatus("111");
        Log.w("msg", "onResume() Impression Frag");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Logs the current click marker when the fragment starts.
        Log.w("msg", "onStart() - " + mApp.getAdClickStatus());
        Log.w("msg", "onStart()");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.w("msg", "onStop()");
    }


}
