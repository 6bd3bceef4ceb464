/*
 * Robolectric tests of where the splash screen leads. Without a session it goes to login; with one
 * it fetches settings and goes to the start screen. It shows an update dialog when the server's
 * version codes are raised, the session dialog for an unknown user id, and a network dialog when
 * offline. setUp starts Backend, and restoreSettings sets version_code and min_version_code on
 * Backend.server back to 1 after every test, because some tests raise them. Tests build the
 * activity, idle or wait, then check nextActivity or the latest dialog.
 */
package com.lorrevia.money.activitys;

import static com.lorrevia.money.Backend.idleFor;
import static com.lorrevia.money.Backend.nextActivity;
import static com.lorrevia.money.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lorrevia.money.Backend;
import com.lorrevia.money.utils.AdConfig;
import com.lorrevia.money.utils.CommonUtils;
import com.lorrevia.money.utils.mApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Backend.start();
    }

    @After
    public void restoreSettings() {
        Backend.server.settings.setProperty("version_code", "1");
        Backend.server.settings.setProperty("min_version_code", "1");
    }

    @Test
    public void freshInstallGoesToLogin() {
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        idleFor(3);
        assertEquals(LoginActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void wifiOnlyDeviceGoesToLoginToo() {
        // Mobile network info is removed and only a connected Wi-Fi network is left, and the
        // splash must still reach login.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        idleFor(3);
        assertEquals(LoginActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void loggedInUserGetsMenuAndGoesToStart() throws Exception {
        String mobile = Backend.newUser("Ravi");
        // These values are blanked first, so the checks below show that the splash filled them
        // from the settings reply and did not find old values.
        AdConfig.AdIds.bannerAdUnitId = "";
        mApp.setJoinLink("");
        mApp.setBalance("");

        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // A non-empty join link marks the settings reply as handled. After that the balance, ad
        // ids and links are compared with Backend's values.
        waitFor(() -> !mApp.getJoinLink().isEmpty());
        assertEquals("500", mApp.getBalance());
        assertEquals("ca-app-pub-stand-in/banner-1", AdConfig.AdIds.bannerAdUnitId);
        assertEquals("ca-app-pub-stand-in/interstitial-1", AdConfig.AdIds.interstitialAdUnitId);
        assertEquals("ca-app-pub-stand-in/rewarded-1", AdConfig.AdIds.rewardedVideoId);
        assertEquals("fb-stand-in-banner", AdConfig.FacebookAdIds.banner);
        assertEquals("https://www.facebook.com/lorrevia.money", AdConfig.facebookUrl);
        assertEquals("https://www.youtube.com/@lorrevia.money", AdConfig.youtubeUrl);
        assertEquals("https://t.me/lorrevia_money", mApp.getJoinLink());
        assertTrue(mApp.getJoinLogo().endsWith("/files/telegram.png"));

        // The splash moves on only after idling, and for a logged-in user it goes to
        // StartActivity.
        idleFor(3);
        assertEquals(StartActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertEquals(mobile, mApp.getMobileNo());
    }

    @Test
    public void otherServerVersionAsksForAnUpdate() throws Exception {
        Backend.newUser("Ravi");
        // Raising version_code to 2 gives a cancelable Update dialog, and the splash starts no
        // activity after it.
        Backend.server.settings.setProperty("version_code", "2");
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).isCancelable());
        idleFor(3);
        assertNull(nextActivity());
    }

    @Test
    public void forcedUpdateCannotBeCancelled() throws Exception {
        Backend.newUser("Ravi");
        // Raising min_version_code instead makes the Update dialog one that cannot be cancelled.
        Backend.server.settings.setProperty("min_version_code", "2");
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update", shadowOf(dialog).getTitle().toString());
        assertFalse(shadowOf(dialog).isCancelable());

        // no store app here: Install opens the store's web page in the browser
        shadowOf(app).checkActivities(true);
        // Once activity checking is on, a start that nothing resolves fails. Registering a browser
        // activity with an http VIEW filter gives the web link a target, while a market link has
        // none.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("http://play.google.com/store/apps/details?id=com.lorrevia.money", nextActivity().getDataString());
    }

    @Test
    public void unknownUserGetsTheSessionDialog() throws Exception {
        Backend.newUser("Ravi");
        // An id that Backend has no user for must bring up the session dialog, and the splash
        // starts no activity after it.
        mApp.setUserId("999999");
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonUtils.SessionExpiredDialog);
        idleFor(3);
        assertNull(nextActivity());
    }

    @Test
    public void offlineShowsNetworkDialogAndSendsNothing() throws Exception {
        Backend.newUser("Ravi");
        mApp.setBalance("");
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both networks are reported as disconnected. The blanked balance must still be empty
        // afterwards, which shows no settings reply was applied, and no activity may start.
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        idleFor(4);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Network Info.", shadowOf(dialog).getTitle().toString());
        assertEquals("", mApp.getBalance());
        assertNull(nextActivity());
    }
}
