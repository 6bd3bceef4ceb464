/*
 * Logs a user in with a mobile number and password, after CAMERA and READ_PHONE_STATE have been
 * granted, and sends the device id from TelephonyManager along with them. A click on the login
 * button checks the network first, then the permissions; only when both permissions are held does
 * attemptLogin validate the input, show a progress dialog and, about 3 seconds later, call
 * performLogin. A "success" reply stores the user's id, name, pin, mobile number and token in mApp
 * and restarts the task at SplashScreenActivity. A denial with no rationale left is remembered in
 * the camera_pref preferences under "ALLOWED", and after that the app shows a dialog leading to
 * its settings page instead of asking again.
 */
package com.lorrevia.money.activitys;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import okhttp3.ResponseBody;

import com.lorrevia.money.R;
import com.lorrevia.money.api.ApiServiceFactory;
import com.lorrevia.money.api.BaseApiService;
import com.lorrevia.money.utils.CommonUtils;
import com.lorrevia.money.utils.mApp;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {
    EditText mobileNumberInput;
    EditText passwordInput;
    ImageView loginButton;
    TextView signupText;
    private CommonUtils.SessionExpiredDialog sessionDialog;
    private Dialog progressDialog;
    /**
     * mobileNumber and password are filled by validateInputs and read by performLogin, so
     * validation must run before a login request is sent.
     */
    private String mobileNumber;
    private String password;

    BaseApiService apiService;
    /**
     * Utility method to read a permission flag from the camera_pref preferences
     */
    public static Boolean getCameraPreference(Context mContext,
                                              String permission) {
        // Returns false when the key has never been written. Despite its name, "ALLOWED" is set
        // true by onRequestPermissionsResult only when a permission was denied and no rationale
        // remains.
        SharedPreferences particularPermissionSharedPreference = mContext
                .getSharedPreferences("camera_pref", Context.MODE_PRIVATE);
        return particularPermissionSharedPreference.getBoolean(permission,
                false);
    }

    /**
     * Utility method to flag permission
     */
    public static void setCameraPreference(Context mContext,
                                           String permission, Boolean isFlag) {
        SharedPreferences particularPermissionSharedPreference = mContext
                .getSharedPreferences("camera_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor particularpermissionEdit = particularPermissionSharedPreference
                .edit();
        particularpermissionEdit.putBoolean(permission, isFlag);
        // commit writes the change synchronously, so the flag is saved before this method returns;
        // its boolean result is ignored.
        particularpermissionEdit.commit();
    }

    /**
     * Utility method to show alert to navigate user to app settings to manually
     * set permission
     */
    private void showPermissionDialog() {
        // "DONT ALLOW" only closes the dialog and leaves the permissions unchanged; "SETTINGS"
        // closes it and opens this app's settings page.
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle("Alert");
        dialog.setMessage("App needs to access the required permession.\n-> Settings -> Permessions -> to allow it.");
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "DONT ALLOW",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "SETTINGS",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        openAppSettings(LoginActivity.this);
                    }
                });
        dialog.show();
    }

    /**
     * Open application's details page in settings
     */
    public static void openAppSettings(final Activity context) {
        // A null activity returns without doing anything.
        if (context == null)
            return;

        Intent appSettingsIntent = new Intent();
        appSettingsIntent
                .setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        appSettingsIntent.addCategory(Intent.CATEGORY_DEFAULT);
        // The "package:" URI, for example "package:com.lorrevia.money", opens the details page of
        // this app rather than a general settings list.
        appSettingsIntent.setData(Uri.parse("package:"
                + context.getPackageName()));
        // These flags open the settings page in its own task, keep it out of the back stack once
        // the user leaves it, and hide it from the recent-apps list.
        appSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        appSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(appSettingsIntent);
    }


    /**
     * Launch mobile_num login request
     */

    @SuppressLint("MissingPermission")
    private void performLogin() {
        // getDeviceId needs READ_PHONE_STATE. The login click handler reaches performLogin only
        // when that permission is held, and SuppressLint only silences the lint warning about it.
        TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));

        String deviceUniqueIdentifier = null;
        deviceUniqueIdentifier = telephonyManager.getDeviceId();

        Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        // A masked placeholder is logged instead of the device id.
        Log.w("msg", "Login - device_unique_id IMEI :***  ---  ***");

        //Start login
        apiService.loginRequest(mobileNumber,password,deviceUniqueIdentifier).
                enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            try {
                                JSONObject jObject = new JSONObject(response.body().string());
                                System.out.println(jObject);

                                if(jObject.getString("status").equals("success"))
                                {
                                    // id, username, my_pin and mobile_no are read from "content",
                                    // and user_token from the top level. All five reads happen
                                    // before any mApp setter, so a missing key throws
                                    // JSONException and nothing is stored.
                                    JSONObject contentObject = jObject.getJSONObject("content");

                                    String userId = contentObject.getString("id");
                                    String username = contentObject.getString("username");
                                    String my_pin = contentObject.getString("my_pin");
                                    String mobile_no = contentObject.getString("mobile_no");
                                    String user_token = jObject.getString("user_token");

                                    mApp.setUserId(userId);
                                    mApp.setUsername(username);
                                    mApp.setMyPin(my_pin);
                                    mApp.setMobileNo(mobile_no);
                                    mApp.setUserToken(user_token);

                                    Log.w("msg", "Login - id :- "+ userId);
                                    Log.w("msg", "Login - username :- "+ username);
                                    Log.w("msg", "Login - my_pin :- ***");
                                    Log.w("msg", "Login - mobile_no :- "+ mobile_no);
                                    Log.w("msg", "Login - user_token :- ***");

                                    Intent skipIntent = new Intent(getApplicationContext(),SplashScreenActivity.class);
                                    // NEW_TASK with CLEAR_TASK clears the whole task so the splash
                                    // screen becomes its root, and Back can no longer return to
                                    // this login screen.
                                    skipIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(skipIntent);

                                    // The login flag is set after the splash screen is started but
                                    // before this activity finishes.
                                    mApp.setCheckLogin(true);
                                    finish();
                                }

                                else if (jObject.getString("status").equals("session_expired"))
                                {
                                    String message = jObject.getString("message");
                                    sessionDialog = new CommonUtils.SessionExpiredDialog(LoginActivity.this, message);
                                    sessionDialog.setCancelable(false);
                                    sessionDialog.show();
                                }

                                else
                                {
                                    String message = jObject.getString("message");
                                    Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
                                }



                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Log.w("msg", "Logni Resp FAIL ");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Log.e("msg", "onFailure: ERROR > " + t.toString());
                    }
                });
    }

    /**
     * A failed validation shows a toast and re-enables the button. Otherwise two 3000 ms timers
     * are posted: one only closes the progress dialog, the other sends the login request and then
     * closes the dialog. The request therefore leaves about 3 seconds after the click, and its
     * reply arrives later through the callback.
     */
    public void attemptLogin() {
        Log.w("msg", "Login()");

        if (!validateInputs()) {
            onLoginFailed();
        } else {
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
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    progressDialog.dismiss();
                }
            }, 3000);
            //Progress dialog

             new Handler().postDelayed(new Runnable() {
                 public void run() {
                         performLogin();
                         progressDialog.dismiss();
                 }
             }, 3000);
        }
    }

    // Method : onLoginFailed()
    public void onLoginFailed() {
        // The toast uses the base context and runs on the main thread, since this is called from
        // the click handler.
        Toast.makeText(getBaseContext(), "Login failed", Toast.LENGTH_LONG).show();
        loginButton.setEnabled(true);
    }

    // Method : validateInputs()
    public boolean validateInputs() {
        // Both fields are checked on every call, so both errors can appear at once. Example:
        // number "" and password "abc" fail both checks (empty number; password length 3 is below
        // 4). A password of 11 characters fails because it is over 10, while any length from 4 to
        // 10 passes; only the length is tested here.
        boolean valid = true;
        //Assigning field values
        mobileNumber = mobileNumberInput.getText().toString();
        password = passwordInput.getText().toString();
        //Set errors
        if (mobileNumber.isEmpty() || !CommonUtils.isValidPhoneNumber(mobileNumber)) {
            mobileNumberInput.setError("Enter a valid mobile number");
            valid = false;
        } else {
            // Clearing the error removes a message left over from an earlier failed attempt.
            mobileNumberInput.setError(null);
        }
        if (password.isEmpty() || password.length()<4 || password.length()>10) {
            passwordInput.setError("Between 4 and 10 alphanumeric characters");
            valid = false;
        } else {
            passwordInput.setError(null);
        }
        return valid;
    }

    @Override
    public void onBackPressed() {
        // Back sends the whole task to the background instead of finishing this activity, so it
        // survives until the user returns.
        moveTaskToBack(true);
    }

    /**
     * Method : onCreate(....)
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Any exception thrown while checking or asking for permissions is caught and printed, and
        // onCreate goes on to set up the views and listeners.
        try {
            // This runs only when both CAMERA and READ_PHONE_STATE are missing. If either one is
            // granted, nothing is asked at startup; the click handler asks for the other.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED
                    &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED

                    ) {

                //Implement a fall-back logic based on permission flags in preference
                if (getCameraPreference(this, "ALLOWED")) {
                    //Alert to enable permission from settings screen if previously disabled
                    showPermissionDialog();
                } else {
                    //request if permission not requested earlier
                       if (    ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED
                            &&
                            ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                            ) {
                        // Both branches make the same request for both permissions with code 100,
                        // so the rationale result does not change what is asked.
                        if (
                                ActivityCompat.shouldShowRequestPermissionRationale(
                                        this,
                                        Manifest.permission.CAMERA
                                ) &&
                                ActivityCompat.shouldShowRequestPermissionRationale(
                                        this,
                                        Manifest.permission.READ_PHONE_STATE
                                )
                                ) {
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE},
                                    100);
                        } else {
                            // You can directly ask for the permission.
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE},
                                    100);
                        }
                    }
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }


        //Object injection
         apiService = ApiServiceFactory.createService();

        //Reference views
        mobileNumberInput = (EditText) findViewById(R.id.etMobileNumber);
        // The views must be found before the click listeners below use them.
        passwordInput = (EditText) findViewById(R.id.etPassword);
        loginButton = (ImageView) findViewById(R.id.btnLogin);
        signupText = (TextView) findViewById(R.id.tvSignup);

        //Login button click event
        loginButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
try {
    // When offline, only the network dialog is shown, and neither permissions nor login are tried.
    if (CommonUtils.isNetworkConnected(LoginActivity.this)) {

        //Handle system permission
        try {
            // Permissions are asked for when CAMERA or READ_PHONE_STATE is missing. Only when both
            // are granted does the else branch go straight to attemptLogin.
            if (ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED
                    ||
                    ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                    ) {
                //Implement a fall-back logic based on permission flags in preference
                if (getCameraPreference(LoginActivity.this, "ALLOWED")) {
                    //Alert to enable permission from settings screen if previously disabled
                    showPermissionDialog();
                } else {
                    //request if permission not requested earlier
                    if ( ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED
                            ||
                            ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED            ) {
                        // As in onCreate, both branches make the same request with code 100; the
                        // result comes back in onRequestPermissionsResult, and the user must click
                        // login again after granting.
                        if (
                                ActivityCompat.shouldShowRequestPermissionRationale(
                                        LoginActivity.this,
                                        Manifest.permission.CAMERA
                                                )
                                        &&
                                        ActivityCompat.shouldShowRequestPermissionRationale(
                                                LoginActivity.this,
                                                Manifest.permission.READ_PHONE_STATE
                                        )
                                ) {
                            ActivityCompat.requestPermissions(LoginActivity.this,
                                    new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE},
                                    100);
                        } else {
                            // You can directly ask for the permission.
                            ActivityCompat.requestPermissions(LoginActivity.this,
                                    new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE},
                                    100);
                        }
                    }
                }
            } else {
                //already granted
                attemptLogin();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }
    else{CommonUtils.showNetworkErrorDialog(LoginActivity.this);}
}catch (Exception e){
    e.printStackTrace();

}            }
        });

        //Signup button click event
        signupText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try{
                    // Start the Signup activity
                    Intent intent = new Intent(getApplicationContext(), SignupActivity.class);
                    // The signup screen is started for a result with request code 0.
                    startActivityForResult(intent, 0);
                }
                catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * When the permission dialog is cancelled, Android passes empty arrays, so the loop does
     * nothing. Each denied permission is handled on its own: if both are denied with a rationale
     * still available, the request is made twice in one pass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // 100 is the request code used by every requestPermissions call in this class. This
            // case falls through to the default break, which has no further effect.
            case 100: {
                // The index i matches each permission with its result in grantResults, since both
                // arrays come back in the same order.
                for (int i = 0, len = permissions.length; i < len; i++) {
                    String permission = permissions[i];

                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        boolean showRationale = ActivityCompat
                                .shouldShowRequestPermissionRationale(this,
                                        permission);

                        // Example: the user denies CAMERA and ticks "Don't ask again", so
                        // showRationale is false and "ALLOWED" becomes true. The next login click
                        // then finds the flag set and shows the settings dialog instead of asking
                        // again.
                        if (showRationale) {
                            //Ask for the permissions again
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE},
                                    100);
                        } else if (!showRationale) {
                            //Never ask again selected, or device policy prohibits the app from having that permission.
                            //set flag not to ask for permission in the future
                            setCameraPreference(this, "ALLOWED",
                                    true);
                        }
                    }

                }
            }

            default:
                break;
        }
    }
}
