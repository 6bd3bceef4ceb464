/*
 * Static helpers used across screens. Most take an Activity or Context and either read system
 * state, such as connectivity, display density or package info, or build a dialog on it. The
 * dialogs are not cancelable, so the user leaves only through their button, which closes the
 * dialog, finishes the activity or clears the task back to MainActivity. The one shared state is
 * interstitialAd, which showInterstitialWithProgress replaces on each call while a progress dialog
 * covers the load. SessionExpiredDialog is the nested dialog shown when a server reply reports an
 * expired session; its image clears stored data and opens LoginActivity.
 */
package com.lorrevia.money.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.lorrevia.money.R;
import com.lorrevia.money.activitys.LoginActivity;
import com.lorrevia.money.activitys.MainActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {

    /**
     * Replaced on every showInterstitialWithProgress call; the load listener reads this field to
     * check and show the ad.
     */
    public static InterstitialAd interstitialAd;

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Types 0 and 1 are ConnectivityManager.TYPE_MOBILE and TYPE_WIFI. Returns true if either
        // one is connected; a device without one of them has no info for it.
        NetworkInfo mobile = connectivity.getNetworkInfo(0);
        NetworkInfo wifi = connectivity.getNetworkInfo(1);
        return ((mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED)
                || (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED));
    }

    public static float dpToPx(float dp, Context mContext) {
        // densityDpi / 160 is the pixel count per dp: at 480 dpi it is 3, so 10 dp becomes 30 px.
        // The result is not rounded.
        return getDisplayMetrics(mContext).densityDpi / 160.0f * dp;
    }

    public static float measureText(Paint paint, String text) {
        return paint.measureText(text);
    }

    public static void showNetworkErrorDialog(final Activity activity) {
        // setCancelable(false) blocks the back key and outside taps; the empty OK handler still
        // closes the dialog because AlertDialog buttons dismiss it by default.
        new AlertDialog.Builder(activity).setIcon(R.drawable.ic_wifi)
                .setTitle("Network Info.").setCancelable(false)
                .setMessage("Please check your internet connection!!!")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }

    public static void showAlertDialog(final Activity activity, String msg) {
        new AlertDialog.Builder(activity).setIcon(R.drawable.ic_alert)
                .setTitle("Alert Me").setCancelable(false).setMessage(msg)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    public static void showDoneDialog(final Activity activity, String title, String msg) {
        new AlertDialog.Builder(activity).setIcon(R.drawable.appicon)
                .setTitle(title).setMessage(msg).setCancelable(false)
                .setPositiveButton("DONE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stores position 2 through mApp before leaving. CLEAR_TOP finishes any
                        // activities above an existing MainActivity in the task instead of
                        // stacking another copy on top.
                        mApp.setCurrentPosition(2);
                        activity.startActivity(new Intent(activity, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                        // Must come right after startActivity to replace the default transition
                        // with the slide animations.
                        activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

                    }
                }).show();
    }

    public static void showAlertDialogAndFinish(final Activity activity, String msg) {
        new AlertDialog.Builder(activity).setIcon(R.drawable.ic_alert)
                .setTitle("Alert Me").setCancelable(false).setMessage(msg)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The calling activity closes only after the user taps OK.
                        activity.finish();
                    }
                }).show();
    }

    public static String getVersionCode(Context activity) {
        try {
            PackageInfo pinfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            // Appending to an empty string turns the integer code into its decimal text.
            return pinfo.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            // The checked exception is rethrown unchecked, so callers need no try block.
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        Resources resources = context.getResources();
        return resources.getDisplayMetrics();
    }

    @SuppressLint("ResourceType")
    public static void showInterstitialWithProgress(final Activity activity, final boolean showOnLoad) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // requestWindowFeature has to come before setContentView; once content is added the window
        // rejects feature requests.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_progress_dialog);
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();

        // The progress dialog closes after 3 seconds whatever the ad does. new Handler() binds to
        // the calling thread's looper, so this method must run on a thread that has one, such as
        // the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 3000);

        // Any exception while creating the ad or starting the load is printed and swallowed; the
        // timer above still closes the dialog.
        try {
            interstitialAd = new InterstitialAd(activity, AdConfig.FacebookAdIds.interstitial);
            // Every callback except onAdClicked closes the progress dialog if it is still showing.
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                    Log.e("DataMap", "Interstitial ad failed to load: " + adError.getErrorMessage());
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onAdLoaded(com.facebook.ads.Ad ad) {
                    Log.d("DataMap", "Interstitial ad is loaded and ready to be displayed!");
                    // With showOnLoad false the ad is only loaded and kept in interstitialAd for a
                    // later show, and the dialog waits for the 3 second timer.
                    if (interstitialAd.isAdLoaded() && showOnLoad) {
                        interstitialAd.show();
                        dialog.dismiss();
                    }
                }

                @Override
                public void onAdClicked(com.facebook.ads.Ad ad) {
                    Log.d("DataMap", "Interstitial ad clicked!");
                }

                @Override
                public void onLoggingImpression(com.facebook.ads.Ad ad) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Log.d("DataMap", "Interstitial ad impression logged!");
                }

                @Override
                public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Log.e("DataMap", "Interstitial ad displayed.");
                }

                @Override
                public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                    Log.e("DataMap", "Interstitial ad dismissed.");
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
            interstitialAd.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isValidPhoneNumber(String mMobile) {
        // matches() needs the whole input to be exactly ten ASCII digits: "9876543210" passes,
        // while "+919876543210" and "98765 43210" fail.
        Pattern p = Pattern.compile("[0-9]{10}");
        Matcher m = p.matcher(mMobile);
        return m.matches();
    }

    public static int getNetworkType(Context context) {
        // Returns 1 for Wi-Fi and 2 for mobile. It returns 0 when there is no active network or
        // the network is of any other type, such as Ethernet.
        int nwType = 0;
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                Log.w("msg", "WIFI");
                nwType = 1;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                nwType = 2;
                Log.w("msg", "MOBILE");
            }
        } else {
            nwType = 0;
        }
        return nwType;
    }

    public static boolean isPackageInstalled(Context context, String packagename) {
        try {
            // Any package that the package manager reports as not found gives false.
            context.getApplicationContext().getPackageManager().getApplicationInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Dialog showing a server message; its image clears stored data and opens the login screen.
     */
    public static class SessionExpiredDialog extends Dialog {

        public Context context;
        public Button noButton;
        String message;
        private TextView centerText;
        private ImageView rewardedVideoImage;

        public SessionExpiredDialog(Context c, String message) {
            super(c);
            this.context = c;
            this.message = message;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Must precede setContentView, as in showInterstitialWithProgress.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.sesson_expire_dialog);
            // The transparent window background leaves only the layout's own drawing visible.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            centerText = (TextView) findViewById(R.id.tvCenterText);
            centerText.setText(message);

            rewardedVideoImage = (ImageView) findViewById(R.id.ivRevordedVideo);

            noButton = (Button) findViewById(R.id.btn_no);

            rewardedVideoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears stored data through mApp before LoginActivity opens; CLEAR_TOP
                    // finishes the activities above an existing LoginActivity in the task.
                    mApp.clearPrefs();
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }
            });

            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }
}
