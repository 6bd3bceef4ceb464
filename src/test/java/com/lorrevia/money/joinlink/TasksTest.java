/*
 * Checks the task tab, main screen tab 2, and the screens its tasks start: a video, an impression,
 * an install and an ad click. setUp makes a new user and the API service. openTaskTab waits until
 * the server figures fill in, and taskFigures reads those figures straight from the backend. The
 * credit tests follow the balance up from 500. Each also checks that the finished task starts the
 * main screen again with the current position at 2, the task tab.
 */
package com.lorrevia.money.joinlink;

import static com.lorrevia.money.Backend.idleFor;
import static com.lorrevia.money.Backend.nextActivity;
import static com.lorrevia.money.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrevia.money.Backend;
import com.lorrevia.money.R;
import com.lorrevia.money.activitys.ImpressionDisplayActivity;
import com.lorrevia.money.activitys.InstallDisplayActivity;
import com.lorrevia.money.activitys.MainActivity;
import com.lorrevia.money.activitys.MyTaskFragment;
import com.lorrevia.money.api.ApiServiceFactory;
import com.lorrevia.money.api.BaseApiService;
import com.lorrevia.money.utils.PackageChangeReceiver;
import com.lorrevia.money.utils.mApp;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TasksTest {
    private Application app;
    private BaseApiService service;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Backend.newUser("Asha");
        service = ApiServiceFactory.createService();
    }

    private ActivityController<MainActivity> openTaskTab() {
        ActivityController<MainActivity> main = Backend.openMain(2);
        // tvVideoTotal stays empty until the server's figures come back.
        waitFor(() -> !text(main.get(), R.id.tvVideoTotal).isEmpty());
        return main;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private JSONObject taskFigures() throws Exception {
        // Parses the click-config reply as JSON, read here for successInstall and failInstall.
        return new JSONObject(service.getClickConfigs(mApp.getWalletUid(), mApp.getUserToken()).execute().body().string());
    }

    @Test
    public void taskTabShowsTheServerFiguresAndFourTasks() throws Exception {
        // Recorded before the tab opens, these must read back as a video total and success of 1
        // and an impression failure of 1.
        service.saveVideoTaskdata(mApp.getWalletUid(), "1", "0", mApp.getUserToken()).execute();
        service.saveImpressionData(mApp.getWalletUid(), "0", "0", mApp.getUserToken()).execute();
        MainActivity main = openTaskTab().get();
        assertEquals("1", text(main, R.id.tvVideoTotal));
        assertEquals("1", text(main, R.id.tvVideoSuccess));
        assertEquals("1", text(main, R.id.tvImpressionFail));
        assertEquals("0", text(main, R.id.tvInstallTotal));

        RecyclerView tasks = main.findViewById(R.id.rcMyTask);
        // The list holds four tasks; row 0 is the video task with its success count.
        assertEquals(4, tasks.getAdapter().getItemCount());
        RecyclerView.ViewHolder video = tasks.findViewHolderForAdapterPosition(0);
        assertEquals("Video Task", ((TextView) video.itemView.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Success Task :  1", ((TextView) video.itemView.findViewById(R.id.SuccessTask)).getText().toString());
    }

    @Test
    public void watchedVideoCreditsPointsAndReturnsToTaskTab() {
        MainActivity main = openTaskTab().get();
        // Clicking the video task credits 10 coins, taking the balance from 500 to 510.
        main.findViewById(R.id.llVideo).performClick();
        waitFor(() -> "510".equals(mApp.getBalance()));
        assertEquals("1", text(main, R.id.tvVideoSuccess));
        assertEquals("510", text(main, R.id.tvBalance1));

        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Watch More Video", shadowOf(done).getTitle().toString());
        // Accepting the dialog starts the main screen again at position 2.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(1);
        assertEquals(MainActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertEquals(2, (int) mApp.getCurrentPosition());
    }

    @Test
    public void impressionTaskCreditsPoints() {
        MainActivity main = openTaskTab().get();
        main.findViewById(R.id.llImpressions).performClick();
        Intent impression = nextActivity();
        assertEquals(ImpressionDisplayActivity.class.getName(), impression.getComponent().getClassName());

        // The position is set to 4 first, so reading 2 afterwards shows that the impression screen
        // set it.
        mApp.setCurrentPosition(4);
        // Opening the impression screen credits 5 coins, 500 to 505, and returns to the main
        // screen.
        Robolectric.buildActivity(ImpressionDisplayActivity.class, impression).setup();
        waitFor(() -> "505".equals(mApp.getBalance()));
        assertEquals("You earned 5 coins", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertEquals(2, (int) mApp.getCurrentPosition());
    }

    @Test
    public void installWhileAwayIsReportedAndCredited() throws Exception {
        MainActivity main = openTaskTab().get();
        main.findViewById(R.id.llInstall).performClick();
        Intent install = nextActivity();
        assertEquals(InstallDisplayActivity.class.getName(), install.getComponent().getClassName());

        // The screen is stopped as if the user left it to install an app. The package-added event
        // then goes straight to the receiver registered for it, which must be
        // PackageChangeReceiver.
        ActivityController<InstallDisplayActivity> screen = Robolectric.buildActivity(InstallDisplayActivity.class, install).setup();
        idleFor(3);
        screen.pause().stop();
        // Robolectric's sendBroadcast drops the manifest filter's data scheme: deliver as the system does
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game"));
        List<BroadcastReceiver> receivers = shadowOf(app).getReceiversForIntent(added);
        assertEquals(PackageChangeReceiver.class, receivers.get(0).getClass());
        receivers.get(0).onReceive(app, added);
        // The install credits 25 coins, 500 to 525.
        waitFor(() -> "525".equals(mApp.getBalance()));

        // Coming back to the screen records one install success and no failure on the backend.
        screen.restart().start().resume();
        idleFor(1);
        JSONObject figures = taskFigures();
        assertEquals("1", figures.getString("successInstall"));
        assertEquals("0", figures.getString("failInstall"));
    }

    @Test
    public void comingBackWithoutInstallReportsFailureOnTheTaskTab() throws Exception {
        MainActivity main = Backend.openMain(0).get();
        ((ViewGroup) main.findViewById(R.id.ntb_sample_5)).getChildAt(1).performClick();
        waitFor(() -> main.findViewById(R.id.llInstall) != null);
        main.findViewById(R.id.llInstall).performClick();
        ActivityController<InstallDisplayActivity> screen = Robolectric.buildActivity(InstallDisplayActivity.class, nextActivity()).setup();
        idleFor(3);
        // Older started activities are cleared, so the next one read is the one the install screen
        // starts when it resumes without an install.
        shadowOf(app).clearNextStartedActivities();
        // Leaving and returning with no package added makes the screen finish, credit nothing and
        // record one failure.
        screen.pause().stop().restart().start().resume();
        waitFor(() -> screen.get().isFinishing());
        Intent back = nextActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("500", mApp.getBalance());
        assertEquals("1", taskFigures().getString("failInstall"));
        // Rebuilding the main screen from the returned intent must show MyTaskFragment in the
        // container.
        MainActivity again = Robolectric.buildActivity(MainActivity.class, back).setup().get();
        assertTrue(again.getSupportFragmentManager().findFragmentById(R.id.myContainer) instanceof MyTaskFragment);
    }

    @Test
    public void clickTaskCreditsPointsOnReturn() {
        ActivityController<MainActivity> main = openTaskTab();
        RecyclerView tasks = main.get().findViewById(R.id.rcMyTask);
        // Row 3 is scrolled into view and laid out before its holder is read.
        tasks.scrollToPosition(3);
        idleFor(1);
        tasks.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.rplView).performClick();
        // The click counts as registered once the stored ad-click status reads 111aaa.
        waitFor(() -> "111aaa".equals(mApp.getAdClickStatus()));

        // A pause and resume acts as the return from the click. It credits 8 coins, 500 to 508,
        // and restarts the main screen at position 2.
        main.pause().resume();
        waitFor(() -> "508".equals(mApp.getBalance()));
        assertEquals("You earned 8 coins", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertEquals(2, (int) mApp.getCurrentPosition());
    }
}
