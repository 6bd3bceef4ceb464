package com.lorrevia.money;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.lorrevia.money.activitys.LoginActivity;
import com.lorrevia.money.activitys.MainActivity;
import com.lorrevia.money.activitys.SplashScreenActivity;
import com.lorrevia.money.api.ApiServiceFactory;
import com.lorrevia.money.utils.mApp;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.MoneyServer;

/** Test helpers: the server stand-in, waiting for its replies, and a user signed up and logged in. */
public final class Backend {
    public static MoneyServer server;
    private static long nextMobile = 9000000001L;

    /**
     * Starts the stand-in once, on the port that the build reserved and pointed the app's base-URL
     * setting at.
     */
    public static MoneyServer start() throws Exception {
        if (server == null) {
            server = MoneyServer.start(Integer.getInteger("stub.port"), Paths.get("stubs/server/settings.properties"));
        }
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        return server;
    }

    /** Takes the stand-in away, as an unreachable server; the next start() brings up a new one. */
    public static void stop() {
        server.stop();
        server = null;
    }

    /** Runs the main looper until the condition holds, for replies that arrive from other threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    public static String newMobile() {
        return String.valueOf(nextMobile++);
    }

    /** Signs up through the app's own service, with an empty or a referral code. */
    public static String signUp(String name, String referralCode) throws Exception {
        String mobile = newMobile();
        JSONObject reply = new JSONObject(ApiServiceFactory.createService()
                .signupRequest(mobile, name, "secret1", referralCode, "356938035643809", "1").execute().body().string());
        assertEquals(reply.toString(), "success", reply.getString("status"));
        return mobile;
    }

    /** Logs in on the login screen, then lets the splash screen load the menu, as after a real login. */
    public static void logIn(String mobile) {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        ((EditText) login.get().findViewById(R.id.etMobileNumber)).setText(mobile);
        ((EditText) login.get().findViewById(R.id.etPassword)).setText("secret1");
        login.get().findViewById(R.id.btnLogin).performClick();
        idleFor(3);
        waitFor(mApp::isCheckLogin);
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        waitFor(() -> !mApp.getJoinLink().isEmpty());
        idleFor(3);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** MainActivity opened on a tab, numbered as the Home tiles are, once its first replies are in. */
    public static ActivityController<MainActivity> openMain(int tab) {
        mApp.setCurrentPosition(tab);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idleFor(3);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return main;
    }

    /** The next activity the app started, taken off the list. */
    public static Intent nextActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** A new user, signed up and logged in; returns the mobile number. */
    public static String newUser(String name) throws Exception {
        start();
        String mobile = signUp(name, "");
        logIn(mobile);
        return mobile;
    }
}
