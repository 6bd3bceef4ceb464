/*
 * Checks the join tab of the main screen, tab 0. It covers the user's name, PIN and mobile number,
 * the join offer text and icon, the spin game shortcut, picking a profile picture from a content
 * Uri, and where the join link leads. Each test starts from a new backend user made in setUp,
 * whose mobile number is kept for the checks.
 */
package com.lorrevia.money.joinlink;

import static com.lorrevia.money.Backend.nextActivity;
import static com.lorrevia.money.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrevia.money.Backend;
import com.lorrevia.money.R;
import com.lorrevia.money.activitys.MainActivity;
import com.lorrevia.money.activitys.SpinGameActivity;
import com.lorrevia.money.utils.mApp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JoinUsTest {
    private Application app;
    private String mobile;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        mobile = Backend.newUser("Asha");
    }

    private MainActivity openJoinUs() {
        return Backend.openMain(0).get();
    }

    private String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void joinUsShowsTheUserAndTheJoinOffer() {
        MainActivity main = openJoinUs();
        assertEquals("Name : Asha", text(main, R.id.tvTitle));
        assertEquals("PIN No : " + mApp.getMyPin(), text(main, R.id.tvMyPin));
        assertEquals("Mo. No : " + mobile, text(main, R.id.tvMobileNumber));
        assertEquals("Join our Telegram group for the daily bonus codes", text(main, R.id.tvJoinDesc));
        ImageView logo = main.findViewById(R.id.ivJoinIcon);
        // The icon loads asynchronously, so the test waits until a drawable is set.
        waitFor(() -> logo.getDrawable() != null);

        main.findViewById(R.id.ivSpinGame).performClick();
        assertEquals(SpinGameActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void aGalleryPictureWithoutAFilePathBecomesTheProfilePicture() {
        MainActivity main = openJoinUs();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 8 by 8 PNG becomes the stream behind a content Uri. The Uri has no file path, so
        // the picture can only be read through the content resolver.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://org.example.documents/picture/1");
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));

        main.findViewById(R.id.ivProfilePic).performClick();
        // The profile click shows a list dialog, and choosing item 1 starts an activity. That
        // activity's intent is then answered with RESULT_OK and the Uri.
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        options.performItemClick(options.getChildAt(1), 1, 1);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        shadowOf(main).receiveResult(nextActivity(), Activity.RESULT_OK, new Intent().setData(picked));
        assertFalse(mApp.getProfilePicBitmap().isEmpty());
    }

    @Test
    public void joinLinkOpensTelegramOrItsStorePage() {
        MainActivity main = openJoinUs();
        // With the messaging app's package not installed, the link opens its store page.
        main.findViewById(R.id.tvJoinLink).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=org.telegram.messenger",
                nextActivity().getDataString());

        // Once the package is installed, the same click opens the group link instead.
        PackageInfo telegram = new PackageInfo();
        telegram.packageName = "org.telegram.messenger";
        shadowOf(app.getPackageManager()).installPackage(telegram);
        main.findViewById(R.id.tvJoinLink).performClick();
        assertEquals("https://t.me/lorrevia_money", nextActivity().getDataString());

        // A join link holding the literal text null starts nothing and shows a toast.
        mApp.setJoinLink("null");
        main.findViewById(R.id.tvJoinLink).performClick();
        assertEquals("Have a Good Day!!!", ShadowToast.getTextOfLatestToast());
        assertTrue(nextActivity() == null);
    }
}
