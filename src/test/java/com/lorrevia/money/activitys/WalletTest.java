/*
 * Drives the main screen's tabs and the points transfer screen end to end under Robolectric, using
 * the Backend test helper to make users, open a tab and read started activities. Each test first
 * puts a user on the backend, and sometimes a recorded task or request, through the same API
 * service the app calls. It then opens a tab and reads its views. Loaded data arrives off the main
 * thread, so every read of it is guarded by waitFor. List rows are reached through row, which
 * waits for the adapter, scrolls and idles before asking for the holder.
 */
package com.lorrevia.money.activitys;

import static com.lorrevia.money.Backend.idleFor;
import static com.lorrevia.money.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrevia.money.Backend;
import com.lorrevia.money.R;
import com.lorrevia.money.api.ApiServiceFactory;
import com.lorrevia.money.utils.mApp;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Opens the main screen on the given tab index through the Backend helper and returns the
     * created activity; these tests use indices 1, 3, 4, 5 and 6.
     */
    private static MainActivity openTab(int tab) {
        return Backend.openMain(tab).get();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Returns the holder only after the adapter holds more than position items, since the list
     * fills after a server reply. Scrolling and one idle step let the list lay out and bind that
     * row, as findViewHolderForAdapterPosition finds only bound rows.
     */
    private static RecyclerView.ViewHolder row(MainActivity main, int listId, int position) {
        RecyclerView list = main.findViewById(listId);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        idleFor(1);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** The figure in "Final ... are  0.1 Rupee". */
    private static double rupees(String line) {
        // Keeps only digits and dots and parses what is left, so the line must hold a single
        // number; any other digit or dot would join the figure.
        return Double.parseDouble(line.replaceAll("[^0-9.]", ""));
    }

    @Test
    public void detailsTabListsTheQuestionsAndAnswers() throws Exception {
        Backend.newUser("Asha");
        MainActivity main = openTab(1);
        // Row 0 is read for its question and answer, and the list is expected to hold three
        // entries.
        View first = row(main, R.id.rcvMyFAQ, 0).itemView;
        assertEquals("Q :  How do I earn coins?", text(first.findViewById(R.id.tvTitle)));
        assertTrue(text(first.findViewById(R.id.tvAnawer)).startsWith("Ans :  Complete the tasks"));
        assertEquals(3, ((RecyclerView) main.findViewById(R.id.rcvMyFAQ)).getAdapter().getItemCount());
    }

    @Test
    public void walletTabShowsTheEightFigures() throws Exception {
        Backend.newUser("Asha");
        // One video success is recorded before the tab opens, so the figures count it: My Earn 10
        // plus the 500 welcome coins gives Total Earn 510.
        ApiServiceFactory.createService().saveVideoTaskdata(mApp.getWalletUid(), "1", "0", mApp.getUserToken()).execute();
        MainActivity main = openTab(3);
        // Empty text means the wallet figures have not yet come back from the server.
        waitFor(() -> !text(main.findViewById(R.id.tvTotalCreadit)).isEmpty());
        assertEquals("Total Earn - 510", text(main.findViewById(R.id.tvTotalCreadit)));
        assertEquals("My Earn - 10", text(main.findViewById(R.id.tvMyCredit)));
        assertEquals("Welcome Coin - 500", text(main.findViewById(R.id.tvWelcomeCoin)));
        assertEquals("Friend Credit :- 0", text(main.findViewById(R.id.tvFriendCredit)));
        assertEquals("Install Credit :- 0", text(main.findViewById(R.id.tvInstall_Credit)));
        assertEquals("Referral Credit :- 0", text(main.findViewById(R.id.tvReferralCredit)));
        assertEquals("Pending Withdrawal :- 0", text(main.findViewById(R.id.tvPendingWithdrawal)));
        assertEquals("Total Withdrawal :- 0", text(main.findViewById(R.id.tvTotalWithdrawal)));
    }

    @Test
    public void membersTabListsTheUsersReferred() throws Exception {
        Backend.start();
        // The leader signs up with an empty second argument and logs in. A second user then signs
        // up with the leader's PIN, which makes that user the one team member the tab lists.
        String leader = Backend.signUp("Leela", "");
        Backend.logIn(leader);
        String member = Backend.signUp("Mohan", mApp.getMyPin());
        MainActivity main = openTab(6);
        waitFor(() -> !text(main.findViewById(R.id.tvMyteaMessage)).isEmpty());
        assertEquals("You have 1 members in your team", text(main.findViewById(R.id.tvMyteaMessage)));
        // The members tab lists its rows under the rcvMyFAQ id.
        View first = row(main, R.id.rcvMyFAQ, 0).itemView;
        assertEquals("Member Name : \nMohan", text(first.findViewById(R.id.tvTitle)));
        assertEquals("MO.No : \n" + member, text(first.findViewById(R.id.tvMobileNumber)));
        assertEquals("Status : Active", text(first.findViewById(R.id.tvAnawer)));
    }

    @Test
    public void redeemingAVoucherAsksThenTakesThePoints() throws Exception {
        Backend.newUser("Asha");
        MainActivity main = openTab(4);
        // Row 0 costs 200 coins for an amount of 2 with no charge. Its logo loads asynchronously,
        // so the drawable is awaited before clicking.
        View paytm = row(main, R.id.recyclerView, 0).itemView;
        assertEquals("Paytm", text(paytm.findViewById(R.id.tvPaymentName)));
        assertEquals("Coin - 200", text(paytm.findViewById(R.id.tvTotalAmount)));
        assertEquals("No charge", text(paytm.findViewById(R.id.tvCharge)));
        assertEquals("Amount - 2", text(paytm.findViewById(R.id.tvFinalAmount)));
        waitFor(() -> ((android.widget.ImageView) paytm.findViewById(R.id.ivLogo)).getDrawable() != null);

        // A click asks for confirmation, quoting the current 500 points and today's date in
        // dd-MMM-yyyy form. The negative button cancels, so after idling the balance is still 500.
        paytm.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        String today = new SimpleDateFormat("dd-MMM-yyyy").format(new Date());
        assertTrue(shadowOf(confirm).getMessage().toString().contains("you have 500 points in your account as at " + today));
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleFor(2);
        assertEquals("500", mApp.getBalance());

        // Confirming deducts the row's 200 coins, 500 - 200 = 300. The stored balance and the
        // balance view are both checked before the submitted message.
        paytm.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "300".equals(mApp.getBalance()));
        assertEquals("300", text(main.findViewById(R.id.tvBalance1)));
        assertEquals("Your request has been submitted",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Row 2, tried with only 300 points left, is refused with a message containing too low,
        // and the balance stays 300.
        View paypal = row(main, R.id.recyclerView, 2).itemView;
        paypal.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("too low"));
        assertEquals("300", mApp.getBalance());
    }

    @Test
    public void historyShowsEachRequestAndOpensItsChat() throws Exception {
        Backend.newUser("Asha");
        // A 200-point request for an amount of 2 is recorded before the history tab opens. It
        // shows as the card at row 0 with status Pending, and the balance reads 500 - 200 = 300.
        ApiServiceFactory.createService().saveDomesticRequest(mApp.getWalletUid(), "Paytm", "200", "2",
                mApp.getUserToken()).execute();
        MainActivity main = openTab(5);
        View card = row(main, R.id.cardList, 0).itemView;
        assertEquals("Paytm", text(card.findViewById(R.id.tvPaymentName)));
        assertEquals(mApp.getMobileNo(), text(card.findViewById(R.id.txt_number)));
        assertEquals("2", text(card.findViewById(R.id.txt_amount_t)));
        assertEquals("Pending", text(card.findViewById(R.id.txt_status_t)));
        // The status colour is compared against the int parsed from the same hex string.
        assertEquals(Color.parseColor("#e67e22"), ((TextView) card.findViewById(R.id.txt_status_t)).getCurrentTextColor());
        assertEquals("300", text(main.findViewById(R.id.tvBalance)));

        RecyclerView cards = main.findViewById(R.id.cardList);
        // The card is tapped through the list with a down and an up touch at its centre, 50 ms
        // apart. The list's touch handling therefore gets the tap, rather than a click on the row
        // view.
        float x = card.getX() + card.getWidth() / 2f;
        float y = card.getY() + card.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        cards.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        cards.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The started intent is captured and replayed into a new chat screen, which must show the
        // request's amount, the mobile number and the pending status.
        Intent chat = Backend.nextActivity();
        assertEquals(TransferchatActivity.class.getName(), chat.getComponent().getClassName());

        TransferchatActivity shown = Robolectric.buildActivity(TransferchatActivity.class, chat).setup().get();
        assertEquals("Your amount is 2 and Mobile is " + mApp.getMobileNo(), text(shown.findViewById(R.id.txt_ques)));
        assertEquals("Your Query Is Pending...!!!", text(shown.findViewById(R.id.txt_status_footer)));
    }

    @Test
    public void paytmTransferChecksItsInputAndTakesThePoints() throws Exception {
        Backend.newUser("Asha");
        ActivityController<NotUseBalanceRequestActivity> controller =
                Robolectric.buildActivity(NotUseBalanceRequestActivity.class).setup();
        NotUseBalanceRequestActivity paytm = controller.get();
        // The charge text fills in after a server reply; the later idle lets remaining startup
        // work settle before any input is typed.
        waitFor(() -> !text(paytm.findViewById(R.id.tvTransferCharge)).isEmpty());
        assertEquals("Transaction Charge are 2 %", text(paytm.findViewById(R.id.tvTransferCharge)));
        assertEquals("1 Rupee = 100 Points", text(paytm.findViewById(R.id.tvRupeeToPaisa)));
        idleFor(3);

        EditText points = paytm.findViewById(R.id.etPaytmPaisa);
        // Each pair is an input and the dialog message expected when it is submitted: empty, below
        // the 500 minimum, and above the 500 balance. None of them changes the balance.
        String[][] refused = {{"", "Please enter Paytm paisa!!!"}, {"100", "Minimum Transfer Points is 500"},
                {"600", "You available Balance is 500"}};
        for (String[] input : refused) {
            points.setText(input[0]);
            paytm.findViewById(R.id.btnSubmitPaisa).performClick();
            assertEquals(input[1], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        }
        assertEquals("500", mApp.getBalance());

        points.setText("500");
        // Typing 500 fills the preview at once: 500 points at 100 per rupee is 5.0 rupees, a 2 %
        // charge on that is 0.1, and 4.9 is left.
        assertEquals("500 Points = 5.0 Rupee", text(paytm.findViewById(R.id.tvPaisaToRupee)));
        assertEquals(0.1, rupees(text(paytm.findViewById(R.id.tvFinalCharge))), 1e-4);
        assertEquals(4.9, rupees(text(paytm.findViewById(R.id.tvFinalAmount))), 1e-4);
        // Submitting all 500 points brings the balance to 0, so a second submit is refused against
        // a balance of 0.
        paytm.findViewById(R.id.btnSubmitPaisa).performClick();
        waitFor(() -> "0".equals(mApp.getBalance()));
        assertEquals("0", text(paytm.findViewById(R.id.tvBalance)));
        paytm.findViewById(R.id.btnSubmitPaisa).performClick();
        assertEquals("You available Balance is 0",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // The balance history is read straight from the backend. Its first entry must be this
        // request: pending, for 500 points, on the user's mobile number.
        JSONObject history = new JSONObject(ApiServiceFactory.createService()
                .balanceHistory(mApp.getWalletUid(), mApp.getUserToken()).execute().body().string());
        JSONObject request = history.getJSONArray("content").getJSONObject(0);
        assertEquals("Pending", request.getString("status"));
        assertEquals("500", request.getString("point"));
        assertEquals(mApp.getMobileNo(), request.getString("account_id"));
    }
}
