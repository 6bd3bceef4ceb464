/*
 * Runs a prize-wheel game. On start it fetches prize labels from the server, or from a bundled
 * JSON asset if the request fails outright. It shuffles them and builds ten wheel segments from
 * the first ten. Tapping play spins the wheel to a random segment unless spin energy is "0". When
 * the wheel stops, the segment's label is posted to the server, which returns the new balance, and
 * one unit of energy is taken off. Energy is kept as a string in the app-wide mApp store and is
 * refilled by reward callbacks or the energy dialog, while banner, interstitial and rewarded-video
 * ads load alongside.
 */
package com.lorrevia.money.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import okhttp3.ResponseBody;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.lorrevia.money.R;
import com.lorrevia.money.api.ApiServiceFactory;
import com.lorrevia.money.api.BaseApiService;
import com.lorrevia.money.utils.AdConfig;
import com.lorrevia.money.utils.CommonUtils;
import com.lorrevia.money.utils.SoundPlayer;
import com.lorrevia.money.utils.TypefaceSpan;
import com.lorrevia.money.utils.mApp;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import rubikstudio.library.LuckyWheelView;
import rubikstudio.library.model.LuckyItem;

/**
 * Acts as the play button's click listener and as the rewarded-video listener, so the on...
 * callbacks below are invoked by the ad instance registered in onCreate.
 */
public class SpinGameActivity extends AppCompatActivity implements View.OnClickListener,RewardedVideoAdListener {

    private TextView labelText,balanceText;
    TextView energyText;
    /**
     * Set by the first back press and cleared by ExitResetTask 2000 ms later; a second press while
     * it is true leaves the screen.
     */
    private boolean exitPending;
    /**
     * Main-looper handler used only to schedule the exit-flag reset.
     */
    private Handler handler;
    /**
     * progressDialog covers a spin upload in recordSpin; loadingDialog covers the interstitial
     * load in loadRewardedAd.
     */
    private Dialog progressDialog,loadingDialog;
    BaseApiService apiService;

    private int energy;
    private String energyString;

    private CommonUtils.SessionExpiredDialog sessionDialog;
    private static final String TAG = SpinGameActivity.class.getSimpleName();
    /**
     * content holds the raw JSON label array; contents accumulates the labels that buildWheelItems
     * reads by position.
     */
    private JSONArray content;
    ArrayList<String> contents;

    /**
     * Filled by buildWheelItems in segment order, so an index chosen by pickRandomSegment is also
     * an index into this list.
     */
    List<LuckyItem> prizes;
    LuckyWheelView wheelView;
    /**
     * True from the moment a spin starts until the wheel reports its stopping segment; while true,
     * back presses are refused.
     */
    boolean spinning = false;
    /**
     * Lives on the activity rather than the dialog, so its value carries over between EnergyDialog
     * instances.
     */
    boolean rewardRequested = false;

