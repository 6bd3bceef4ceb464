/*
 * Robolectric tests of MainActivity's bottom tabs, app bar menu, vertical link bar, task
 * statistics and back navigation. setUp creates a user, resets AdConfig.ImpressionStats.message
 * and opens MainActivity through Backend.openMain. title and shownFragment read the toolbar text
 * and the fragment in myContainer, which most tests compare after a tap. tapTabs performs quick or
 * spaced series of tab taps and then waits, so the fragment can be checked once late replies have
 * been handled.
 */
package com.lorrevia.money.activitys;

import static com.lorrevia.money.Backend.idleFor;
import static com.lorrevia.money.Backend.nextActivity;
import static com.lorrevia.money.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrevia.money.Backend;
import com.lorrevia.money.R;
import com.lorrevia.money.api.ApiServiceFactory;
import com.lorrevia.money.joinlink.JoinLinkFragment;
import com.lorrevia.money.utils.AdConfig;
import com.lorrevia.money.utils.mApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    private Application app;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Backend.newUser("Asha");
        // message is static, so a value left by an earlier test would make the wait in
        // taskStatisticsLoadOnStart pass at once.
        AdConfig.ImpressionStats.message = null;
        main = Backend.openMain(0).get();
    }

    private String title() {
        return ((TextView) main.findViewById(R.id.tvTitleToolbar)).getText().toString();
    }

    private Class<?> shownFragment() {
        // This throws NullPointerException if the container holds no fragment yet.
        return main.getSupportFragmentManager().findFragmentById(R.id.myContainer).getClass();
    }

    @Test
    public void bottomTabsShowTheirScreens() {
        ViewGroup tabs = main.findViewById(R.id.ntb_sample_5);
        // Titles and fragments are indexed by bottom-tab position, which differs from the order of
        // the home tiles; here the wallet tab is titled "My Pocket".
        String[] titles = {"Join Us Now", "Today Task", "Details", "My Pocket", "My Team", "Balance Request", "Balance History"};
        Class<?>[] fragments = {JoinLinkFragment.class, MyTaskFragment.class, MyFaqDetailsFragment.class,
                WalletFragment.class, MyTeamFragment.class, CashBackCoinOfferFragment.class, BalanceHistoryFragment.class};
        // Tabs are visited from last to first, ending on tab 0, and each title and fragment is
        // checked after idleFor(1).
        for (int i = tabs.getChildCount() - 1; i >= 0; i--) {
            tabs.getChildAt(i).performClick();
            idleFor(1);
            assertEquals(titles[i], title());
            assertEquals(fragments[i], shownFragment());
        }
    }

    /**
     * Taps the bottom tabs in turn, as fast as the main thread takes taps or with the given seconds
     * between them, and lets the replies of the requests they sent come in.
     */
    private void tapTabs(MainActivity activity, int seconds, int... tabs) throws InterruptedException {
        ViewGroup bar = activity.findViewById(R.id.ntb_sample_5);
        for (int tab : tabs) {
            bar.getChildAt(tab).performClick();
            // Idling the main looper right after each click runs what the click posted before the
            // next tap.
            shadowOf(Looper.getMainLooper()).idle();
            // When seconds is above 0, each step is a real 100 ms sleep plus idleFor(1), which
            // lets replies come in between taps. When seconds is 0, the taps go back to back.
            for (int i = 0; i < seconds; i++) {
                Thread.sleep(100);
                idleFor(1);
            }
        }
        // The final real 500 ms sleep and idleFor(3) give late replies from every tapped tab time
        // to be handled before the caller checks the fragment.
        Thread.sleep(500);
        idleFor(3);
    }

    @Test
    public void quickTabSwitchesEndOnTheLastTab() throws Exception {
        // Each series must end on the fragment of its last index: 2 gives Details, 6 gives Balance
        // History, 0 gives the join-link screen, and 3 gives the wallet.
        tapTabs(main, 0, 1, 2);
        assertEquals(MyFaqDetailsFragment.class, shownFragment());
        tapTabs(main, 0, 0, 1, 2, 3, 4, 5, 6);
        assertEquals(BalanceHistoryFragment.class, shownFragment());
        tapTabs(main, 0, 6, 5, 4, 3, 2, 1, 0);
        assertEquals(JoinLinkFragment.class, shownFragment());
        // Each spaced series gets a new MainActivity, so its result does not depend on the state
        // that the quick series left.
        main = Backend.openMain(0).get();
        tapTabs(main, 3, 1, 0, 3);
        assertEquals(WalletFragment.class, shownFragment());
        main = Backend.openMain(2).get();
        tapTabs(main, 3, 0, 2);
        assertEquals(MyFaqDetailsFragment.class, shownFragment());
    }

    @Test
    public void walletReplyAfterLeavingTheTabIsDropped() throws Exception {
        // a login elsewhere replaces the token, so the wallet's reply is session_expired
        ApiServiceFactory.createService().loginRequest(mApp.getMobileNo(), "secret1", "other-device").execute();
        // the stand-in answers one call at a time, so holding it keeps the reply back until Details shows
        synchronized (Backend.server) {
            // The lock is released only after both taps, so the wallet reply can only be handled
            // once Details is already selected.
            tapTabs(main, 0, 3, 2);
        }
        RecyclerView questions = main.findViewById(R.id.rcvMyFAQ);
        // An adapter on the FAQ list shows that Details has loaded. The sleep and idle that follow
        // give the delayed wallet reply time to run before the test checks that Details is still
        // shown.
        waitFor(() -> questions.getAdapter() != null);
        Thread.sleep(500);
        idleFor(3);
        assertEquals(MyFaqDetailsFragment.class, shownFragment());
    }

    @Test
    public void appBarMenuEntriesDoWhatTheyName() {
        // Menu entries are found by a tag equal to the menu item's id inside the app bar, not by
        // view id.
        View menuEntry = main.findViewById(R.id.fluent_app_bar).findViewWithTag(R.id.menu_wallet);
        menuEntry.performClick();
        idleFor(1);
        assertEquals("My Pocket", title());
        assertEquals(WalletFragment.class, shownFragment());

        main.findViewById(R.id.fluent_app_bar).findViewWithTag(R.id.menu1_team).performClick();
        idleFor(1);
        assertEquals(MyTeamFragment.class, shownFragment());

        main.findViewById(R.id.fluent_app_bar).findViewWithTag(R.id.menu1_youtube).performClick();
        assertEquals("https://www.youtube.com/@lorrevia.money", nextActivity().getDataString());

        main.findViewById(R.id.fluent_app_bar).findViewWithTag(R.id.menu1_share).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_CHOOSER, nextActivity().getAction());
    }

    @Test
    public void verticalBarSharesRatesAndOpensLinks() {
        // By index, the vertical bar's children are 1 for rating and 2 and 3 for the two social
        // pages, each started at once. Child 0 is share, which is tapped last because its start
        // has to be waited for.
        ViewGroup bar = main.findViewById(R.id.ntb_vertical);
        bar.getChildAt(1).performClick();
        assertEquals("market://details?id=com.lorrevia.money", nextActivity().getDataString());
        bar.getChildAt(2).performClick();
        assertEquals("https://www.facebook.com/lorrevia.money", nextActivity().getDataString());
        bar.getChildAt(3).performClick();
        assertEquals("https://www.youtube.com/@lorrevia.money", nextActivity().getDataString());
        bar.getChildAt(0).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent send = nextActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(mApp.getMyPin()));
    }

    @Test
    public void taskStatisticsLoadOnStart() {
        // message is set when the statistics reply is handled. The checks expect a new user with
        // no installs and the 500 balance shown with a rupee sign and two spaces.
        waitFor(() -> AdConfig.ImpressionStats.message != null);
        assertEquals("Your tasks", AdConfig.ImpressionStats.message);
        assertEquals("0", AdConfig.ImpressionStats.totalInstall);
        assertEquals("₹  500", ((TextView) main.findViewById(R.id.tvBalance1)).getText().toString());
    }

    @Test
    public void playGameOpensTheGameAndBackGoesHome() {
        main.findViewById(R.id.tvPlayGame).performClick();
        assertEquals(PlayGameActivity.class.getName(), nextActivity().getComponent().getClassName());
        // Back from MainActivity starts HomeActivity.
        main.onBackPressed();
        assertEquals(HomeActivity.class.getName(), nextActivity().getComponent().getClassName());
    }
}
