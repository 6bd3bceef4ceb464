/*
 * Robolectric tests of the home screen. They cover moving to and from the start screen, the user
 * details shown, tiles that each open MainActivity on one tab, the share, rate and social links,
 * and taking the profile picture from the camera. setUp creates a user named Asha through Backend
 * and keeps the mobile for the shown-text check. openHome builds the activity and idles, then
 * clears the recorded starts so each test sees only what its own taps start.
 */
package com.lorrevia.money.activitys;

import static com.lorrevia.money.Backend.idleFor;
import static com.lorrevia.money.Backend.nextActivity;
import static com.lorrevia.money.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.lorrevia.money.Backend;
import com.lorrevia.money.R;
import com.lorrevia.money.joinlink.JoinLinkFragment;
import com.lorrevia.money.utils.mApp;

import de.hdodenhof.circleimageview.CircleImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private Application app;
    private String mobile;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        mobile = Backend.newUser("Asha");
    }

    private HomeActivity openHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idleFor(3);
        // Without this, an activity that home started during setup would come first in the
        // next-activity checks.
        shadowOf(app).clearNextStartedActivities();
        return home;
    }

    @Test
    public void startOpensHomeAndHomeBackReturnsToStart() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.btnStart).performClick();
        assertEquals(HomeActivity.class.getName(), nextActivity().getComponent().getClassName());

        // A second HomeActivity is built here, and pressing back on it must start StartActivity.
        openHome().onBackPressed();
        assertEquals(StartActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void homeShowsTheUserAndEachTileOpensItsTab() {
        HomeActivity home = openHome();
        assertEquals("User Name - Asha", ((TextView) home.findViewById(R.id.tvTitle)).getText().toString());
        assertTrue(((TextView) home.findViewById(R.id.tvMyPin)).getText().toString().startsWith("Reff. Code - LM"));
        assertEquals("Mo. No. - " + mobile, ((TextView) home.findViewById(R.id.tvMobileNumber)).getText().toString());
        // A new user's coin total is 500, the same starting balance that the splash, main and spin
        // tests expect.
        assertEquals("Total Coin - 500", ((TextView) home.findViewById(R.id.tvCoin)).getText().toString());

        // These three arrays are parallel. Tile i must open MainActivity with titles[i] in the
        // toolbar and fragments[i] in the container, so adding a tile means extending all three.
        int[] tiles = {R.id.ivTelegram, R.id.ivDetails, R.id.ivTodayWork, R.id.ivWallet, R.id.ivRequest,
                R.id.ivHistory, R.id.ivTeam};
        String[] titles = {"Join Us Now", "Details", "Today Task", "Wallet", "Balance Request", "Balance History", "My Team"};
        Class<?>[] fragments = {JoinLinkFragment.class, MyFaqDetailsFragment.class, MyTaskFragment.class,
                WalletFragment.class, CashBackCoinOfferFragment.class, BalanceHistoryFragment.class, MyTeamFragment.class};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            Intent intent = nextActivity();
            assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());

            // The tap only records the intent, so that intent is replayed into a real
            // MainActivity. idleFor(1) then lets the tab's fragment be shown.
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
            idleFor(1);
            assertEquals(titles[i], ((TextView) main.get().findViewById(R.id.tvTitleToolbar)).getText().toString());
            Fragment shown = main.get().getSupportFragmentManager().findFragmentById(R.id.myContainer);
            assertEquals(fragments[i], shown.getClass());
            // Each MainActivity is taken down before the next tile, so instances do not pile up
            // across iterations.
            main.pause().stop().destroy();
        }
    }

    @Test
    public void shareOpensChooserWithServerText() {
        openHome().findViewById(R.id.ivShare).performClick();
        // The chooser is not recorded at the moment of the tap, so the test polls until some
        // activity start appears.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent chooser = nextActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, and that intent's text must
        // contain the user's pin.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(mApp.getMyPin()));
    }

    @Test
    public void rateFacebookAndYoutubeOpenTheirLinks() {
        HomeActivity home = openHome();
        home.findViewById(R.id.ivRateus).performClick();
        assertEquals("market://details?id=com.lorrevia.money", nextActivity().getDataString());
        home.findViewById(R.id.ivFacebook).performClick();
        assertEquals("https://www.facebook.com/lorrevia.money", nextActivity().getDataString());
        home.findViewById(R.id.ivYoutube).performClick();
        assertEquals("https://www.youtube.com/@lorrevia.money", nextActivity().getDataString());
    }

    @Test
    public void cameraPictureBecomesTheStoredProfilePicture() {
        HomeActivity home = openHome();
        home.findViewById(R.id.ivProfilePic).performClick();
        AlertDialog chooser = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Item 0 of the dialog list shown by the profile tap is the choice that starts an
        // image-capture intent.
        chooser.getListView().performItemClick(null, 0, 0);
        Intent camera = nextActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // The 40x30 bitmap is returned in the "data" extra, where an image-capture result without
        // an output file carries its thumbnail. The home screen must then store it in mApp.
        shadowOf(home).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertFalse(mApp.getProfilePicBitmap().isEmpty());

        // A new HomeActivity loads the stored picture. Getting 40 by 30 back shows that the
        // picture was saved and restored without being rescaled.
        HomeActivity again = openHome();
        BitmapDrawable shown = (BitmapDrawable) ((CircleImageView) again.findViewById(R.id.ivProfilePic)).getDrawable();
        assertNotNull(shown);
        assertEquals(40, shown.getBitmap().getWidth());
        assertEquals(30, shown.getBitmap().getHeight());
    }
}
