/*
 * Robolectric tests drive SendActivity and WithdrawalActivity against the server object inherited
 * from AppTest, seeding its state map before a screen is built and reading it back afterwards.
 * Before every test, signIn adds a second user and stores the first user's id and a fresh token in
 * the "preference" file. The helpers read view text, count list rows, scroll a list to its end so
 * the next page loads, send real touch events and make one request type fail. Each test waits on a
 * view or list condition before asserting, because the screens fill in only after their server
 * requests answer.
 */
package com.company.fsb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.company.fsb.views.activity.PopActivity;
import com.company.fsb.views.activity.SendActivity;
import com.company.fsb.views.activity.SplashActivity;
import com.company.fsb.views.activity.WithdrawalActivity;

import fsb.stub.StandInServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Transfers and withdrawals (issue 6), each against the stand-in server. */
public class MoneyTest extends AppTest {
    /**
     * root is the seeded record of fsb000000001 and is changed before a screen opens. second is
     * added in every test with a wallet of "5" and is read afterwards to see the receiving side of
     * a transfer.
     */
    private JSONObject root, second;

    /**
     * commit() writes synchronously, so the user id and token are already stored when an activity
     * built later in the test reads them.
     */
    @Before
    public void signIn() throws Exception {
        root = server.state.users.get("fsb000000001");
        // The wallet of 5 makes a received transfer easy to check: after 50 arrives it must read
        // "55".
        second = new JSONObject().put("id", "fsb000000002").put("name", "Second User").put("wallet", "5");
        server.state.users.put("fsb000000002", second);
        RuntimeEnvironment.getApplication().getSharedPreferences("preference", Context.MODE_PRIVATE).edit()
                .putString("user_id", "fsb000000001").putString("token", server.state.newToken()).commit();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns -1 while no adapter is attached. A wait for 0 rows then passes only after the screen
     * has bound an empty first page, not while it is still loading.
     */
    private static int rows(android.app.Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** Scrolls the list to its end, as the user does to load the next page. */
    private void scrollToEnd(android.app.Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // Scrolls to the last loaded row; with a first page of 10 that is position 9. The row
        // counts asserted after scrolling show that reaching the end is what loads the next page.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // The scroll animates, so the wait lets it settle before the caller counts rows.
        waitFor(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
    }

    /** A finger's tap, which a disabled view ignores (performClick does not look). */
    private static void tap(View view) {
        // Both events share this down time. The up event comes 10 ms later at the same point (1,
        // 1), which an enabled view takes as a click.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** The list request of the screens opened after this is refused with a message only. */
    private void refuse(String reqType) {
        // Every request of reqType now throws Failure with a code and a message, so the screen
        // gets only the error and shows its text as a toast.
        server.on(reqType, false, (request, state) -> {
            throw new StandInServer.Failure("0009", "Try again later");
        });
    }

    @Test
    public void sendShowsBalanceMinimumAndPagesOfTransfers() throws Exception {
        // Twelve transfers with amounts -1 to -12, in insertion order. The user field holds a
        // literal backslash followed by n, and the value3 check expects a real line break in its
        // place.
        JSONArray transfers = new JSONArray();
        for (int i = 1; i <= 12; i++) {
            transfers.put(new JSONObject().put("date", "2024-01-02 10:20:30").put("amount", "-" + i).put("user", "To: fsb000000002\\nSecond User"));
        }
        root.put("transfers", transfers);
        SendActivity send = Robolectric.buildActivity(SendActivity.class).setup().get();
        // The first page holds 10 rows, and the last entry put in (-12) is shown first.
        waitFor(() -> rows(send, R.id.rv_transfer) == 10);
        assertEquals("1,000 USDT", text(send, R.id.wallet_send));
        assertEquals("Amount (minimum 10 USDT)", text(send, R.id.title_amount));
        assertEquals("-12", send.transfers.get(0).value2);
        assertEquals("To: fsb000000002\nSecond User", send.transfers.get(0).value3);

        // Scrolling appends the remaining 2 rows (10 + 2 = 12), so index 11 is the first one
        // inserted, -1.
        scrollToEnd(send, R.id.rv_transfer);
        waitFor(() -> rows(send, R.id.rv_transfer) == 12);
        assertEquals("-1", send.transfers.get(11).value2);
    }

    @Test
    public void receiverIdShowsTheReceiversNameOrUnknown() {
        SendActivity send = Robolectric.buildActivity(SendActivity.class).setup().get();
        // A well-formed id of a known user shows that user's name once the lookup answers.
        send.receiverInput.setText("fsb000000002");
        waitFor(() -> text(send, R.id.receiver_name).equals("Second User"));

        // The result is asserted without waiting: an id that is not well formed resets the name to
        // "unknown" at once.
        send.receiverInput.setText("abc");
        assertEquals("unknown", text(send, R.id.receiver_name));

        // This id is well formed but has no user, so the screen shows the not-found toast and
        // keeps "unknown".
        send.receiverInput.setText("fsb000000099");
        waitFor(() -> "Receiver not found!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("unknown", text(send, R.id.receiver_name));
    }

    @Test
    public void transferMovesTheAmountAndReloadsTheList() throws Exception {
        SendActivity send = Robolectric.buildActivity(SendActivity.class).setup().get();
        // Waiting for the empty first page ensures the balance has loaded before the amount is
        // checked against it.
        waitFor(() -> rows(send, R.id.rv_transfer) == 0);
        send.amountInput.setText("50");
        send.receiverInput.setText("fsb000000002");
        // performClick starts the request, and the button reads "Loading..." while it runs.
        send.requestBtn.performClick();
        assertEquals("Loading...", text(send, R.id.request));
        // A real tap during the request must be ignored by the disabled button.
        // sent("transfer_request") == 1 below shows that no second request went out.
        tap(send.requestBtn);
        waitFor(() -> rows(send, R.id.rv_transfer) == 1);
        // Runs the remaining posted main-thread work, so the toast and the button reset are done
        // before the asserts.
        ShadowLooper.idleMainLooper();

        assertEquals(1, sent("transfer_request"));
        assertTrue(send.requestBtn.isEnabled());
        assertEquals("Transfer", text(send, R.id.request));
        assertEquals("Your request has been send successfully! ", ShadowToast.getTextOfLatestToast());
        // The sender has 1,000 - 50 = 950 left. The receiver goes from 5 to 55, and their history
        // gets the positive amount.
        assertEquals("950 USDT", text(send, R.id.wallet_send));
        assertEquals("-50", send.transfers.get(0).value2);
        assertEquals("55", second.getString("wallet"));
        assertEquals("50", second.getJSONArray("transfers").getJSONObject(0).getString("amount"));
    }

    @Test
    public void transferChecksAmountAndReceiverInOrder() {
        SendActivity send = Robolectric.buildActivity(SendActivity.class).setup().get();
        waitFor(() -> rows(send, R.id.rv_transfer) == 0);
        // Each row is an amount, a receiver id and the expected toast, with a balance of 1,000 and
        // a minimum of 10. The rows are ordered so each case passes every earlier check and fails
        // only the next one: empty, zero, 1000.5 over the balance, 9.99 under the minimum, then an
        // empty receiver and a badly formed one.
        String[][] cases = {
                {"", "fsb000000002", "Amount not entered!"},
                {"0", "fsb000000002", "Amount you entered is invalid!"},
                {"1000.5", "fsb000000002", "The amount you entered is more than your available wallet inventory!"},
                {"9.99", "fsb000000002", "Your available wallet inventory is less than cash out limit!"},
                {"10", "", "Receiver ID not entered!"},
                {"1000", "xyz000000002", "Receiver ID you entered is invalid!"},
        };
        for (String[] c : cases) {
            send.amountInput.setText(c[0]);
            send.receiverInput.setText(c[1]);
            send.requestBtn.performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            // The label stays "Transfer" after each refusal, so no request was started.
            assertEquals("Transfer", text(send, R.id.request));
        }

        // Without a loaded balance (the list was refused) no amount is more than none.
        refuse("transfer_list");
        SendActivity unloaded = Robolectric.buildActivity(SendActivity.class).setup().get();
        // Waiting for the refusal toast ensures the failed list load is over before the transfer
        // is tried with the minimum amount.
        waitFor(() -> "Try again later".equals(ShadowToast.getTextOfLatestToast()));
        unloaded.amountInput.setText("10");
        unloaded.receiverInput.setText("fsb000000002");
        unloaded.requestBtn.performClick();
        assertEquals("The amount you entered is more than your available wallet inventory!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withdrawalShowsBalanceMinimumAndPagesOfRequests() throws Exception {
        JSONArray withdrawals = new JSONArray();
        for (int i = 1; i <= 11; i++) {
            // Eleven withdrawals with amounts 21 to 31 and payments tx1 to tx11.
            withdrawals.put(new JSONObject().put("date", "2024-01-02 10:20:30").put("amount", "" + (20 + i)).put("type", "USDT TRC20").put("status", "Done").put("payment", "tx" + i));
        }
        root.put("withdrawals", withdrawals);
        WithdrawalActivity withdrawal = Robolectric.buildActivity(WithdrawalActivity.class).setup().get();
        // The first page shows 10 rows with the last one added (31) first. Its date is shown to
        // the minute, without seconds.
        waitFor(() -> rows(withdrawal, R.id.rv_withdrawal) == 10);
        assertEquals("1,000 USDT", text(withdrawal, R.id.wallet_w));
        assertEquals("Amount (minimum 20 USDT)", text(withdrawal, R.id.title_amount));
        assertEquals("31", withdrawal.items.get(0).value2);
        assertEquals("2024-01-02 10:20", withdrawal.items.get(0).value1);

        // Scrolling brings the last row, 11 in all. Index 10 is the first one inserted, payment
        // tx1.
        scrollToEnd(withdrawal, R.id.rv_withdrawal);
        waitFor(() -> rows(withdrawal, R.id.rv_withdrawal) == 11);
        assertEquals("tx1", withdrawal.items.get(10).value5);
    }

    @Test
    public void withdrawalIsRecordedPendingAndTakenFromTheBalance() throws Exception {
        WithdrawalActivity withdrawal = Robolectric.buildActivity(WithdrawalActivity.class).setup().get();
        waitFor(() -> rows(withdrawal, R.id.rv_withdrawal) == 0);
        withdrawal.amountInput.setText("100");
        ((Spinner) withdrawal.findViewById(R.id.withdrawal_spin)).setSelection(1);
        // Amount 100, with the type spinner at position 1 (asserted below as USDT TRC20). The tap
        // after performClick must be swallowed by the disabled button, which the single
        // withdrawal_request confirms.
        withdrawal.requestButton.performClick();
        assertEquals("Loading...", text(withdrawal, R.id.request));
        tap(withdrawal.requestButton);
        waitFor(() -> rows(withdrawal, R.id.rv_withdrawal) == 1);
        ShadowLooper.idleMainLooper();

        assertEquals(1, sent("withdrawal_request"));
        assertTrue(withdrawal.requestButton.isEnabled());

        assertEquals("Request", text(withdrawal, R.id.request));
        assertEquals("Your request has been send successfully! ", ShadowToast.getTextOfLatestToast());
        // 1,000 - 100 = 900 is left. The new row is first in the list and has status Pending.
        assertEquals("900 USDT", text(withdrawal, R.id.wallet_w));
        assertEquals("USDT TRC20", withdrawal.items.get(0).value3);
        assertEquals("Pending", withdrawal.items.get(0).value4);
    }

    @Test
    public void withdrawalChecksTheAmountInOrder() {
        WithdrawalActivity withdrawal = Robolectric.buildActivity(WithdrawalActivity.class).setup().get();
        waitFor(() -> rows(withdrawal, R.id.rv_withdrawal) == 0);
        // The minimum here is 20 and the balance 1,000: 1001 is over the balance and 19 is under
        // the limit. Empty and zero fail before either check.
        String[][] cases = {
                {"", "Amount not entered!"},
                {"0", "Amount you entered is invalid!"},
                {"1001", "The amount you entered is more than your available wallet inventory!"},
                {"19", "Your available wallet inventory is less than cash out limit!"},
        };
        for (String[] c : cases) {
            withdrawal.amountInput.setText(c[0]);
            withdrawal.requestButton.performClick();
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }

        refuse("withdrawal_list");
        WithdrawalActivity unloaded = Robolectric.buildActivity(WithdrawalActivity.class).setup().get();
        waitFor(() -> "Try again later".equals(ShadowToast.getTextOfLatestToast()));
        // Even the minimum of 20 is refused as over the balance when the list load failed.
        unloaded.amountInput.setText("20");
        unloaded.requestButton.performClick();
        assertEquals("The amount you entered is more than your available wallet inventory!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void historyRowOpensTheDetailsPopup() throws Exception {
        root.put("withdrawals", new JSONArray().put(new JSONObject().put("date", "2024-01-02 10:20:30").put("amount", "25")
                .put("type", "USDT ERC20").put("status", "Pending").put("payment", "-")));
        WithdrawalActivity withdrawal = Robolectric.buildActivity(WithdrawalActivity.class).setup().get();
        waitFor(() -> rows(withdrawal, R.id.rv_withdrawal) == 1);
        RecyclerView list = withdrawal.findViewById(R.id.rv_withdrawal);
        // A RecyclerView creates no child views until it is measured and laid out, so
        // getChildAt(0) would be null without these two calls.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();

        // The row click starts PopActivity with labelled extras: each titleN pairs with valueN,
        // and value2 carries the amount.
        Intent popup = shadowOf(withdrawal).getNextStartedActivity();
        assertEquals(PopActivity.class.getName(), popup.getComponent().getClassName());
        assertEquals("Withdrawal", popup.getStringExtra("title"));
        assertEquals("Request Amount", popup.getStringExtra("title2"));
        assertEquals("25", popup.getStringExtra("value2"));
        assertEquals("Status", popup.getStringExtra("title4"));
        assertEquals("Pending", popup.getStringExtra("value4"));
    }

    @Test
    public void expiredTokenIsRenewedAndUnknownUserGoesToSplash() {
        RuntimeEnvironment.getApplication().getSharedPreferences("preference", Context.MODE_PRIVATE).edit()
                .putString("token", "stale").commit();
        // The stored token is "stale", yet the balance still loads as 1,000, so the screen gets
        // past the expired token.
        SendActivity send = Robolectric.buildActivity(SendActivity.class).setup().get();
        waitFor(() -> rows(send, R.id.rv_transfer) == 0);
        assertEquals("1,000 USDT", text(send, R.id.wallet_send));

        RuntimeEnvironment.getApplication().getSharedPreferences("preference", Context.MODE_PRIVATE).edit()
                .putString("user_id", "fsb000000077").commit();
        // With a user id the server does not know, the screen finishes itself, starts
        // SplashActivity and clears the user id in the session.
        WithdrawalActivity withdrawal = Robolectric.buildActivity(WithdrawalActivity.class).setup().get();
        waitFor(withdrawal::isFinishing);
        assertEquals(SplashActivity.class.getName(), shadowOf(withdrawal).getNextStartedActivity().getComponent().getClassName());
        assertTrue(withdrawal.session.getUserId().isEmpty());
    }
}
