/*
 * Registers a new account. Mobile number, user name, password and referral code are collected on
 * one form. When the button is pressed and the network check passes, performSignup adds the
 * TelephonyManager device id and the app's version code, sends everything through BaseApiService
 * and handles the JSON reply asynchronously. Only a reply whose status is "success" closes the
 * screen.
 */
package com.lorrevia.money.activitys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import okhttp3.ResponseBody;

import com.lorrevia.money.R;
import com.lorrevia.money.api.ApiServiceFactory;
import com.lorrevia.money.api.BaseApiService;
import com.lorrevia.money.utils.CommonUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers a new account, then returns to LoginActivity, which started it.
 */
public class SignupActivity extends AppCompatActivity {
    /**
     * Bound in onCreate; performSignup reads their text when it builds the request, so later edits
     * don't change a request already sent.
     */
    EditText mobileNumberInput;
    EditText userNameInput;
    EditText passwordInput;
    EditText referralCodeInput;
    Button signupButton;

    /**
     * Created in onCreate before the button listener can call performSignup.
     */
    BaseApiService apiService;

    /**
     * Sends the form with the device id and this app's version code. On "success" the server's
     * message is shown and the screen closes; any other status only shows the message.
     */
    @SuppressLint("MissingPermission")
    private void performSignup() {
        // getDeviceId needs READ_PHONE_STATE; the annotation only silences the lint check, so the
        // permission has to be held by the time the button is pressed.
        TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
        String deviceUniqueIdentifier = telephonyManager.getDeviceId();

        // No field is checked here, so empty fields go as empty strings; only the referral code is
        // trimmed, and the rest are sent exactly as typed.
        apiService.signupRequest(mobileNumberInput.getText().toString(),
                userNameInput.getText().toString(),
                passwordInput.getText().toString(),
                referralCodeInput.getText().toString().trim(),
                deviceUniqueIdentifier,
                CommonUtils.getVersionCode(getApplicationContext()))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            try {
                                // The body is read once, as a string, and parsed as a JSON object.
                                JSONObject jObject = new JSONObject(response.body().string());
                                // "message" is read before the status, so a reply without it
                                // throws into the JSONException catch; nothing is shown and the
                                // screen stays open.
                                String message = jObject.getString("message");
                                Toast.makeText(SignupActivity.this, message, Toast.LENGTH_SHORT).show();
                                // Only success finishes, returning to LoginActivity; any other
                                // status leaves the form filled in for another try.
                                if (jObject.getString("status").equals("success")) {
                                    finish();
                                }
                            } catch (JSONException e) {
                                // Parse and read errors are only logged, with no message to the
                                // user.
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A non-2xx HTTP reply is only logged; the user sees nothing.
                            Log.w("msg", "Signup Resp FAIL ");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // A network failure is only logged; pressing the button again retries.
                        Log.e("msg", "onFailure: ERROR > " + t.toString());
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);

        apiService = ApiServiceFactory.createService();

        mobileNumberInput = (EditText) findViewById(R.id.etMobileNumber);
        userNameInput = (EditText) findViewById(R.id.etUserName);
        passwordInput = (EditText) findViewById(R.id.etPassword);
        referralCodeInput = (EditText) findViewById(R.id.etReferralCode);
        signupButton = (Button) findViewById(R.id.btnSignup);

        signupButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The network is checked on every press, not once when the screen opens.
                if (!CommonUtils.isNetworkConnected(SignupActivity.this)) {
                    CommonUtils.showNetworkErrorDialog(SignupActivity.this);
                } else {
                    performSignup();
                }
            }
        });
    }
}
