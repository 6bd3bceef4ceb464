/*
 * Robolectric tests of sign-up, login, session expiry and logout that drive real activities
 * through their views. They check toasts, the values stored in mApp and the next started activity.
 * setUp starts Backend before every test, and most tests then make a user through Backend or the
 * sign-up screen. Taps are followed by idleFor or waitFor from Backend before any assertion, and
 * fillLogin is the shared step that types credentials, taps login and idles.
 */
package com.lorrevia.money.activitys;

import static com.lorrevia.money.Backend.idleFor;
import static com.lorrevia.money.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrevia.money.Backend;
import com.lorrevia.money.R;
import com.lorrevia.money.api.ApiServiceFactory;
import com.lorrevia.money.utils.CommonUtils;
import com.lorrevia.money.utils.mApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Backend.start();
    }

    /**
     * Builds a new LoginActivity through its whole setup, types both fields, taps login and then
     * runs idleFor(3) so that work posted by the tap can run. The activity is returned so callers
     * can inspect field errors.
     */
    private LoginActivity fillLogin(String mobile, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etMobileNumber)).setText(mobile);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        idleFor(3);
        return login;
    }

    @Test
    public void signUpThenLogIn() {
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        // The same number is used to sign up, to log in and in the later check of
        // mApp.getMobileNo().
        String mobile = Backend.newMobile();
        ((EditText) signup.findViewById(R.id.etMobileNumber)).setText(mobile);
        ((EditText) signup.findViewById(R.id.etUserName)).setText("Meena");
        ((EditText) signup.findViewById(R.id.etPassword)).setText("secret1");
        signup.findViewById(R.id.btnSignup).performClick();
        // The test polls until the sign-up activity is finishing before it reads the toast, so
        // that the toast checked is the one shown at the end of sign-up.
        waitFor(signup::isFinishing);
        assertEquals("Registration successful. Please log in.", ShadowToast.getTextOfLatestToast());

        fillLogin(mobile, "secret1");
        // A successful login is detected by isCheckLogin turning true. The checks after it cover
        // each value the login stored: name, mobile, a pin starting with LM, a non-empty token and
        // a wallet uid.
        waitFor(mApp::isCheckLogin);
        assertEquals("Meena", mApp.getUsername());
        assertEquals(mobile, mApp.getMobileNo());
        assertTrue(mApp.getMyPin().startsWith("LM"));
        assertFalse(mApp.getUserToken().isEmpty());
        assertFalse(mApp.getWalletUid().isEmpty());
        // After a login the app goes next to SplashScreenActivity.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loginLinkOpensSignup() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tvSignup).performClick();
        assertEquals(SignupActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void badLoginInputIsRefusedWithoutRequest() {
        // Neither a five-digit mobile nor a three-letter password is accepted. The tap therefore
        // gives the generic "Login failed" toast and errors on both fields, and isCheckLogin stays
        // false.
        LoginActivity login = fillLogin("12345", "abc");
        assertEquals("Login failed", ShadowToast.getTextOfLatestToast());
        assertNotNull(((EditText) login.findViewById(R.id.etMobileNumber)).getError());
        assertNotNull(((EditText) login.findViewById(R.id.etPassword)).getError());
        assertFalse(mApp.isCheckLogin());
    }

    @Test
    public void loginWithoutPhoneStateAsksForItInsteadOfSending() throws Exception {
        String mobile = Backend.signUp("Kiran", "");
        // Both the app-level grant and the telephony shadow's permission flag are turned off, so
        // whichever the login code consults reports the permission as missing.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        LoginActivity login = fillLogin(mobile, "secret1");
        // Index 1 is read, so the permission request must carry at least two permissions, with
        // phone state second.
        assertEquals(Manifest.permission.READ_PHONE_STATE,
                shadowOf(login).getLastRequestedPermission().requestedPermissions[1]);
        assertFalse(mApp.isCheckLogin());
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        String mobile = Backend.signUp("Kiran", "");
        fillLogin(mobile, "wrong1");
        // waitFor polls for this exact toast text instead of idling for a fixed time, because the
        // moment the reply arrives is not fixed.
        waitFor(() -> "Invalid mobile number or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(mApp.isCheckLogin());
    }

    @Test
    public void staleTokenShowsSessionDialogWhoseImageLeadsToLogin() throws Exception {
        String mobile = Backend.newUser("Kiran");
        // a login elsewhere replaces the token this app holds
        ApiServiceFactory.createService().loginRequest(mobile, "secret1", "other-device").execute();
        // Opening MainActivity makes the app use the token that the login above replaced. waitFor
        // then polls until the latest dialog is the session-expired dialog.
        Backend.openMain(3);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonUtils.SessionExpiredDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Your session has expired. Please log in again.",
                ((TextView) dialog.findViewById(R.id.tvCenterText)).getText().toString());

        // The dialog's image view is the way back to login. The tap must clear the login flag and
        // the token and must start LoginActivity.
        dialog.findViewById(R.id.ivRevordedVideo).performClick();
        assertFalse(mApp.isCheckLogin());
        assertEquals("", mApp.getUserToken());
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutClearsSessionAndNextStartGoesToLogin() throws Exception {
        Backend.newUser("Kiran");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This discards whatever MainActivity started during setup, so the next started activity
        // checked below is the one started by logout.
        shadowOf(app).clearNextStartedActivities();
        main.findViewById(R.id.tvLogout).performClick();
        assertFalse(mApp.isCheckLogin());
        assertEquals("", mApp.getWalletUid());
        assertEquals("", mApp.getUserToken());
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());

        // Clearing again and then running the splash screen checks that the logout persisted: with
        // no session, the splash goes to LoginActivity after idling.
        shadowOf(app).clearNextStartedActivities();
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        idleFor(3);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
