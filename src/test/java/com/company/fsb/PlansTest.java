/*
 * Robolectric tests cover the Plan tab of the profile screen, reached through MainActivity, the
 * profile icon and the tab, against server.state from AppTest. Tests seed the user record (type,
 * plans, wallet) and its members in server.state.users, open the tab, pick spinner rows and hand
 * choices in the lists, then tap a button and wait for its toast. After a success they check the
 * user's record, the button label and that MainActivity starts again 4 seconds later. openPlan
 * overwrites the main and plan fields on each call, so later helpers always act on the most
 * recently opened screen.
 */
package com.company.fsb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account.callbacks.BinaryDashboardFragment;
import app.account.callbacks.ProfileFragment;
import app.account.callbacks.ProfilePlanFragment;
import app.attach.ui.SubUserAdapter;

import com.company.fsb.views.activity.MainActivity;
import com.company.fsb.views.activity.SplashActivity;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The profile's Plan tab: register cost, binary, left and right plans, payment information (issue 10). */
public class PlansTest extends AppTest {
    /**
     * The signed-in user. The asserts show that list rows 0 and 1 set the hands of fsb000000202
     * and fsb000000203.
     */
    private static final String USER = "fsb000000201";
    /**
     * Set by each openPlan call; opensMainAfter4s reads the latest one.
     */
    private MainActivity main;
    private ProfilePlanFragment plan;

    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("preference", Context.MODE_PRIVATE);
    }

    private JSONObject user(String id) {
        return server.state.users.get(id);
    }

    /** The user as binary, with the plans given ("0": not taken). */
    private void binary(String left, String right) throws Exception {
        // Makes USER binary (type "2", Binary 500) with the given hand plans. It also adds one
        // member per hand, id prefix plus 3 + hand: hand "1" gives fsb000000204 and hand "2" gives
        // fsb000000205.
        user(USER).put("type", "2").put("binary_plan", "Binary 500").put("left_plan", left).put("right_plan", right);
        for (String hand : new String[] {"1", "2"}) {
            server.state.users.put("fsb00000020" + (3 + Integer.parseInt(hand)), new JSONObject().put("id", "fsb00000020" + (3 + Integer.parseInt(hand)))
                    .put("name", "Placed " + hand).put("type", "1").put("wallet", "0").put("introducer", USER).put("hand", hand));
        }
    }

    /** Signed in as USER: Main, the profile icon, then the Plan tab. */
    private ProfilePlanFragment openPlan() {
        // user_type is stored as "1" on every open; the set-binary test checks that a success
        // rewrites it. apply() updates the in-memory preferences at once, so the MainActivity
        // built next sees them.
        prefs().edit().putString("user_id", USER).putString("token", server.state.newToken()).putString("user_type", "1").apply();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.profile_icon).performClick();
        // Each step waits for the previous fragment or adapter, because fragments attach through
        // transactions that run after the click returns.
        waitFor(() -> find(main.getSupportFragmentManager(), ProfileFragment.class) != null);
        ProfileFragment profile = find(main.getSupportFragmentManager(), ProfileFragment.class);
        waitFor(() -> profile.viewPager.getAdapter() != null);
        profile.plan_tab.performClick();
        waitFor(() -> find(profile.getChildFragmentManager(), ProfilePlanFragment.class) != null);
        plan = find(profile.getChildFragmentManager(), ProfilePlanFragment.class);
        // Runs queued main-thread work such as default spinner selections, so the fragment's texts
        // and visibilities are settled when the caller reads them.
        ShadowLooper.idleMainLooper();
        return plan;
    }

    /**
     * Returns the first attached fragment of the type, or null; the waits above read null as "not
     * yet".
     */
    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        return null;
    }

    private void choose(Spinner spinner, int position) {
        spinner.setSelection(position);
        // Spinner selection callbacks are delivered through the main looper. Idling here makes the
        // screen's reaction, such as a new cost text, visible to the next assert.
        ShadowLooper.idleMainLooper();
    }

    /** Picks a hand (spinner row) for each listed member. */
    private void hands(RecyclerView list, int... rows) {
        // View holders exist only once the list is laid out, and 1000 x 1000 fits the rows used
        // here. Called with no positions, it only lays the list out again, which rebinds rows
        // after a data change.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        for (int i = 0; i < rows.length; i++) {
            // rows[i] is the spinner position for adapter position i. From the asserts: in the
            // binary list positions 0 and 1 give hands 1 and 2, in the left list 3 and 4, and in
            // the right list 5 and 6.
            choose(((SubUserAdapter.SubUserViewHolder) list.findViewHolderForAdapterPosition(i)).spinner, rows[i]);
        }
    }

    private void tapAndSee(View button, String message) {
        // Clearing the last toast first stops an earlier identical message from satisfying the
        // wait.
        ShadowToast.reset();
        button.performClick();
        waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()));
    }

    private void opensMainAfter4s() {
        // Advances the main looper by 4 seconds, so the restart the screen posts after a success
        // gets to run.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void planTabShowsTheAllowedSections() throws Exception {
        // A user who has not been made binary sees the register cost and set-binary sections. The
        // default cost is 100, and position 1, Normal 300, changes the text to 300.
        openPlan();
        assertEquals(View.VISIBLE, plan.costLayout.getVisibility());
        assertEquals(View.VISIBLE, plan.binaryLayout.getVisibility());
        assertEquals(View.GONE, plan.upgradeBinaryLayout.getVisibility());
        assertEquals(View.GONE, plan.activateLeftLayout.getVisibility());
        assertEquals(View.GONE, plan.noUpgradeLayout.getVisibility());
        assertEquals("Normal 300", plan.costSpinner.getAdapter().getItem(1));
        assertEquals("You should pay 100 USDT!", text(plan.costText));
        choose(plan.costSpinner, 1);
        assertEquals("You should pay 300 USDT!", text(plan.costText));
        assertEquals("Tether", plan.paymentWaySpinner.getAdapter().getItem(0));
        assertEquals("Wallet", plan.paymentWaySpinner.getAdapter().getItem(1));
        // Two members can be placed; binary() has not run yet, so both rows come from the seeded
        // state.
        assertEquals(2, plan.binaryList.getAdapter().getItemCount());

        // With a left plan and no right plan ("0"), the cost and left-activation sections hide.
        // The upgrade sections appear, and right activation shows its 200 cost.
        binary("Left 200", "0");
        openPlan();
        assertEquals(View.GONE, plan.costLayout.getVisibility());
        assertEquals(View.VISIBLE, plan.upgradeBinaryLayout.getVisibility());
        assertEquals(View.VISIBLE, plan.upgradeLeftLayout.getVisibility());
        assertEquals(View.VISIBLE, plan.activateRightLayout.getVisibility());
        assertEquals(View.GONE, plan.activateLeftLayout.getVisibility());
        assertEquals("You should pay 200 USDT!", text(plan.costTextRight));
    }

    @Test
    public void increaseRegisterCostByTether() {
        openPlan();
        choose(plan.costSpinner, 1);
        plan.transactionId.setText("tx-1");
        plan.paymentApproval.setText("ap-1");
        // Tether payment with both details filled raises the cost to 300, and the label returns to
        // Increase.
        tapAndSee(plan.increaseButton, "Your register cost has been increased to 300 USDT!");
        assertEquals("Increase", text(plan.increaseButton));
        assertEquals("300", user(USER).optString("cost"));
        assertEquals("150", user(USER).optString("wallet"));
        opensMainAfter4s();
    }

    @Test
    public void tetherNeedsPaymentDetailsAndWalletNeedsBalance() throws Exception {
        openPlan();
        choose(plan.costSpinner, 1);
        // Tether needs the transaction id first, then the approval. The label stays Increase, so
        // nothing was sent.
        tapAndSee(plan.increaseButton, "Transaction ID not entered!");
        plan.transactionId.setText("tx-1");
        tapAndSee(plan.increaseButton, "Payment approval not entered!");
        assertEquals("Increase", text(plan.increaseButton));

        // Wallet payment (position 1) does not need the transaction id, which is emptied here, but
        // it checks the balance. After the refusal the cost is unchanged; with 500 the 300 cost
        // leaves 500 - 300 = 200.
        choose(plan.paymentWaySpinner, 1);
        plan.transactionId.setText("");
        tapAndSee(plan.increaseButton, "Not enough wallet inventory!");
        assertEquals("100", user(USER).optString("cost"));
        user(USER).put("wallet", "500");
        tapAndSee(plan.increaseButton, "Your register cost has been increased to 300 USDT!");
        assertEquals("200", user(USER).optString("wallet"));
    }

    @Test
    public void setBinaryPlanPlacesMembersAndMakesUserBinary() throws Exception {
        // An extra member with hand "0" adds no row (the count stays 2) and still has hand "0"
        // after the set.
        server.state.users.put("fsb000000209", new JSONObject().put("id", "fsb000000209").put("name", "Invitee Three").put("type", "1")
                .put("wallet", "0").put("introducer", USER).put("hand", "0"));
        openPlan();
        assertEquals(2, plan.binaryList.getAdapter().getItemCount());
        plan.transactionIdSetBinary.setText("tx-2");
        plan.paymentApprovalSetBinary.setText("ap-2");
        // Before any hand is picked, the tap is refused with the same-hand message, and the button
        // keeps its Upgrade label.
        tapAndSee(plan.setBinaryButton, "Two users can't take the same hand!");
        assertEquals("Upgrade", text(plan.setBinaryButton));
        hands(plan.binaryList, 0, 1);
        plan.binaryList.getAdapter().notifyDataSetChanged(); // rows are bound again as they scroll back into view
        // Lays the list out again so the rows are rebound. The set below then succeeds with hands
        // 1 and 2, so the picks survive rebinding.
        hands(plan.binaryList);
        ShadowLooper.idleMainLooper();
        tapAndSee(plan.setBinaryButton, "Binary plan Binary 500 has been set for you!");
        assertEquals("1", user("fsb000000202").optString("hand"));
        assertEquals("2", user("fsb000000203").optString("hand"));
        assertEquals("0", user("fsb000000209").optString("hand"));
        // The user becomes binary both on the server and in the stored user_type.
        assertEquals("2", user(USER).optString("type"));
        assertEquals("2", prefs().getString("user_type", ""));
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        Intent next = shadowOf(main).getNextStartedActivity();
        // Main, rebuilt from the intent it started, shows BinaryDashboardFragment. The reopened
        // Plan tab then lists one member for the left hand.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitFor(() -> find(home.getSupportFragmentManager(), BinaryDashboardFragment.class) != null);
        openPlan();
        assertEquals(1, plan.leftList.getAdapter().getItemCount());
    }

    @Test
    public void setPlanNeedsPaymentDetailsUnlessFree() throws Exception {
        // Appends a third binary plan costing 0 to the seeded plan list; it becomes spinner
        // position 2.
        server.state.seed.getJSONObject("plan_lists").getJSONArray("binary").put(new JSONObject().put("id", "9").put("title", "Binary free").put("cost", "0"));
        openPlan();
        hands(plan.binaryList, 0, 1);
        // The default paid plan still needs a transaction id.
        tapAndSee(plan.setBinaryButton, "Transaction ID not entered!");
        choose(plan.costSpinnerSetBinary, 2);
        assertEquals("You should pay 0 USDT!", text(plan.costTextSetBinary));
        // At cost 0 the set goes through with no payment details.
        tapAndSee(plan.setBinaryButton, "Binary plan Binary free has been set for you!");
        assertEquals("Binary free", user(USER).optString("binary_plan"));
    }

    @Test
    public void upgradeBinaryPlanFromWallet() throws Exception {
        binary("0", "0");
        user(USER).put("wallet", "2000");
        openPlan();
        // Option 1 is Binary 1000, paid from a wallet of 2000, which leaves 2000 - 1000 = 1000.
        choose(plan.upgradeFeeSpinnerBinary, 1);
        choose(plan.upgradeFeePaymentSpinnerBinary, 1);
        tapAndSee(plan.upgradeBinaryButton, "Binary plan has been upgraded to Binary 1000!");
        assertEquals("Upgrade", text(plan.upgradeBinaryButton));
        assertEquals("Binary 1000", user(USER).optString("binary_plan"));
        assertEquals("1000", user(USER).optString("wallet"));
        opensMainAfter4s();
    }

    @Test
    public void activateAndUpgradeLeftHand() throws Exception {
        binary("0", "0");
        openPlan();
        // Left activation is paid by Tether; positions 0 and 1 give hands 3 and 4.
        hands(plan.leftList, 0, 1);
        plan.transactionIdLeft.setText("tx-4");
        plan.paymentApprovalLeft.setText("ap-4");
        tapAndSee(plan.activateLeftButton, "Left hand plan Left 200 has been set for you!");
        assertEquals("Activate", text(plan.activateLeftButton));
        assertEquals("3", user("fsb000000202").optString("hand"));
        assertEquals("4", user("fsb000000203").optString("hand"));
        opensMainAfter4s();

        openPlan();
        // Once left is active its activation section hides. The Tether upgrade checks the
        // transaction id first.
        assertEquals(View.GONE, plan.activateLeftLayout.getVisibility());
        choose(plan.upgradeFeeSpinnerLeft, 1);
        tapAndSee(plan.upgradeLeftButton, "Transaction ID not entered!");
        plan.transactionIdUpgradeLeft.setText("tx-5");
        plan.paymentApprovalUpgradeLeft.setText("ap-5");
        tapAndSee(plan.upgradeLeftButton, "Left hand plan has been upgraded to Left 400!");
        assertEquals("Left 400", user(USER).optString("left_plan"));
        opensMainAfter4s();
    }

    @Test
    public void activateAndUpgradeRightHand() throws Exception {
        binary("Left 200", "0");
        user(USER).put("wallet", "1000");
        openPlan();
        // Right activation is paid from the wallet: positions 1 and 0 give hands 6 and 5, and the
        // 200 cost takes the wallet from 1000 to 800.
        hands(plan.rightList, 1, 0);
        choose(plan.paymentWaySpinnerRight, 1);
        tapAndSee(plan.activateRightButton, "Right hand plan Right 200 has been set for you!");
        assertEquals("Activate", text(plan.activateRightButton));
        assertEquals("6", user("fsb000000202").optString("hand"));
        assertEquals("5", user("fsb000000203").optString("hand"));
        assertEquals("800", user(USER).optString("wallet"));
        opensMainAfter4s();

        openPlan();
        // Upgrading to Right 400 from the wallet takes 400 more, leaving 800 - 400 = 400.
        choose(plan.upgradeFeeSpinnerRight, 1);
        choose(plan.upgradeFeePaymentSpinnerRight, 1);
        tapAndSee(plan.upgradeRightButton, "Right hand plan has been upgraded to Right 400!");
        assertEquals("Upgrade", text(plan.upgradeRightButton));
        assertEquals("Right 400", user(USER).optString("right_plan"));
        assertEquals("400", user(USER).optString("wallet"));
    }

    @Test
    public void hereLinkMailsThePaymentInformation() throws Exception {
        // The mail body must carry this plan reference.
        user(USER).put("plan", "REF-201");
        openPlan();
        ShadowToast.reset();
        plan.here.performClick();
        // The sending toast appears at once on click. The success toast replaces it when the
        // server answers.
        assertEquals("Sending payment information...", ShadowToast.getTextOfLatestToast());
        waitFor(() -> "Payment information has been send to your email!".equals(ShadowToast.getTextOfLatestToast()));
        // Index 0 is the recipient and index 1 the body of the last mail.
        String[] mail = server.state.mails.get(server.state.mails.size() - 1);
        assertEquals("plan.normal@example.com", mail[0]);
        assertTrue(mail[1].contains("REF-201"));
    }

    @Test
    public void expiredTokenIsRenewedAndErrorCodesRoute() throws Exception {
        openPlan();
        choose(plan.costSpinner, 1);
        choose(plan.paymentWaySpinner, 1);
        user(USER).put("wallet", "500");
        // With a stale token the increase still succeeds, and a different token is stored
        // afterwards.
        prefs().edit().putString("token", "stale").commit();
        tapAndSee(plan.increaseButton, "Your register cost has been increased to 300 USDT!");
        assertNotEquals("stale", prefs().getString("token", ""));

        // A blocked user makes the next request clear the stored user id and open SplashActivity.
        user(USER).put("blocked", true);
        plan.increaseButton.performClick();
        waitFor(() -> prefs().getString("user_id", null).isEmpty());
        assertEquals(SplashActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