    ImageView playButton;
    InterstitialAd interstitialAd;
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Checked in onAdLoaded before a freshly loaded interstitial is shown.
     */
    private boolean canShowAd = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spin_game);

        apiService = ApiServiceFactory.createService();
        contents = new ArrayList<>();

        balanceText = (TextView)findViewById(R.id.tvBalance);
        balanceText.setText(mApp.getBalance());

        // Spin points are requested in both branches; the connectivity check only decides whether
        // the network error dialog is shown as well.
        if (CommonUtils.isNetworkConnected(this)) {
            loadSpinPoints();
        }else{
            loadSpinPoints();
            CommonUtils.showNetworkErrorDialog(this);
        }

        // The ad-driven loading dialog and the banner are set up only when a connection is
        // present.
        if (CommonUtils.isNetworkConnected(this)) {
            loadRewardedAd();
            RelativeLayout adContainer= (RelativeLayout) findViewById(R.id.adView_View);
            AdView adView= new AdView(getApplicationContext());
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(AdConfig.AdIds.bannerAdUnitId);
            AdRequest.Builder builder= new AdRequest.Builder();
            builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
            AdRequest adRequest= builder.build();
            adView.loadAd(adRequest);
            adContainer.addView(adView);}

        // This interstitial is loaded regardless of connectivity and is separate from the one
        // created inside loadRewardedAd.
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AdConfig.AdIds.interstitialAdUnitId);
        interstitialAd.loadAd(adRequest);

        // Registering this activity as listener must happen before showRewardedAd so the reward
        // and close callbacks reach onRewarded and onRewardedVideoAdClosed.
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedVideoAd.setRewardedVideoAdListener(this);
        showRewardedAd();

        labelText = (TextView) findViewById(R.id.tvSpinLable);
        energyText = (TextView) findViewById(R.id.tvSpinEnergy);

        // A stored value is shown with two leading spaces; an empty store is first initialised to
        // "10".
        if (mApp.getSpinEnergy() != "") {
            energyText.setText("  " + mApp.getSpinEnergy());
        }else {
            mApp.setSpinEnergy("10");
            energyText.setText("  " + mApp.getSpinEnergy());
        }

        exitPending = false;
        handler = new Handler(getMainLooper());
        SpannableString s = new SpannableString("Spin Game");
        s.setSpan(new TypefaceSpan(this, "roboto_medium.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        labelText.setText(s);

        // initViews must run first because it creates prizes and finds wheelView; prizes is still
        // empty here, since the spin-point callback fills it later.
        initViews();
        wheelView.setData(prizes);
        // randomRound gives between 15 and 24 full turns.
        wheelView.setRound(randomRound());

        //result get Here (This Code Run After User Spin)
        wheelView.setLuckyRoundItemSelectedListener(new LuckyWheelView.LuckyRoundItemSelectedListener() {
            @Override
            public void LuckyRoundItemSelected(int index) {
                // Both branches do the same work: record the label, then deduct energy. Example:
                // text "  10" trims to "10", becomes 9, is stored as "   9" and shown.
                Log.w("msg","apiCall index :-" + index);
                // Index 0 and the other indexes differ only in log text and in the order of
                // clearing spinning and updating the text.
                if (index == 0){
                    trySpin(prizes.get(index).topText);
                    Log.w("msg","apiCall index 0 :-" + prizes.get(index).topText);
                    //Energy Set Here
                    energy = Integer.parseInt(energyText.getText().toString().trim());
                    energy = energy - 1;
                    energyString = Integer.toString(energy);
                    mApp.setSpinEnergy("   " + energyString);
                    energyText.setText(mApp.getSpinEnergy());
                    spinning = false;
                }else {
                    trySpin(prizes.get(index).topText);
                    Log.w("msg","apiCall index (1+) :-" + prizes.get(index).topText);
                    //Energy Set Here
                    energy = Integer.parseInt(energyText.getText().toString().trim());
                    energy = energy - 1;
                    energyString = Integer.toString(energy);
                    mApp.setSpinEnergy("   " + energyString);
                    spinning = false;
                    energyText.setText(mApp.getSpinEnergy());
                }
            }
        });
    }

    //Do apiCall Here
    private void recordSpin(String spinCoin){
        try {
            progressDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.custom_progress_dialog);
            progressDialog.setCancelable(false);
            if (progressDialog.getWindow() != null) {
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            }
            progressDialog.show();
            // A local handler shadowing the field, bound to the calling thread's looper, which is
            // the main thread here.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                }
            }, 3000);


            // Sends wallet uid, the literal "1", the network type, the source tag "spin", the won
            // label and the user token.
            retrofit2.Call<ResponseBody>call = apiService.saveImpressionData(mApp.getWalletUid(),"1",
                    String.valueOf(CommonUtils.getNetworkType(this)),"spin",spinCoin,mApp.getUserToken());
            call.enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            // The body stream can be read only once, so it is parsed straight into
                            // one JSONObject.
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            System.out.println(jsonObject);
                            String status = jsonObject.getString("status");
                            // On success, the message and the new balance are kept in AdConfig
                            // statics, saved to mApp and shown; session_expired opens a
                            // non-cancelable session dialog; any other status shows an alert and
                            // finishes the activity.
                            if (status.equals("success")) {
                                AdConfig.ImpressionStats.message = jsonObject.getString("message");
                                AdConfig.TransferData.balance = jsonObject.getString("balance");
                                mApp.setBalance(AdConfig.TransferData.balance);
                                balanceText.setText(AdConfig.TransferData.balance);
                            } else if(status.equals("session_expired")) {
                                String message = jsonObject.getString("message");
                                sessionDialog = new CommonUtils.SessionExpiredDialog(SpinGameActivity.this,message);
                                sessionDialog.setCancelable(false);
                                sessionDialog.show();
                            } else {
                                String message = jsonObject.getString("message");
                                CommonUtils.showAlertDialogAndFinish(SpinGameActivity.this,message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        progressDialog.dismiss();
                    } else {
                        progressDialog.dismiss();
                        Log.w("msg","getTask Resp FAIL ");
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                    Log.e("msg", "onFailure: ERROR > " + t.toString());
                }
            });
        }catch (Exception  e){
            e.printStackTrace();
        }
    }

    /**
     * Offline, the spin is not recorded and only the error dialog appears, yet the caller still
     * deducts one energy unit.
     */
    private void trySpin(String spinCoin){
        if (CommonUtils.isNetworkConnected(this)) {
            recordSpin(spinCoin);
        } else {
            CommonUtils.showNetworkErrorDialog(this);
        }
    }

    /**
     * Only a transport failure (onFailure) falls back to the local asset; a non-2xx response just
     * logs and leaves the wheel without labels.
     */
    private void loadSpinPoints(){
        retrofit2.Call<ResponseBody> call = apiService.getSpinPointList();
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        System.out.println(jsonObject);
                        String status = jsonObject.getString("status");
                        if (status.equals("success")) {
                            Log.w("msg","shareResp() - share_message :- "+jsonObject.getString("message"));
                            content = jsonObject.getJSONArray("content");
                            // The whole list is reshuffled after every append; the end result is
                            // still a random order of all labels received.
                            for (int i = 0; i < content.length(); i++) {
                                Log.w("msg", "Scratch Data :- " + content.getString(i));
                                contents.add(content.getString(i));
                                Collections.shuffle(contents);
                            }
                            // Called once per successful load; it appends ten items to prizes
                            // without clearing them first.
                            buildWheelItems();
                        } else if(status.equals("session_expired")) {
                            String message = jsonObject.getString("message");
                            sessionDialog = new CommonUtils.SessionExpiredDialog(SpinGameActivity.this,message);
                            sessionDialog.setCancelable(false);
                            sessionDialog.show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.w("msg","shareRequest Resp FAIL ");
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                Log.e("msg", "onFailure: ERROR > " + t.toString());
                loadLocalSpinList();
            }
        });
    }

    /**
     * Parses the same JSON shape as the server reply (status, message, content) from the app
     * assets, sizing the buffer from available() and reading it in one call.
     */
    public void loadLocalSpinList()
    {
        String json = null;
        try {
            InputStream is = getAssets().open("json/spin_coin_list.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // If opening the asset threw, json stays null and the parse below fails inside the
            // JSON try block.
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            System.out.println(json);
            String status = jsonObject.getString("status");
            if (status.equals("success")) {
                Log.w("msg","shareResp() - share_message :- "+jsonObject.getString("message"));
                content = jsonObject.getJSONArray("content");
                for (int i = 0; i < content.length(); i++) {
                    Log.w("msg", "Scratch Data :- " + content.getString(i));
                    contents.add(content.getString(i));
                    Collections.shuffle(contents);
                }
                buildWheelItems();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the empty prize list and wires the play button to onClick.
     */
    private void initViews() {

        prizes = new ArrayList<>();
        wheelView = (LuckyWheelView) findViewById(R.id.luckyWheel);
        playButton = (ImageView) findViewById(R.id.btn_play);
        playButton.setOnClickListener(this);
    }

    //Segment Set Here...
    private int pickRandomSegment(){

        return new Random().nextInt(prizes.size());
    }

    //Rotation Set Here...
    private int randomRound() {

        return new Random().nextInt(10) + 15;
    }

    //Data Pass Here...
    private void buildWheelItems(){

        LuckyItem item01 = new LuckyItem();
        item01.topText = contents.get(0).toString();
        item01.icon = R.drawable.test1;
        item01.color = -16601348;
        prizes.add(item01);

        LuckyItem item02 = new LuckyItem();
        item02.topText = contents.get(1).toString();
        item02.icon = R.drawable.test2;
        item02.color = -615418;
        prizes.add(item02);

        LuckyItem item03 = new LuckyItem();
        item03.topText = contents.get(2).toString();
        item03.icon = R.drawable.test3;
        item03.color = -65200;
        prizes.add(item03);

        LuckyItem item04 = new LuckyItem();
        item04.topText = contents.get(3).toString();
        item04.icon = R.drawable.test4;
        item04.color = -782879;
        prizes.add(item04);

        LuckyItem item05 = new LuckyItem();
        item05.topText = contents.get(4).toString();
        item05.icon = R.drawable.test5;
        item05.color = -11030520;
        prizes.add(item05);

        LuckyItem item06 = new LuckyItem();
        item06.topText = contents.get(5).toString();
        item06.icon = R.drawable.test6;
        item06.color = -6333440;
        prizes.add(item06);

        LuckyItem item07 = new LuckyItem();
        item07.topText = contents.get(6).toString();
        item07.icon = R.drawable.test7;
        item07.color = -65200;
        prizes.add(item07);

        LuckyItem item08 = new LuckyItem();
        item08.topText = contents.get(7).toString();
        item08.icon = R.drawable.test8;
        item08.color = -11030520;
        prizes.add(item08);

        LuckyItem item09 = new LuckyItem();
        item09.topText = contents.get(8).toString();
        item09.icon = R.drawable.test9;
        item09.color = -16489482;
        prizes.add(item09);

        LuckyItem item10 = new LuckyItem();
        item10.topText = contents.get(9).toString();
        item10.icon = R.drawable.test10;
        item10.color = -782879;
        prizes.add(item10);
    }

    /**
     * A tap does nothing while prizes is empty, which is the case until a label list has loaded.
     */
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.btn_play) {

            Log.w("msg","============= :- "+mApp.getSpinEnergy().trim().equals("0"));

            // trim lets a stored "   0", as written after a deduction, match "0" and open the
            // energy dialog instead of spinning.
            if (mApp.getSpinEnergy().trim().equals("0")) {
                Log.w("msg","Enery Level : "+mApp.getSpinEnergy());

                new EnergyDialog(this).show();
            }else if (!prizes.isEmpty()) {
                SoundPlayer.play(this, R.raw.ladup);
                int index = pickRandomSegment();
                // The target segment is chosen here before the wheel turns; the selection listener
                // in onCreate later receives the stopping index.
                wheelView.startLuckyWheelWithTargetIndex(index);
                spinning = true;
            }
        }
    }


    //=========================================Reworded AdMob=========================================

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    /***************************************************************Loaded AdMob */
    private void loadRewardedAd() {
        loadingDialog = new Dialog(SpinGameActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(R.layout.custom_progress_dialog);
        loadingDialog.setCancelable(false);
        if (loadingDialog.getWindow() != null) {
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        loadingDialog.show();

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingDialog.dismiss();
            }
        }, 3000);

        try {
            final AdRequest adRequest = new AdRequest.Builder().build();
            final InterstitialAd ad = new InterstitialAd(this);
            ad.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }

                @Override
                public void onAdLoaded() {
                    if (ad.isLoaded() && canShowAd) {
                        ad.show();
                        loadingDialog.dismiss();
                    }
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            });

            ad.setAdUnitId(AdConfig.AdIds.interstitialAdUnitId);
            // Loading is skipped when the configured unit id is empty.
            if (!ad.getAdUnitId().equals("")) {
                ad.loadAd(adRequest);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /***************************************************************Loaded AdMob */
    private void showRewardedAd() {
        rewardedVideoAd.loadAd(AdConfig.AdIds.rewardedVideoId,new AdRequest.Builder().build());
        rewardedVideoAd.show();
    }


    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    /**
     * Any completed reward refills energy to "10", with the two-space display padding.
     */
    @Override
    public void onRewarded(RewardItem reward) {
        Log.w("msg","MY Reward!!!");
        mApp.setSpinEnergy("10");
        energyText.setText("  " + mApp.getSpinEnergy());
    }

    /**
     * Closing a video, watched or not, triggers the next load.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        Log.w("msg","Not Watch Full adds!");
        showRewardedAd();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    //Exit Fuction
    @SuppressLint("WrongConstant")
    @Override
    public void onBackPressed() {
        if (spinning) {
            Toast.makeText(SpinGameActivity.this, "Please wait until stop your spin. ", Toast.LENGTH_SHORT).show();
        } else {
            if (exitPending) {
                super.onBackPressed();
                if (progressDialog != null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                Intent intent = new Intent(SpinGameActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            } else {
                exitPending = true;
                Toast.makeText(SpinGameActivity.this, "press BACK again to exit", Toast.LENGTH_SHORT).show();
                handler.postDelayed(new ExitResetTask(this), 2000);
            }
        }
    }

    /**
     * Clears the exit flag once the two-second window has passed, so a later single press starts a
     * new window.
     */
    class ExitResetTask implements Runnable {
        final SpinGameActivity activity;
        ExitResetTask(SpinGameActivity activity) {
            super();
            this.activity = activity;
        }
        @Override
        public void run() {
            activity.exitPending = false;
        }
    }

    /**
     * Pause, resume and destroy are forwarded to the rewarded-video instance so it follows this
     * activity's lifecycle.
     */
    @Override
    public void onPause() {
        super.onPause();
        rewardedVideoAd.pause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        rewardedVideoAd.resume(this);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        rewardedVideoAd.destroy(this);
    }

    /**
     * Offered when energy is "0"; as an inner class it reads and changes the activity's energy
     * text, reward flag and ad instance directly.
     */
    public class EnergyDialog extends Dialog implements android.view.View.OnClickListener {
        public Activity context;
        public Button noButton;
        private ImageView videoButton;

        public EnergyDialog(Activity context) {
            super(context);
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            // The video button alternates through the shared rewardRequested flag. One tap sets
            // the flag and plays a loaded rewarded video. The next tap, even in a new dialog,
            // clears it, runs loadRewardedAd and sets energy to "5". Every tap ends by closing the
            // dialog.
            switch (v.getId()) {
                case R.id.btn_no:
                    dismiss();
                    break;
                //Ads
                case R.id.ivRevordedVideo:
                    if (rewardRequested) {
                        rewardRequested = false;
                        loadRewardedAd();
                        mApp.setSpinEnergy("5");
                        energyText.setText("  " + mApp.getSpinEnergy());
                    }else {
                        rewardRequested = true;
                        if (rewardedVideoAd.isLoaded()){
                            rewardedVideoAd.show();
                        }
                    }
                    break;
                default:
                    break;
            }
            dismiss();
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The no-title request must come before setContentView, which fixes the window
            // features.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.spin_custom_revord_dialog);

            // A transparent window background lets only the custom layout show.
            getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            videoButton = (ImageView) findViewById(R.id.ivRevordedVideo);
            noButton = (Button) findViewById(R.id.btn_no);
            videoButton.setOnClickListener(this);
            noButton.setOnClickListener(this);
        }

    }

    //Toolbar Start
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
