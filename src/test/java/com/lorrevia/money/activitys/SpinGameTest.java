/*
 * Robolectric tests of the spin wheel game. They check where its prize list comes from and that
 * each spin credits the prize under the pointer and costs one energy. They also check that every
 * segment can be picked and that a dialog's video refills energy when none is left. openSpinGame
 * waits until the activity's prizes list holds 10 items and then idles, so each test starts with a
 * loaded wheel. Tests read the activity's prizes, spinning and energyText fields directly and
 * reach a private method through reflection.
 */
package com.lorrevia.money.activitys;

import static com.lorrevia.money.Backend.idleFor;
import static com.lorrevia.money.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.TextView;

import com.lorrevia.money.Backend;
import com.lorrevia.money.R;
import com.lorrevia.money.utils.mApp;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import rubikstudio.library.model.LuckyItem;

@RunWith(RobolectricTestRunner.class)
public class SpinGameTest {
    /**
     * These are the prize labels Backend's server sends. Labels are compared as a set, so their
     * order on the wheel is not checked.
     */
    private static final Set<String> SERVER_PRIZES = new HashSet<>(Arrays.asList(
            "5", "10", "15", "20", "25", "30", "40", "50", "75", "100"));
    private Application app;

    @Before
    public void setUp() {
        // The spin sound's player is given media info so that it can load: 300 ms long with no
        // preparation delay.
        app = RuntimeEnvironment.getApplication();
        // the spin sound: a short clip, as the raw resource holds
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    private SpinGameActivity openSpinGame() {
        SpinGameActivity spin = Robolectric.buildActivity(SpinGameActivity.class).setup().get();
        // Waiting for exactly 10 prizes means both the server list and the local list must have
        // ten items.
        waitFor(() -> spin.prizes.size() == 10);
        idleFor(3);
        return spin;
    }

    private static Set<String> prizeTexts(SpinGameActivity spin) {
        Set<String> texts = new HashSet<>();
        for (LuckyItem item : spin.prizes) {
            texts.add(item.topText);
        }
        return texts;
    }

    /** The prize of the segment that the wheel's turn left under the pointer at its top. */
    private static int prizeUnderPointer(SpinGameActivity spin) {
        // The rotation is folded into [0, 360) counted back from 360. For example, rotation 1000
        // gives 1000 % 360 = 280 and 360 - 280 = 80. With 10 prizes each segment spans 36 degrees,
        // so 80 / 36 truncates to index 2. A whole number of turns gives 360 % 360 = 0, so the
        // outer % keeps the index below the list size.
        float turn = ((360 - spin.findViewById(R.id.luckyWheel).getRotation() % 360) % 360);
        return Integer.parseInt(spin.prizes.get((int) (turn / (360f / spin.prizes.size()))).topText);
    }

    @Test
    public void prizesComeFromTheServerOrElseFromTheLocalList() throws Exception {
        Backend.newUser("Asha");
        assertEquals(SERVER_PRIZES, prizeTexts(openSpinGame()));

        // With Backend stopped, the prize request cannot succeed, so the game must use its local
        // list. The finally block restarts Backend even when the assert fails.
        Backend.stop();
        try {
            assertEquals(new HashSet<>(Arrays.asList("2", "4", "6", "8", "10", "12", "14", "16", "18", "20")),
                    prizeTexts(openSpinGame()));
        } finally {
            Backend.start();
        }
    }

    @Test
    public void eachSpinCreditsThePrizeUnderThePointerAndUsesEnergy() throws Exception {
        Backend.newUser("Asha");
        SpinGameActivity spin = openSpinGame();
        assertEquals("10", spin.energyText.getText().toString().trim());

        spin.findViewById(R.id.btn_play).performClick();
        // While the wheel spins, back is refused with a toast instead of leaving the game.
        assertTrue(spin.spinning);
        spin.onBackPressed();
        assertEquals("Please wait until stop your spin. ", ShadowToast.getTextOfLatestToast());

        // The test starts at balance 500 with 10 energy. Each pass idles 10 seconds for the spin
        // to end, waits until the balance changes, and checks that the change equals the prize at
        // the pointer; for example, a stop on 25 moves 500 to 525 and energy to 9.
        int balance = 500;
        for (int energy = 9; energy >= 0; energy--) {
            idleFor(10);
            int before = balance;
            waitFor(() -> !String.valueOf(before).equals(mApp.getBalance()));
            balance = Integer.parseInt(mApp.getBalance());
            assertEquals(prizeUnderPointer(spin), balance - before);
            assertEquals(mApp.getBalance(), ((TextView) spin.findViewById(R.id.tvBalance)).getText().toString());
            assertEquals(String.valueOf(energy), mApp.getSpinEnergy().trim());
            assertEquals(String.valueOf(energy), spin.energyText.getText().toString().trim());
            // No tap follows the last spin, so energy ends at 0 without showing the refill dialog.
            if (energy > 0) {
                spin.findViewById(R.id.btn_play).performClick();
            }
        }

        shadowOf(app).clearNextStartedActivities();
        // Back twice: the first press only shows a warning toast, and the second starts
        // MainActivity.
        spin.onBackPressed();
        assertEquals("press BACK again to exit", ShadowToast.getTextOfLatestToast());
        spin.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void everySegmentCanWinAndATapBeforeThePrizesLoadDoesNothing() throws Exception {
        Backend.newUser("Asha");
        SpinGameActivity spin = openSpinGame();
        Method pick = SpinGameActivity.class.getDeclaredMethod("pickRandomSegment");
        pick.setAccessible(true);
        Set<Object> picked = new HashSet<>();
        // pickRandomSegment is called 300 times, and all 10 results must appear. If picks were
        // uniform, the chance of missing one is about 10 × 0.9^300, far below one in a billion.
        for (int i = 0; i < 300; i++) {
            picked.add(pick.invoke(spin));
        }
        assertEquals(10, picked.size());

        // With the prize list empty, a play tap must not start a spin.
        spin.prizes.clear();
        spin.findViewById(R.id.btn_play).performClick();
        assertFalse(spin.spinning);
    }

    @Test
    public void withoutEnergyTheVideoRefillsIt() throws Exception {
        Backend.newUser("Asha");
        // Setting energy to 0 before opening the game makes the play tap show EnergyDialog instead
        // of spinning.
        mApp.setSpinEnergy("0");
        SpinGameActivity spin = openSpinGame();
        spin.findViewById(R.id.btn_play).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SpinGameActivity.EnergyDialog);

        // The dialog's video image must set energy back to 10, both stored and shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.ivRevordedVideo).performClick();
        idleFor(1);
        assertEquals("10", mApp.getSpinEnergy());
        assertEquals("10", spin.energyText.getText().toString().trim());
    }
}
