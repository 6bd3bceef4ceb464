/*
 * Shows the wallet's balance and transfer history as a card slider, and opens a detail screen for
 * a tapped card. onCreateView inflates the layout and, when online, shows a full-screen overlay
 * with an interstitial ad plus a banner. It then either starts the balance request or, when
 * offline, falls back to the balance cached in mApp. The request runs asynchronously, and its
 * callback parses the JSON reply into TransferHistory objects and appends them to items, which is
 * the same list the adapter holds, then refreshes the slider. A tap on a card copies that entry's
 * fields into an Intent for TransferchatActivity.
 */
package com.lorrevia.money.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.ramotion.cardslider.CardSliderLayoutManager;
import com.ramotion.cardslider.CardSnapHelper;
import com.lorrevia.money.R;
import com.lorrevia.money.adapter.TransferHistoryAdapter;
import com.lorrevia.money.api.ApiServiceFactory;
import com.lorrevia.money.api.BaseApiService;
import com.lorrevia.money.model.TransferHistory;
import com.lorrevia.money.utils.AdConfig;
import com.lorrevia.money.utils.CommonUtils;
import com.lorrevia.money.utils.RecyclerItemTouchListener;
import com.lorrevia.money.utils.mApp;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BalanceHistoryFragment extends Fragment {

    BaseApiService apiService;            // API class for getting apiService
    private RecyclerView recyclerView;
    private TransferHistoryAdapter adapter;
    /**
     * Stays null until onCreateView creates it, which happens after the request is enqueued. The
     * response callback appends to this list, and the adapter shows the same list, so adding here
     * and then calling notifyDataSetChanged is how cards appear.
     */
    ArrayList<TransferHistory> items = null;
    private View rootView;
    private TextView balanceText;
    private CommonUtils.SessionExpiredDialog sessionDialog;
    /**
     * Full-screen overlay shown while the interstitial loads; each call of showInterstitialAd
     * replaces it with a new dialog.
     */
    private Dialog progressDialog;
    /**
     * Read in onAdLoaded: only while this is true is a loaded interstitial shown at once and the
     * overlay closed.
     */
    private boolean dismissOnAdLoad = true;

    /**
     * Sends the wallet uid and user token from mApp to the balance history endpoint and handles
     * the reply in the callback. Entries are appended to items without clearing it first, so each
     * call adds the whole history again.
     */
    private void loadBalanceHistory() {
        Call<ResponseBody> call = apiService.balanceHistory(mApp.getWalletUid(), mApp.getUserToken());

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()) {
                    try {
                        // The body is read as one string and parsed. A missing key anywhere below
                        // makes org.json throw JSONException, which ends parsing early: entries
                        // added so far stay in items, but the adapter refresh is not reached.
                        JSONObject obj = new JSONObject(response.body().string());
                        System.out.println(obj);
                        // "success" fills the screen, "session_expired" opens a session dialog,
                        // and any other status shows the server's message as a toast.
                        if (obj.getString("status").equals("success")) {
                            String balance = obj.getString("balance");
                            balanceText.setText(balance);

                            JSONArray contentArray = obj.getJSONArray("content");

                            // Each element of content becomes one TransferHistory; every key read
                            // here must be present, and account_id is stored as the mobile number.
                            for (int a = 0; a < contentArray.length(); a++) {
                                JSONObject contentObj = contentArray.getJSONObject(a);

                                TransferHistory transferHistory = new TransferHistory();
                                transferHistory.setName(contentObj.getString("name"));
                                transferHistory.setTransactionId(contentObj.getString("transaction_id"));
                                transferHistory.setMobileNumber(contentObj.getString("account_id"));
                                transferHistory.setPoint(contentObj.getString("point"));
                                transferHistory.setAmount(contentObj.getString("amount"));
                                transferHistory.setCurrency(contentObj.getString("currency"));
                                transferHistory.setStatus(contentObj.getString("charge_amount"));
                                transferHistory.setChargeAmount(contentObj.getString("charge"));
                                transferHistory.setChargeType(contentObj.getString("charge_type"));
                                transferHistory.setActivePercentage(contentObj.getString("active_percentage"));
                                transferHistory.setFinalAmount(contentObj.getString("final_amount"));
                                transferHistory.setStatus(contentObj.getString("status"));
                                transferHistory.setRequestDate(contentObj.getString("request_date"));
                                transferHistory.setReason(contentObj.getString("reason"));
                                Log.w("msg", "Balance History :- " + transferHistory.toString());
                                items.add(transferHistory);
                            }
                            // Needed because items was changed directly; without this call the
                            // slider keeps drawing the old list.
                            adapter.notifyDataSetChanged();

                        } else if (obj.getString("status").equals("session_expired")) {
                            String message = obj.getString("message");
                            sessionDialog = new CommonUtils.SessionExpiredDialog(getActivity(), message);
                            // Not cancelable, so neither back nor an outside tap can close it.
                            sessionDialog.setCancelable(false);
                            sessionDialog.show();

                        } else {
                            String message = obj.getString("message");
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A non-2xx HTTP reply is only logged; the balance text and list keep whatever
                    // they showed before.
                    Log.w("msg", "Logni Resp FAIL ");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network or conversion failures are also only logged, so the user sees no
                // message.
                Log.e("msg", "onFailure: ERROR > " + t.toString());
            }

        });
    }

    /**
     * Covers the screen with a transparent full-screen progress overlay, then tries to load an
     * interstitial. The overlay closes when the first listener callback below fires, or at the
     * latest on the 3000 ms timer.
     */
    private void showInterstitialAd() {

        progressDialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.custom_progress_dialog);
        progressDialog.setCancelable(false);
        if (progressDialog.getWindow() != null) {
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        progressDialog.show();
        // Upper bound for the overlay: even if the ad never loads and no listener callback comes,
        // it is closed 3000 ms after showing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
            }
        }, 3000);

        // Any exception while building or loading the ad is printed and ignored, which leaves only
        // the delayed task to close the overlay.
        try {
            final AdRequest adRequest = new AdRequest.Builder().build();
            final InterstitialAd interstitialAd = new InterstitialAd(getActivity());
            // Every override except onAdLoaded() closes the overlay if it is still showing.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onAdLoaded() {
                    // Does not call super. It acts only when the ad reports that it is loaded, and
                    // then showing the ad and closing the overlay happen together.
                    if (interstitialAd.isLoaded()) {
                        if (dismissOnAdLoad) {
                            interstitialAd.show();
                            progressDialog.dismiss();
                        }
                    }
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    if (progressDialog.isShowing()) {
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
            // The unit id is AdConfig.AdIds.interstitialAdUnitId, set from the splash screen's menu
            // response.
            interstitialAd.setAdUnitId(AdConfig.AdIds.interstitialAdUnitId);
            // Loading is skipped when the unit id is an empty string; the overlay then closes only
            // on the 3000 ms timer.
            if (!interstitialAd.getAdUnitId().equals("")) {
                interstitialAd.loadAd(adRequest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.activity_balance_history, container, false);

        // We will be using this apiService object to make all our API calls
        apiService = ApiServiceFactory.createService();

        balanceText = (TextView) rootView.findViewById(R.id.tvBalance);

        // Ads are requested only when online. The banner uses AdConfig.AdIds.bannerAdUnitId, also filled
        // by the splash screen.
        if (CommonUtils.isNetworkConnected(getActivity())) {
            showInterstitialAd();

            final RelativeLayout adView_View = (RelativeLayout) rootView.findViewById(R.id.adView_View);
            final AdView mAdView = new AdView(getActivity());
            mAdView.setAdSize(AdSize.BANNER);
            mAdView.setAdUnitId(AdConfig.AdIds.bannerAdUnitId);
            final AdRequest.Builder request = new AdRequest.Builder();
            // Marks one device as a test device for this request, so that device gets test ads
            // instead of live ones.
            request.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
            mAdView.loadAd(request.build());
            adView_View.addView(mAdView);

        }

        // Checked separately from the ad block. When online, the request starts here, before the
        // list and adapter below exist, and the callback uses them only once the reply arrives.
        // When offline, an error dialog shows and the text falls back to the balance saved in
        // mApp, which the splash screen's menu reply sets.
        if (CommonUtils.isNetworkConnected(getActivity())) {
            loadBalanceHistory();
        } else {
            CommonUtils.showNetworkErrorDialog(getActivity());
            balanceText.setText(mApp.getBalance());
        }

        recyclerView = (RecyclerView) rootView.findViewById(R.id.cardList);

        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutManager(new CardSliderLayoutManager(getActivity(), 50, 222));
        // CardSnapHelper makes scrolling settle with a card aligned instead of stopping between
        // cards.
        new CardSnapHelper().attachToRecyclerView(recyclerView);

        // The adapter keeps this same list, so the callback's additions reach the slider without a
        // new adapter.
        items = new ArrayList<>();
        adapter = new TransferHistoryAdapter(getActivity(), items);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(getActivity(), recyclerView, new RecyclerItemTouchListener.OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes items directly, so items and the adapter's contents must stay
                // in the same order.
                TransferHistory currentHistory = items.get(position);

                Intent intent = new Intent(getActivity(), TransferchatActivity.class);
                intent.putExtra("transaction_id", currentHistory.getTransactionId());
                // The amount is passed unchanged when the entry's name equals the literal here,
                // ignoring case; any other name gets a "$" prefix, so amount "50" becomes "$50".
                if (currentHistory.getName().toUpperCase().equals("Paytm".toUpperCase())) {
                    intent.putExtra("amount", currentHistory.getAmount());
                } else {
                    intent.putExtra("amount", "$" + currentHistory.getAmount());
                }
                intent.putExtra("account_id", currentHistory.getMobileNumber());
                intent.putExtra("request_date", currentHistory.getRequestDate());

                // The status is trimmed and upper-cased before being compared with PENDING, so "
                // pending " counts as pending. The status itself is passed unchanged, and only the
                // answer text differs between the two branches.
                if (!currentHistory.getStatus().toUpperCase().trim().equals("Pending".toUpperCase())) {
                    intent.putExtra("status", currentHistory.getStatus());
                    intent.putExtra("answer", "Check Your Paytm.. You have receaved balance");
                } else {
                    intent.putExtra("status", currentHistory.getStatus());
                    intent.putExtra("answer", "We are working on your request. Please be patient we will be right there soon");
                }
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
        return rootView;
    }
}
