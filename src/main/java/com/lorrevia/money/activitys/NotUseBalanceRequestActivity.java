/*
 * Lets the user turn wallet points into a rupee transfer to the mobile number stored in mApp. On
 * creation it shows ads and fills the balance and mobile fields from mApp. It then calls
 * requestBalance, which fetches the rate and charge percentage and stores them in the shared
 * static AdConfig.BalanceRequestData. A text watcher converts each typed point amount at 100
 * points per rupee and works out the charge from that stored percentage. The submit button checks
 * the amount against a 500-point minimum and the current balance, then transferBalance sends the
 * request and refreshes the stored balance from the reply.
 */
package com.lorrevia.money.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import okhttp3.ResponseBody;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.lorrevia.money.R;
import com.lorrevia.money.api.ApiServiceFactory;
import com.lorrevia.money.api.BaseApiService;
import com.lorrevia.money.utils.AdConfig;
import com.lorrevia.money.utils.CommonUtils;
import com.lorrevia.money.utils.CommonUtils.SessionExpiredDialog;
import com.lorrevia.money.utils.mApp;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotUseBalanceRequestActivity extends AppCompatActivity {

    //retrofit request object
    BaseApiService apiService;
    /**
     * Balance as display text, possibly with thousands separators; the submit check strips commas
     * before parsing it, and a successful transfer replaces it.
     */
    String balance = "";
    /**
     * Rupee values set by the text watcher; chargeAmount is also sent as a string with the
     * transfer request.
     */
    double chargeAmount, finalAmount;
    private Dialog progressDialog;
    private EditText mobileNumberInput;
    private EditText paisaInput;
    private TextView balanceText;
    private TextView transferChargeText;
    private TextView rupeeToPaisaText;
    private TextView paisaToRupeeText;
    private TextView finalChargeText;
    private TextView finalAmountText;
    private Button submitButton;
    /**
     * When true, onAdLoaded shows the interstitial as soon as it is ready; nothing in the shown
     * code sets it to false.
     */
    private boolean dismissOnAdLoad = true;
    private SessionExpiredDialog sessionDialog;

    //balanceRequest api
    private void requestBalance() {
        // Asynchronous: the fields below are filled only when the reply arrives, and until then
        // the watcher has no server charge to read.
        Call<ResponseBody> call = apiService.balanceRequest(mApp.getWalletUid(), mApp.getUserToken());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()) {
                    try {
                        JSONObject object = new JSONObject(response.body().string());
                        System.out.println(object);  // log output
                        // Only a "success" status copies the fields; any key missing from the
                        // reply throws JSONException, which stops the copying partway and leaves
                        // the labels unchanged.
                        if (object.getString("status").equals("success")) {
                            AdConfig.BalanceRequestData.message = object.getString("message");
                            AdConfig.BalanceRequestData.name = object.getString("name");
                            AdConfig.BalanceRequestData.point = object.getString("point");
                            AdConfig.BalanceRequestData.rate = object.getString("rate");
                            AdConfig.BalanceRequestData.currency = object.getString("currency");
                            AdConfig.BalanceRequestData.charge = object.getString("charge");
                            AdConfig.BalanceRequestData.chargeType = object.getString("charge_type");
                            AdConfig.BalanceRequestData.minimumPointSelf = object.getString("minimum_point_self");
                            AdConfig.BalanceRequestData.maximumPointSelf = object.getString("maximum_point_self");
                            AdConfig.BalanceRequestData.minimumPointReferral = object.getString("minimum_point_referral");
                            AdConfig.BalanceRequestData.maximumPointReferral = object.getString("maximum_point_referral");
                            AdConfig.BalanceRequestData.minimumPoint = object.getString("minimum_point");
                            AdConfig.BalanceRequestData.maximumPoint = object.getString("maximum_point");
                            AdConfig.BalanceRequestData.selfCoin = object.getString("self_coin");
                            AdConfig.BalanceRequestData.referralCoin = object.getString("referral_coin");
                            AdConfig.BalanceRequestData.paytmNumber = object.getString("paytmNumber");
                            AdConfig.BalanceRequestData.paytmMessage = object.getString("paytmMessage");
                            AdConfig.BalanceRequestData.mobileStatus = object.getString("mobile_status");
                            AdConfig.BalanceRequestData.barcodeStatus = object.getString("barcode_status");

                            AdConfig.BalanceRequestData.isGmail = object.getString("isGmail");
                            AdConfig.BalanceRequestData.isWhatsApp = object.getString("isWhatsApp");
                            AdConfig.BalanceRequestData.isBarcode = object.getString("isBarcode");
                            AdConfig.BalanceRequestData.isSelfReferral = object.getString("isSelfReferral");

                            Log.w("msg", "balanceRequestResp() - balanceRequest_point :- " + AdConfig.BalanceRequestData.point);
                            // With rate "1" and point "100" the label reads "1 Rupee = 100
                            // Points"; both values are shown exactly as the server sent them.
                            transferChargeText.setText("Transaction Charge are " + AdConfig.BalanceRequestData.charge + " %");
                            rupeeToPaisaText.setText(AdConfig.BalanceRequestData.rate + " Rupee = " + AdConfig.BalanceRequestData.point + " Points");

                        } else if (object.getString("status").equals("session_expired")) {
                            String msgRes = object.getString("message");
                            sessionDialog = new SessionExpiredDialog(NotUseBalanceRequestActivity.this, msgRes);
                            sessionDialog.setCancelable(false);
                            sessionDialog.show();
                        } else {
                            String msgRes = object.getString("message");
                            CommonUtils.showAlertDialog(NotUseBalanceRequestActivity.this, msgRes);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.w("msg", "balanceRequestResp() Resp FAIL ");
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("msg", "onFailure: ERROR > " + t.toString());
            }
        });

    }

    //balanceRequest Transfer api
    private void transferBalance() {
        // The arguments are, in order: wallet uid, the fixed method "paytm", the stored mobile
        // number (not the disabled text field), the current balance string, the currency "Rupee",
        // the typed points, the computed charge, the server charge percentage and type, and the
        // token.
        Call<ResponseBody> call = apiService.balanceTransferRequest(
                mApp.getWalletUid(),
                "paytm",
                mApp.getMobileNo(),
                balance,
                "Rupee",
                paisaInput.getText().toString().trim(),
                chargeAmount + "",
                AdConfig.BalanceRequestData.charge,
                AdConfig.BalanceRequestData.chargeType,
                mApp.getUserToken()
        );
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()) {
                    try {
                        JSONObject object = new JSONObject(response.body().string());
                        System.out.println(object);  // log output
                        // After a successful transfer, the new balance is saved to mApp, shown on
                        // screen, and copied into the balance field. This keeps the next submit's
                        // balance check in step with the server.
                        if (object.getString("status").equals("success")) {
                            AdConfig.TransferData.message = object.getString("message");
                            AdConfig.TransferData.balance = object.getString("balance");

                            mApp.setBalance(AdConfig.TransferData.balance);
                            balanceText.setText(mApp.getBalance());
                            balance = mApp.getBalance();

                            Log.w("msg", "balanceTransferRequestResp() - BalanceTransferRequest balance :- " + AdConfig.TransferData.balance);

                            CommonUtils.showAlertDialog(NotUseBalanceRequestActivity.this, AdConfig.TransferData.message);

                        } else if (object.getString("status").equals("session_expired")) {
                            String msgRes = object.getString("message");
                            sessionDialog = new SessionExpiredDialog(NotUseBalanceRequestActivity.this, msgRes);
                            sessionDialog.setCancelable(false);
                            sessionDialog.show();
                        } else {
                            String msgRes = object.getString("message");
                            CommonUtils.showAlertDialog(NotUseBalanceRequestActivity.this, msgRes);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.w("msg", "balanceRequestResp() Resp FAIL ");
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("msg", "onFailure: ERROR > " + t.toString());
            }
        });
    }

    // shows a progress dialog while an interstitial ad loads, dismissing it on any ad event or after 3 seconds
    private void loadAds() {
        // A full-screen, non-cancelable dialog with a transparent background blocks input while
        // the interstitial loads.
        progressDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.custom_progress_dialog);
        progressDialog.setCancelable(false);

        if (progressDialog.getWindow() != null)
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        progressDialog.show();


        // This timer dismisses the dialog after 3000 ms even if no ad event arrives, so a slow or
        // silent ad never leaves the screen blocked.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
            }
        }, 3000);
        try {

            AdRequest adRequest = new AdRequest.Builder().build();
            final InterstitialAd interstitialAd = new InterstitialAd(NotUseBalanceRequestActivity.this);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    if (progressDialog.isShowing()) progressDialog.dismiss();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    if (progressDialog.isShowing()) progressDialog.dismiss();
                }

                @Override
                public void onAdLoaded() {
                    // Shows the ad only if it reports itself loaded and the dismissOnAdLoad flag
                    // allows it; the dialog is dismissed in the same step.
                    if (interstitialAd.isLoaded() && dismissOnAdLoad) {
                        interstitialAd.show();
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    if (progressDialog.isShowing()) progressDialog.dismiss();
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                    if (progressDialog.isShowing()) progressDialog.dismiss();
                }
            });

            interstitialAd.setAdUnitId(AdConfig.AdIds.interstitialAdUnitId);
            // The load is skipped when the configured unit id is empty, and the timer alone then
            // closes the dialog.
            if (!interstitialAd.getAdUnitId().equals("")) {
                interstitialAd.loadAd(adRequest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(NotUseBalanceRequestActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, including the banner
        // container.
        setContentView(R.layout.activity_balance_request);
        // Both kinds of ad are requested only when a network is available; offline, the ad
        // container stays empty.
        if (CommonUtils.isNetworkConnected(this)) {
            loadAds();

            // BANNER ADS CODE HERE
            RelativeLayout adView = (RelativeLayout) findViewById(R.id.adView_View);
            com.google.android.gms.ads.AdView mAdView = new com.google.android.gms.ads.AdView(getApplicationContext());
            mAdView.setAdSize(AdSize.BANNER);
            mAdView.setAdUnitId(AdConfig.AdIds.bannerAdUnitId);
            AdRequest.Builder builder = new AdRequest.Builder();
            // Marks one fixed device as a test device for banner requests.
            builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
            AdRequest adRequest2 = builder.build();
            mAdView.loadAd(adRequest2);
            adView.addView(mAdView);
        }

        // The service must be created before requestBalance below, which uses it right away.
        apiService = ApiServiceFactory.createService();
        balanceText = (TextView) findViewById(R.id.tvBalance);
        mobileNumberInput = (EditText) findViewById(R.id.etPaytmMobileNumber);
        paisaInput = (EditText) findViewById(R.id.etPaytmPaisa);

        balanceText.setText(mApp.getBalance());
        // The balance field copies the displayed text, so it keeps whatever formatting mApp
        // returns, such as commas.
        balance = balanceText.getText().toString().trim();
        mobileNumberInput.setText(mApp.getMobileNo());
        // The number comes from mApp and cannot be edited; transferBalance also reads it from
        // mApp, not from this field.
        mobileNumberInput.setEnabled(false);

        transferChargeText = (TextView) findViewById(R.id.tvTransferCharge);
        rupeeToPaisaText = (TextView) findViewById(R.id.tvRupeeToPaisa);
        paisaToRupeeText = (TextView) findViewById(R.id.tvPaisaToRupee);
        finalChargeText = (TextView) findViewById(R.id.tvFinalCharge);
        finalAmountText = (TextView) findViewById(R.id.tvFinalAmount);
        submitButton = (Button) findViewById(R.id.btnSubmitPaisa);

        // api calling

        if (CommonUtils.isNetworkConnected(this)) {
            requestBalance();
        } else {
            CommonUtils.showNetworkErrorDialog(this);
        }

        paisaInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // While offline the labels are left unchanged, whatever is typed.
                if (CommonUtils.isNetworkConnected(NotUseBalanceRequestActivity.this)) {
                    String paisa = s.toString();
                    if (s.length() != 0) {
                        // Worked example: charge "2" gives 0.02; typing "1000" gives 10 rupees, a
                        // chargeAmount of about 0.2, and a finalAmount of about 9.8. The charge
                        // percentage is the one requestBalance stored.
                        float charge = Float.parseFloat(AdConfig.BalanceRequestData.charge) / 100;
                        chargeAmount = charge * (Float.parseFloat(paisa) / 100);
                        finalAmount = (Float.parseFloat(paisa) / 100) - chargeAmount;
                        paisaToRupeeText.setText(paisa + " Points = " + Float.parseFloat(paisa) / 100 + " Rupee");
                        // Turning chargeAmount into a string and parsing it as a float shortens
                        // the displayed number to float precision.
                        finalChargeText.setText(Html.fromHtml("Final charges are <b><font color=\"#ef7474\"> " + Float.parseFloat(chargeAmount + "") + " Rupee</font></b>"));
                        finalAmountText.setText(Html.fromHtml("Final Amount are <b><font color=\"#81c639\"> " + Float.parseFloat(finalAmount + "") + " Rupee</font></b>"));
                    } else {
                        // Clearing the field puts the labels back to their default zero texts.
                        paisaToRupeeText.setText("100 Points = 1 Rupee");
                        finalChargeText.setText(Html.fromHtml("Final charges are <b><font color=\"#FF0000\"> 0 </font></b> Rupee"));
                        finalAmountText.setText(Html.fromHtml("Final Amount are <b><font color=\"#81c639\"> 0 </font></b> Rupee"));
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A blank or whitespace-only entry is rejected with a prompt before any number is
                // parsed.
                if (paisaInput.getText().toString().trim().equals("")) {
                    CommonUtils.showAlertDialog(NotUseBalanceRequestActivity.this, "Please enter Paytm paisa!!!");
                } else {
                    if (paisaInput.getText().toString().trim().length() == 0) {
                        paisaToRupeeText.setText("100 Points = 1 Rupee");
                        finalChargeText.setText(Html.fromHtml("Final charges are <b><font color=\"#FF0000\"> 0 </font></b> Rupee"));
                        finalAmountText.setText(Html.fromHtml("Final Amount are <b><font color=\"#81c639\"> 0 </font></b> Rupee"));
                    } else {

                        // The 500-point minimum is fixed here; it does not use the minimum_point
                        // values that requestBalance stores.
                        if (Integer.parseInt(paisaInput.getText().toString().trim()) < 500) {
                            CommonUtils.showAlertDialog(NotUseBalanceRequestActivity.this, "Minimum Transfer Points is 500");
                        } else {
                            // Example: a balance of "1,500" becomes 1500; asking for 2000 points
                            // is refused, and the alert shows the balance as "1,500".
                            if (Integer.parseInt(balance.replace(",", "")) < Integer.parseInt(paisaInput.getText().toString().trim())) {
                                CommonUtils.showAlertDialog(NotUseBalanceRequestActivity.this, "You available Balance is " + balance);
                            } else {
                                try {
                                    // Connectivity is checked again at submit time, because the
                                    // network may have dropped since the screen opened.
                                    if (CommonUtils.isNetworkConnected(NotUseBalanceRequestActivity.this)) {
                                        transferBalance();
                                    } else {
                                        CommonUtils.showNetworkErrorDialog(NotUseBalanceRequestActivity.this);
                                    }
                                } catch (Exception e) {
                                    CommonUtils.showAlertDialog(NotUseBalanceRequestActivity.this, "Problem Occured !!");
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
