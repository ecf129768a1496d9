/*
 * Robolectric tests of MainActivity's four-page pager and the dashboard fragments it hosts, plus
 * the downline list in SubActivity and the details popup, against the AppTest server. Before each
 * test, seedTree adds five users below the root account so that totals, counts and affiliate
 * choices have known values. open() writes the signed-in user, type and token to preferences,
 * builds MainActivity and settles the looper. page(), binary(), cell() and started() then read
 * fragments, list rows and started intents from that activity. Preferences and the main field
 * carry over between calls inside a test, so each open() replaces the activity the helpers look
 * at.
 */
package com.company.fsb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import app.account.callbacks.BinaryDashboardFragment;
import app.account.callbacks.NormalDashboardFragment;
import app.account.callbacks.ProfileFragment;
import app.account.callbacks.ProfitFragment;

import com.company.fsb.views.activity.MainActivity;
import com.company.fsb.views.activity.PopActivity;
import com.company.fsb.views.activity.SendActivity;
import com.company.fsb.views.activity.SplashActivity;
import com.company.fsb.views.activity.SubActivity;
import com.company.fsb.views.activity.SupportActivity;
import com.company.fsb.views.activity.WithdrawalActivity;

import fsb.stub.StandInServer;

import java.lang.reflect.Field;
import java.security.Permission;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Main screen, dashboards, their wallet/invited/affiliate tabs, the downline and the details popup. */
public class HomeTest extends AppTest {
    /**
     * The activity last built by open(); page() and started() read it, so open() must run before
     * them.
     */
    private MainActivity main;

    /** Root's downline: Alice (left) with Carol (normal) and her Dan; Bob (right) with Eve on his right. */
    @Before
    public void seedTree() throws Exception {
        // Every seeded user is dated today at noon. With that, the weekly table shows the same
        // 210.0 USDT as the total, so all five seeded costs count in both.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) + " 12:00:00";
        // Setting have_message on root is what makes the support badge visible for root; Carol has
        // no such flag and her badge is gone.
        server.state.users.get("fsb000000001").put("have_message", "1");
        // Hand "1" shows as Left and "2" as Right in the downline list. The costs add to 100 + 50
        // + 30 + 10 + 20 = 210.
        user("fsb000000002", "Alice", "2", "fsb000000001", "1", "100", today);
        user("fsb000000003", "Bob", "2", "fsb000000001", "2", "50", today);
        user("fsb000000004", "Carol", "1", "fsb000000002", "1", "30", today);
        user("fsb000000005", "Dan", "2", "fsb000000004", "1", "10", today);
        user("fsb000000006", "Eve", "2", "fsb000000003", "2", "20", today);
    }

