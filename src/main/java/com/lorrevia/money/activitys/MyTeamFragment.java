/*
 * Shows the user's team as a two-column grid. When online, onCreateView shows an interstitial
 * behind its own progress dialog and one banner. It always prepares seven parallel string lists;
 * when online, it also calls loadMyTeam and builds a TeamAdapter over those lists. loadMyTeam
 * shows a second progress dialog and requests network info using the stored wallet uid and token.
 * A success response appends each member's fields to the lists and attaches the adapter. Each
 * dialog closes on its own three-second timer or on its ad or network result.
 */
package com.lorrevia.money.activitys;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import okhttp3.ResponseBody;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.lorrevia.money.R;
import com.lorrevia.money.adapter.TeamAdapter;
import com.lorrevia.money.api.ApiServiceFactory;
import com.lorrevia.money.api.BaseApiService;
import com.lorrevia.money.utils.AdConfig;
import com.lorrevia.money.utils.CommonUtils;
import com.lorrevia.money.utils.mApp;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyTeamFragment extends Fragment {

    private View rootView;
    private Dialog progressDialog;
    private CommonUtils.SessionExpiredDialog sessionDialog;
    private TextView balanceView;
    private RecyclerView recyclerView;
    private StaggeredGridLayoutManager layoutManager;
    private TeamAdapter adapter;
    private TextView messageView;
    BaseApiService apiService;
    /**
     * Parallel lists: position i in each list holds one field of the i-th member of the response
     * content array. They grow together, one entry per member, unless a getString throws partway
     * through a member.
     */
    ArrayList<String> ids, mobileNumbers, usernames, blockStatuses, userCounts, totalUserCounts, allTotalUsers;
    /**
     * Separate from progressDialog, so the ad wait and the network wait each have their own dialog
     * and timer and can be on screen at the same time.
     */
    private Dialog adDialog;
    private boolean dismissOnAdLoaded = true;

    private void loadMyTeam() {
        progressDialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.custom_progress_dialog);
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

        // enqueue returns at once and the callback runs later. By then onCreateView has assigned
        // adapter, which onResponse passes to setAdapter.
        apiService.getNetworkInfo(mApp.getWalletUid(), mApp.getUserToken()).enqueue(new Callback<ResponseBody>() {

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure is only logged; progressDialog is left for the three-second
                // timer to close.
                Log.e("msg", "onFailure: ERROR > " + t.toString());
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        // string() reads the whole body and may throw IOException; a body that is
                        // not JSON throws JSONException. Both are caught below, and the dialog is
                        // still dismissed after the catches.
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        System.out.println(jsonObject);
                        if (jsonObject.getString("status").equals("success")) {
                            // The message is stored in the shared AdConfig.UserSession field as
                            // well as shown, so any reader of that field sees the last team
                            // response's text.
                            AdConfig.UserSession.message = jsonObject.getString("message");
                            messageView.setText(AdConfig.UserSession.message);
                            Log.w("msg", "getNetworkInfoResp() - message :- " + AdConfig.UserSession.message);

                            JSONArray contentArray= jsonObject.getJSONArray("content");
                            // An empty content array adds nothing and never calls setAdapter, so
                            // the grid has no adapter and only the message text appears.
                            if (contentArray.length()!= 0) {
                                // With three members, the loop adds three entries to each list
                                // (indexes 0 to 2) and calls setAdapter three times with the same
                                // adapter. The last call runs after every member has been added.
                                for (int i = 0; i< contentArray.length(); i++) {
                                    JSONObject memberObject= contentArray.getJSONObject(i);
                                    // Each field is read with getString, which throws on a missing
                                    // key. Members already added, and the fields of this member
                                    // read so far, stay in their lists, which leaves the lists
                                    // with different lengths.
                                    ids.add(memberObject.getString("id"));
                                    mobileNumbers.add(memberObject.getString("mobile_no"));
                                    usernames.add(memberObject.getString("username"));
                                    blockStatuses.add(memberObject.getString("block_status"));
                                    userCounts.add(memberObject.getString("user_count"));
                                    totalUserCounts.add(memberObject.getString("total_user_count"));
                                    allTotalUsers.add(memberObject.getString("all_total_user"));

                                    recyclerView.setAdapter(adapter);

                                    Log.w("msg", "MyTeam User Id :- " + memberObject.getString("id"));
                                }
                            }

                        } else if (jsonObject.getString("status").equals("session_expired")) {
                            // A session_expired status shows a non-cancelable SessionExpiredDialog
                            // with the server's message and leaves the lists untouched.
                            String sessMssg = jsonObject.getString("message");
                            sessionDialog = new CommonUtils.SessionExpiredDialog(getActivity(), sessMssg);
                            sessionDialog.setCancelable(false);
                            sessionDialog.show();
                        } else {
                            // Any other status shows the server's message in an alert.
                            String errorMessage = jsonObject.getString("message");
                            CommonUtils.showAlertDialog(getActivity(), errorMessage);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    // Reached after success or after a caught exception, so the dialog closes as
                    // soon as the body is handled rather than waiting for the timer.
                    progressDialog.dismiss();
                } else {
                    // A reply outside the 2xx range closes the dialog without reading the body or
                    // telling the user anything.
                    progressDialog.dismiss();
                    Log.w("msg", "MyTeam Resp FAIL ");
                }
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_my_team, container, false);

        // Offline, neither the interstitial nor the banner is set up. The connectivity check is
        // repeated further down before the team request.
        if (CommonUtils.isNetworkConnected(getActivity())) {
            showInterstitialAd();

            RelativeLayout adContainer = (RelativeLayout) rootView.findViewById(R.id.adView_View);
            AdView adView = new AdView(getActivity());
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(AdConfig.AdIds.bannerAdUnitId);
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .build();
            adView.loadAd(adRequest);
            adContainer.addView(adView);
        }

        apiService = ApiServiceFactory.createService();
        ids= new ArrayList<>();
        mobileNumbers= new ArrayList<>();
        usernames= new ArrayList<>();
        blockStatuses= new ArrayList<>();
        userCounts= new ArrayList<>();
        totalUserCounts= new ArrayList<>();
        allTotalUsers= new ArrayList<>();

        balanceView = (TextView) rootView.findViewById(R.id.tvBalance);
        messageView = (TextView) rootView.findViewById(R.id.tvMyteaMessage);

        balanceView.setText(mApp.getBalance());
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rcvMyFAQ);
        layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        // Two columns, so members fill the grid two per row, in list order.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        if(CommonUtils.isNetworkConnected(getActivity())){
            loadMyTeam();
            // Built after loadMyTeam has enqueued the request but before its callback can run. It
            // is given the seven lists that the callback later appends to.
            adapter = new TeamAdapter(getActivity(), ids, mobileNumbers, usernames, blockStatuses, userCounts, totalUserCounts, allTotalUsers);
        }else {
            // Offline, no request is made, adapter stays null, and only the network error dialog
            // is shown.
            CommonUtils.showNetworkErrorDialog(getActivity());
        }

        return rootView;
    }

    private void showInterstitialAd(){
        adDialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        adDialog.setContentView(R.layout.custom_progress_dialog);
        adDialog.setCancelable(false);
        if (adDialog.getWindow() != null) {
            adDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // adDialog is closed by the timer below or by the first listener callback that finds it
        // showing.
        adDialog.show();

        // Fallback: close the progress dialog after three seconds
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                adDialog.dismiss();
            }
        }, 3000);

        try {

            AdRequest adRequest = new AdRequest.Builder().build();
            final InterstitialAd interstitialAd = new InterstitialAd(getActivity());
            interstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    if (adDialog.isShowing()){
                        adDialog.dismiss();
                    }
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    if (adDialog.isShowing()){
                        adDialog.dismiss();
                    }
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    if (adDialog.isShowing()){
                        adDialog.dismiss();
                    }
                }

                @Override
                public void onAdLoaded() {
                    // Calls interstitialAd.show() and closes adDialog only when interstitialAd.isLoaded()
                    // holds and dismissOnAdLoaded is true; this callback does not call super.
                    if (interstitialAd.isLoaded()&&dismissOnAdLoaded){
                        interstitialAd.show();
                        adDialog.dismiss();
                    }
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                    if (adDialog.isShowing()){
                        adDialog.dismiss();
                    }
                }

            });
            interstitialAd.setAdUnitId(AdConfig.AdIds.interstitialAdUnitId);
            String interstitialAdId = interstitialAd.getAdUnitId();
            // An empty unit id skips loading, so no callback fires and only the timer closes
            // adDialog.
            if (!interstitialAdId.equals("")){
                interstitialAd.loadAd(adRequest);
            }


        } catch (Exception e) {
            // Ad setup exceptions are printed only; the timer still closes adDialog.
            e.printStackTrace();
        }

    }

}
