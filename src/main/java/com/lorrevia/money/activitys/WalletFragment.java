/*
 * Shows the wallet screen. onCreateView binds nine text views and writes the stored balance. When
 * online, it also starts the wallet request, calls CommonUtils.showInterstitialWithProgress, and
 * puts an FbBannerFragment in the myContainer_fbNative container. loadWalletInfo shows a progress
 * dialog that closes on a three-second timer or on the response. A success reply is copied into
 * AdConfig.WalletInfo static fields and then written to the text views. onDestroy destroys the
 * interstitial held in the static CommonUtils field.
 */
package com.lorrevia.money.activitys;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import okhttp3.ResponseBody;

import com.lorrevia.money.R;
import com.lorrevia.money.api.ApiServiceFactory;
import com.lorrevia.money.api.BaseApiService;
import com.lorrevia.money.banner.FbBannerFragment;
import com.lorrevia.money.utils.AdConfig;
import com.lorrevia.money.utils.CommonUtils;
import com.lorrevia.money.utils.mApp;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WalletFragment extends Fragment {

    private View rootView;
    private Dialog progressDialog;
    private CommonUtils.SessionExpiredDialog sessionDialog;
    /**
     * All nine views are found in onCreateView before loadWalletInfo runs, so onResponse can write
     * to them.
     */
    private TextView balanceView, totalEarnView, myEarnView, welcomeCoinView, friendCreditView, installCreditView,referralCreditView, pendingWithdrawalView, totalWithdrawalView;
    BaseApiService apiService;
    private boolean loaded = true;

    private void loadWalletInfo() {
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

        // The request carries the stored wallet uid and user token. onFailure only logs, so the
        // timer is what closes the dialog.
        apiService.getWalletInfo(mApp.getWalletUid(), mApp.getUserToken()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("msg", "onFailure: ERROR > " + t.toString());
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // a reply that comes after the user left this tab does nothing; the timer closes
                // the dialog
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful()) {
                    try {
                        // A read failure (IOException) or a non-JSON body (JSONException) is
                        // caught below. The dialog is still dismissed afterwards.
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        System.out.println(jsonObject);
                        if (jsonObject.getString("status").equals("success")) {

                            // All nine fields are read before any view is updated. If a key is
                            // missing, getString throws and no text view changes, but the fields
                            // assigned before it already hold the new values.
                            AdConfig.WalletInfo.message = jsonObject.getString("message");
                            AdConfig.WalletInfo.totalCredit = jsonObject.getString("total_credit");
                            AdConfig.WalletInfo.myCredit = jsonObject.getString("my_credit");
                            AdConfig.WalletInfo.welcomeCoin = jsonObject.getString("welcome_coin");
                            AdConfig.WalletInfo.friendCredit = jsonObject.getString("friend_credit");
                            AdConfig.WalletInfo.installCredit = jsonObject.getString("install_credit");
                            AdConfig.WalletInfo.referralCredit = jsonObject.getString("referral_credit");
                            AdConfig.WalletInfo.pendingWithdrawal = jsonObject.getString("pending_withdrawal");
                            AdConfig.WalletInfo.totalWithdrawal = jsonObject.getString("total_withdrawal");
                            Log.w("msg", "getWalletinfoResp() - message :- " + AdConfig.WalletInfo.message);

                            // Each label is joined with the raw string from the reply: a
                            // total_credit of 120 shows as "Total Earn - 120". The first three
                            // labels use " - " and the rest use " :- ".
                            totalEarnView.setText("Total Earn - " + AdConfig.WalletInfo.totalCredit);
                            myEarnView.setText("My Earn - " + AdConfig.WalletInfo.myCredit);
                            welcomeCoinView.setText("Welcome Coin - " + AdConfig.WalletInfo.welcomeCoin);
                            friendCreditView.setText("Friend Credit :- " + AdConfig.WalletInfo.friendCredit);
                            installCreditView.setText("Install Credit :- " + AdConfig.WalletInfo.installCredit);
                            referralCreditView.setText("Referral Credit :- " + AdConfig.WalletInfo.referralCredit);
                            pendingWithdrawalView.setText("Pending Withdrawal :- " + AdConfig.WalletInfo.pendingWithdrawal);
                            totalWithdrawalView.setText("Total Withdrawal :- " + AdConfig.WalletInfo.totalWithdrawal);

                        } else if (jsonObject.getString("status").equals("session_expired")) {
                            // A session_expired status shows a non-cancelable SessionExpiredDialog
                            // with the server's message and leaves the views unchanged.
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
                    // Dismissed after any handled body, including one that threw, so the user is
                    // not left waiting for the timer.
                    progressDialog.dismiss();
                } else {
                    // A reply outside the 2xx range closes the dialog without reading the body or
                    // changing any view.
                    progressDialog.dismiss();
                    Log.w("msg", "getWalletinfo Resp FAIL ");
                }
            }
        });
    }

    private void replaceContent(Fragment replacementFragment) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.myContainer_fbNative, replacementFragment);
        // Unlike MyTaskFragment's version, no back stack entry is added, so Back does not undo
        // this swap.
        ft.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_wallet, container, false);

        apiService = ApiServiceFactory.createService();
        totalEarnView = (TextView) rootView.findViewById(R.id.tvTotalCreadit);
        myEarnView = (TextView) rootView.findViewById(R.id.tvMyCredit);
        welcomeCoinView = (TextView) rootView.findViewById(R.id.tvWelcomeCoin);
        friendCreditView = (TextView) rootView.findViewById(R.id.tvFriendCredit);
        installCreditView = (TextView) rootView.findViewById(R.id.tvInstall_Credit);
        referralCreditView = (TextView) rootView.findViewById(R.id.tvReferralCredit);
        pendingWithdrawalView = (TextView) rootView.findViewById(R.id.tvPendingWithdrawal);
        totalWithdrawalView = (TextView) rootView.findViewById(R.id.tvTotalWithdrawal);
        balanceView = (TextView) rootView.findViewById(R.id.tvBalance);
        balanceView.setText(mApp.getBalance());

        if (CommonUtils.isNetworkConnected(getActivity())) {
            // loadWalletInfo shows its dialog and enqueues the request before the interstitial
            // call and the banner swap run. Offline, none of the three runs.
            loadWalletInfo();
            CommonUtils.showInterstitialWithProgress(getActivity(), true);
            replaceContent(new FbBannerFragment());
        } else {
            CommonUtils.showNetworkErrorDialog(getActivity());
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        // CommonUtils.interstitialAd is a shared static that may still be null. The guard lets destroy()
        // run only on an instance that exists, and the static reference outlives this fragment.
        if (CommonUtils.interstitialAd != null){
            CommonUtils.interstitialAd.destroy();
        }
        super.onDestroy();
    }
}