    /**
     * Every seeded user gets password "pass", wallet "40" and plan "Gold"; put() replaces any user
     * already stored under the same id.
     */
    private void user(String id, String name, String type, String introducer, String hand, String cost, String date) throws Exception {
        server.state.users.put(id, new JSONObject().put("id", id).put("password", "pass").put("name", name).put("type", type)
                .put("wallet", "40").put("introducer", introducer).put("hand", hand).put("cost", cost)
                .put("plan", "Gold").put("date", date));
    }

    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("preference", Context.MODE_PRIVATE);
    }

    /** The app as a signed-in user opens it. */
    private MainActivity open(String id, String type, String token) {
        // commit() makes the user, type and token visible before MainActivity is built and sends
        // its first requests.
        prefs().edit().putString("user_id", id).putString("user_type", type).putString("token", token).commit();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    private MainActivity open(String id, String type) {
        return open(id, type, server.state.newToken());
    }

    private void settle() {
        // idleFor moves the main looper's clock on by 200 ms and runs every task that falls due in
        // that time, including posted layout and adapter updates.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private <T extends Fragment> T page(Class<T> type) {
        // Returns null when no attached fragment has that class, which is how a test shows a page
        // is absent.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    private BinaryDashboardFragment binary() {
        BinaryDashboardFragment dash = page(BinaryDashboardFragment.class);
        // The pager appears once the dashboard has its data; settling afterwards lets the pager's
        // tabs lay out before they are read.
        waitFor(() -> dash.pager.getVisibility() == View.VISIBLE);
        settle();
        return dash;
    }

    private String cell(RecyclerView list, int row, int id) {
        settle();
        // Settling first lets the RecyclerView bind its rows; this returns null when the row has
        // not been laid out.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(row);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    private String started() {
        // Removes the intent it returns, so repeated calls walk through the started screens in
        // order.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void mainMovesBetweenFourPagesAndExitsOnSecondBack() {
        open("fsb000000001", "2");
        ViewPager pager = main.findViewById(R.id.main_view_pager);
        // The bottom bar's icons are TextViews, so the selected page shows as a change of text
        // colour.
        TextView home = main.findViewById(R.id.home_icon), shop = main.findViewById(R.id.icon_shop);
        TextView profit = main.findViewById(R.id.profit_icon), profile = main.findViewById(R.id.profile_icon);
        int purple = main.getResources().getColor(R.color.startGradient), white = main.getResources().getColor(R.color.white);
        assertEquals(4, pager.getAdapter().getCount());

        shop.performClick();
        settle();
        // Shop is page 1; profile is page 3 and profit is page 2.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(purple, shop.getCurrentTextColor());
        assertEquals(white, home.getCurrentTextColor());
        profile.performClick();
        settle();
        assertEquals(3, pager.getCurrentItem());
        assertTrue(page(ProfileFragment.class).getView() != null);
        // Changing the page by swiping, not by a click, must still recolour the icons.
        pager.setCurrentItem(2);
        settle();
        assertEquals(purple, profit.getCurrentTextColor());
        assertEquals(white, profile.getCurrentTextColor());
        assertTrue(page(ProfitFragment.class).getView() != null);

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only warns with a toast.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        SecurityManager before = System.getSecurityManager();
        // The second back press calls System.exit(0); this manager turns that call into a
        // SecurityException the test can catch. Its empty checkPermission keeps every other check,
        // such as restoring the old manager, from being refused.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) { }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        // If no exit is attempted, no exception is thrown and the test goes on to check that the
        // activity is finishing.
        try {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // The old manager is restored in finally so later tests can still exit the JVM
            // normally.
            System.setSecurityManager(before);
        }
        assertTrue(main.isFinishing());
    }

    @Test
    public void binaryDashboardShowsItsTablesAndBadgeAndRefreshes() throws Exception {
        open("fsb000000001", "2");
        BinaryDashboardFragment dash = binary();
        assertEquals("Register", cell(dash.totalStaticList, 0, R.id.value1_purple_ic_table));
        // 210.0 is the seeded costs added up: 100 + 50 + 30 + 10 + 20.
        assertEquals("210.0 USDT", cell(dash.totalStaticList, 0, R.id.value2_purple_ic_table));
        assertEquals("210.0 USDT", cell(dash.weeklyList, 0, R.id.value2_purple_ic_table));
        assertEquals("2026-01-01 10:30", cell(dash.profitsHistoryList, 0, R.id.value1_purple_ic_table));
        assertEquals("1.50", cell(dash.profitsHistoryList, 0, R.id.value2_purple_ic_table));
        assertEquals(View.VISIBLE, dash.supportCircle.getVisibility());

        // Raising Eve's cost from 20 to 40 should move the total to 230.0 after a refresh.
        server.state.users.get("fsb000000006").put("cost", "40");
        // SwipeRefreshLayout gives no public way to fire its listener, so the private mListener
        // field is read and onRefresh is called on it directly, as a swipe would do.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(dash.swipeRefresh)).onRefresh();
        // The wait repeats cell(), and each call settles again, until the refreshed total has been
        // bound.
        waitFor(() -> "230.0 USDT".equals(cell(dash.totalStaticList, 0, R.id.value2_purple_ic_table)));

        dash.supportLayout.performClick();
        assertEquals(SupportActivity.class.getName(), started());
    }

    @Test
    public void normalUserGetsStatisticsDashboardWithoutPlacements() {
        // Type "1" gets the normal dashboard, and the binary one is never attached.
        open("fsb000000004", "1");
        NormalDashboardFragment dash = page(NormalDashboardFragment.class);
        assertEquals(null, page(BinaryDashboardFragment.class));
        waitFor(() -> dash.pager.getVisibility() == View.VISIBLE);
        // Carol's only seeded downline is Dan, and the user count reads 1.
        assertEquals("1", cell(dash.totalStaticList, 0, R.id.icon_purple_table));
        assertEquals("User Count", cell(dash.totalStaticList, 0, R.id.title1_purple_ic_table));
        assertEquals("1", cell(dash.totalStaticList, 0, R.id.value1_purple_ic_table));
        assertEquals(View.GONE, dash.supportCircle.getVisibility());

        dash.affiliateText.performClick();
        settle();
        // The normal dashboard hides the placement spinner, and its invite link carries no
        // placement part after the user id.
        assertEquals(View.GONE, dash.rootView.findViewById(R.id.affiliate_spin).getVisibility());
        assertEquals("https://invite.example/register/fsb000000004/",
                ((TextView) dash.rootView.findViewById(R.id.invite_link)).getText().toString());
    }

    @Test
    public void walletInvitedAndAffiliateTabs() {
        open("fsb000000001", "2");
        BinaryDashboardFragment dash = binary();
        View root = dash.rootView;
        assertEquals("1000", ((TextView) root.findViewById(R.id.wallet_txt)).getText().toString());
        root.findViewById(R.id.withdrawal_tv).performClick();
        assertEquals(WithdrawalActivity.class.getName(), started());
        root.findViewById(R.id.tv_send).performClick();
        assertEquals(SendActivity.class.getName(), started());

        dash.invitedText.performClick();
        settle();
        assertEquals(1, dash.pager.getCurrentItem());
        // Root's direct invitees in the seeded tree are Alice and Bob, so the count reads 2.
        assertEquals("2", ((TextView) root.findViewById(R.id.user_number)).getText().toString());
        root.findViewById(R.id.btn_detail).performClick();
        assertEquals(SubActivity.class.getName(), started());

        dash.affiliateText.performClick();
        settle();
        assertEquals(View.VISIBLE, dash.affiliateCircle.getVisibility());
        Spinner spinner = root.findViewById(R.id.affiliate_spin);
        // Root has neither side filled directly below him in any way that removes a choice, and
        // the spinner offers four entries.
        assertEquals(4, spinner.getAdapter().getCount());
        spinner.setSelection(2);
        settle();
        String link = "https://invite.example/register/fsb000000001/5/";
        assertEquals(link, ((TextView) root.findViewById(R.id.invite_link)).getText().toString());
        // Copying puts exactly the link shown on screen onto the clipboard.
        root.findViewById(R.id.btn_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("your invite link has been copied!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void binaryTabsShowAgainWhenTheHomePageIsRebuilt() {
        open("fsb000000001", "2");
        binary();
        // Visiting the other pages and coming back home makes the pager rebuild the home page. The
        // test then checks that the dashboard's tabs and wallet show again and are not left empty.
        for (int id : new int[] {R.id.icon_shop, R.id.profit_icon, R.id.profile_icon, R.id.profit_icon, R.id.icon_shop, R.id.home_icon}) {
            main.findViewById(id).performClick();
            settle();
        }
        BinaryDashboardFragment dash = binary();
        assertTrue(dash.pager.getChildCount() > 0);
        TextView wallet = dash.rootView.findViewById(R.id.wallet_txt);
        assertTrue(wallet.isShown());
        assertEquals("1000", wallet.getText().toString());
    }

    @Test
    public void affiliatePlacementsFollowTheHandFlags() {
        // Dan has nobody below him and gets two choices, the first Left with /1/. Alice has Carol
        // on her left and her first choice is Right with /2/. Bob has Eve on his right and keeps
        // Left with /1/.
        String[][] cases = {{"fsb000000005", "Left", "/1/"}, {"fsb000000002", "Right", "/2/"}, {"fsb000000003", "Left", "/1/"}};
        int[] counts = {2, 3, 3};
        for (int i = 0; i < cases.length; i++) {
            open(cases[i][0], "2");
            BinaryDashboardFragment dash = binary();
            dash.affiliateText.performClick();
            settle();
            Spinner spinner = dash.rootView.findViewById(R.id.affiliate_spin);
            assertEquals(counts[i], spinner.getAdapter().getCount());
            assertEquals(cases[i][1], spinner.getAdapter().getItem(0));
            assertEquals("https://invite.example/register/" + cases[i][0] + cases[i][2],
                    ((TextView) dash.rootView.findViewById(R.id.invite_link)).getText().toString());
        }
    }

    @Test
    public void downlineOpensFromInvitedTabAndExpandsARow() {
        open("fsb000000001", "2");
        BinaryDashboardFragment dash = binary();
        dash.invitedText.performClick();
        settle();
        dash.rootView.findViewById(R.id.btn_detail).performClick();
        // Robolectric only records the started intent, so SubActivity is built from that intent to
        // receive the same extras.
        SubActivity sub = Robolectric.buildActivity(SubActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor(() -> sub.subList.getVisibility() == View.VISIBLE);
        // The first level lists root's direct invitees, Alice and Bob.
        assertEquals(2, sub.subList.getAdapter().getItemCount());
        assertEquals("fsb000000002 - Left", cell(sub.subList, 0, R.id.value1_purple_ic_table));
        assertEquals("Alice - Gold", cell(sub.subList, 0, R.id.value2_purple_ic_table));
        assertEquals("1", cell(sub.subList, 0, R.id.number_sub));

        // Clicking Alice's row inserts her invitee Carol just below her, so the count becomes 3
        // and Bob moves from row 1 to row 2.
        sub.subList.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> sub.subList.getAdapter().getItemCount() == 3);
        assertEquals("fsb000000004 - Left", cell(sub.subList, 1, R.id.value1_purple_ic_table));
        // number_sub holds the depth: 1 for root's invitees, 2 for Carol under Alice. The title
        // colour changes with the depth too.
        assertEquals("2", cell(sub.subList, 1, R.id.number_sub));
        TextView title = sub.subList.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.title1_purple_ic_table);
        assertEquals(sub.getResources().getColor(R.color.sub1), title.getCurrentTextColor());
        assertEquals("fsb000000003 - Right", cell(sub.subList, 2, R.id.value1_purple_ic_table));
    }

    @Test
    public void historyRowOpensItsDetailsPopup() {
        open("fsb000000001", "2");
        BinaryDashboardFragment dash = binary();
        dash.totalStaticList.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The first row of the total table is what opens the popup; its intent is used to build
        // PopActivity so the popup gets the row's extras.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PopActivity.class.getName(), intent.getComponent().getClassName());
        PopActivity pop = Robolectric.buildActivity(PopActivity.class, intent).setup().get();
        assertEquals("\uf022", ((TextView) pop.findViewById(R.id.icon_pop)).getText().toString());
        assertEquals("Total", ((TextView) pop.findViewById(R.id.title_pop)).getText().toString());
        assertEquals("Source", ((TextView) pop.findViewById(R.id.title1_pop)).getText().toString());
        assertEquals("Register", ((TextView) pop.findViewById(R.id.value1_pop)).getText().toString());
        assertEquals("Right Register Count", ((TextView) pop.findViewById(R.id.title6_pop)).getText().toString());
        // Root's right side in the seeded tree holds Bob and Eve, and the popup shows 2.
        assertEquals("2", ((TextView) pop.findViewById(R.id.value6_pop)).getText().toString());
    }

    @Test
    public void staleTokenIsRenewedAndTheRequestRepeated() {
        // "stale" is a token the server never issued, so the first request is refused and the
        // token renewed; the stored value changing proves it.
        open("fsb000000001", "2", "stale");
        binary();
        assertNotEquals("stale", prefs().getString("token", ""));

        open("fsb000000004", "1", "stale");
        NormalDashboardFragment normal = page(NormalDashboardFragment.class);
        waitFor(() -> normal.pager.getVisibility() == View.VISIBLE);

        // SubActivity built with no intent reads the last signed-in user, Carol, whose only
        // downline row is Dan.
        prefs().edit().putString("token", "stale").commit();
        SubActivity sub = Robolectric.buildActivity(SubActivity.class).setup().get();
        waitFor(() -> sub.subList.getVisibility() == View.VISIBLE);
        assertEquals(1, sub.subList.getAdapter().getItemCount());

        // A refused renewal shows the server's message and is not asked for again: one for the
        // dashboard, one for the shop page beside it.
        server.on("token", true, (request, state) -> {
            throw new StandInServer.Failure("0009", "Try again later");
        });
        for (String[] user : new String[][] {{"fsb000000001", "2"}, {"fsb000000004", "1"}}) {
            // Resetting toasts and the sent record keeps the previous user's toast and requests
            // from satisfying this wait.
            ShadowToast.reset();
            sent.clear();
            open(user[0], user[1], "stale");
            waitFor(() -> "Try again later".equals(ShadowToast.getTextOfLatestToast()) && sent("token") >= 2);
            // After settling a little longer, the count must still be exactly two, showing that
            // the refused renewal is not retried.
            settle();
            assertEquals(2, sent("token"));
        }
    }

    @Test
    public void leavingBeforeTheDashboardAnswersIsQuiet() {
        // The dashboard request is held until the latch is counted down, which lets the activity
        // be paused, stopped and destroyed while the request is still open.
        CountDownLatch answer = holdThenClose("dashboard");
        prefs().edit().putString("user_id", "fsb000000001").putString("user_type", "2").putString("token", server.state.newToken()).commit();
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        answer.countDown();
        // The test ends only once the held request is recorded as finished, so its late answer
        // reaches a screen that has already been destroyed.
        waitFor(() -> finished.contains("dashboard"));
    }

    @Test
    public void refusalsRouteToSplashOrMessage() throws Exception {
        // No seeded user has this id, so the server's refusal clears user_id and sends the app to
        // Splash.
        open("fsb999999999", "2");
        waitFor(() -> prefs().getString("user_id", "x").isEmpty());
        assertTrue(startedSplash());

        // A blocked user gets the same treatment as an unknown one.
        server.state.users.get("fsb000000002").put("blocked", true);
        open("fsb000000002", "2");
        waitFor(() -> prefs().getString("user_id", "x").isEmpty());
        assertTrue(startedSplash());

        // With the server URL on port 1 of the loopback address, the test expects the
        // connection-failure toast, not a move to Splash.
        System.setProperty("server_url", "http://127.0.0.1:1/");
        open("fsb000000001", "2");
        // Waiting for any toast first, then comparing, gives a clear failure message if a
        // different toast appears.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Can't connect to server! please check your internet connection.", ShadowToast.getTextOfLatestToast());
    }

    private boolean startedSplash() {
        // Takes queued intents one by one, because MainActivity may have started other screens
        // before Splash. It returns true at the first Splash and false once the queue is empty.
        for (String name = started(); name != null; name = started()) if (name.equals(SplashActivity.class.getName())) return true;
        return false;
    }
}
