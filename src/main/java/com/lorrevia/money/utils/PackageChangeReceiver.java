/*
 * Broadcast receiver that reports the package named in an intent's data to the server while this
 * app is in the foreground. onReceive reads the package name from the data URI and records the
 * install state and Wi-Fi state. When the device is online and the stored flags allow it,
 * onReceive calls sendInstallData. That method posts these values with the wallet id and user
 * token through Retrofit. On reply it updates the stored balance, shows a SessionExpiredDialog or
 * toasts the server message, reading installStatus, wifiStatus, packageName and context from
 * fields set in onReceive.
 */
package com.lorrevia.money.utils;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.widget.Toast;

import okhttp3.ResponseBody;

import com.lorrevia.money.api.ApiServiceFactory;
import com.lorrevia.money.api.BaseApiService;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PackageChangeReceiver extends BroadcastReceiver {

    String installStatus;
    String wifiStatus;
    public static String lastStatus = "";

    /**
     * Set at the end of onReceive and read later by the response callback to show dialogs and
     * toasts; it stays null until a broadcast arrives.
     */
    Context context = null;

    String pendingData = null;

    private String packageName;

    private CommonUtils.SessionExpiredDialog sessionDialog;
    BaseApiService apiService = ApiServiceFactory.createService();

    public PackageChangeReceiver() {
        super();
        Log.w("msg", "InstallReceiver constructor called.");
    }

    public boolean isForeground(Context activity) {
        ActivityManager mActivityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningTaskInfo> mRunningTask = mActivityManager.getRunningTasks(1);

        // Looks only at the top task: returns false when that task's top activity belongs to
        // another package. An empty task list counts as foreground.
        if (!mRunningTask.isEmpty() && !mRunningTask.get(0).topActivity.getPackageName().equals(activity.getPackageName())){
            return false;
        }

        return true;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (isForeground(context) && intent.getData().getSchemeSpecificPart() != null) {
            // For a data URI such as package:com.example.app, the scheme-specific part is
            // com.example.app.
            packageName = intent.getData().getSchemeSpecificPart();

            if (packageName == null) {
                mApp.setPkgInstall("1");
            } else {
                mApp.setPkgInstall("2");
            }
            installStatus = "1  ";

            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // wifiStatus is "0" when the Wi-Fi radio is on and "1" when it is off; this reflects
            // whether Wi-Fi is enabled, not whether it is connected.
            if (wifi.isWifiEnabled()) {
                wifiStatus = "0";
            } else {
                wifiStatus = "1";
            }

            try {
                // Sends only when a network is connected, the stored install flag is not "1" and
                // getPkgInstall100 returns an empty string. The flag is then set to "2" whether or
                // not a send happened.
                if (CommonUtils.isNetworkConnected(context) && !mApp.getPkgInstall().equals("1") && mApp.getPkgInstall100().equals("")) {
                    sendInstallData();
                    Toast.makeText(context, "Done \uD83D\uDC4D", Toast.LENGTH_SHORT).show();
                }
                mApp.setPkgInstall("2");
            } catch (Exception e) {
                Log.w("msg", "Problem Occured - pkg!!");
            }
        }

        this.context = context;

        if (intent != null && intent.getData() == null) {
        }
    }


    private void sendInstallData() {

        Log.w("msg", "AsyncCall_Task_P() - wallet_uid 0: " + mApp.getWalletUid());
        Log.w("msg", "AsyncCall_Task_P() - sucess_view 0: " + installStatus);
        Log.w("msg", "AsyncCall_Task_P() - wifi_status 0: " + wifiStatus);
        Log.w("msg", "AsyncCall_Task_P() - packageName 0: " + packageName);

        Call<ResponseBody> call = apiService.saveInstallData(mApp.getWalletUid(), installStatus, wifiStatus, packageName, mApp.getUserToken());
        // enqueue runs the request asynchronously; onReceive returns without waiting for the
        // reply.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> apiResponse) {
                // Only successful HTTP codes are parsed. A missing status or message key throws
                // JSONException, which is printed and skips every branch.
                if (apiResponse.isSuccessful()) {
                    JSONObject resObj = null;
                    try {
                        resObj = new JSONObject(apiResponse.body().string());
                        System.out.println(resObj);
                        if (resObj.getString("status").equals("success")) {
                            // Stores the reply's message and balance in AdConfig static fields and
                            // saves the balance through mApp.
                            AdConfig.ImpressionStats.message = resObj.getString("message");
                            AdConfig.TransferData.balance = resObj.getString("balance");
                            Log.w("msg", "saveClickData() - New balance :- " + AdConfig.TransferData.balance);
                            mApp.setBalance(AdConfig.TransferData.balance);
                        } else if (resObj.getString("status").equals("session_expired")) {
                            String message = resObj.getString("message");
                            sessionDialog = new CommonUtils.SessionExpiredDialog(context, message);
                            sessionDialog.setCancelable(false);
                            sessionDialog.show();
                        }else{
                            String message = resObj.getString("message");
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.w("msg", "saveClickData Resp FAIL ");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable error) {
                // Failures are only logged; nothing is retried.
                Log.e("msg", "onFailure: ERROR > " + error.toString());
            }
        });
    }
}
