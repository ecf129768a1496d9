/*
 * Exercises the shop list, the app detail screen and the profit page as the signed-in root user.
 * signedIn goes through the real sign-in screen, while detail writes a user ID and token straight
 * into the preference file. Other helpers find pages among a fragment manager's fragments and send
 * the touch gestures that trigger paging and pull-to-refresh. Tests change server.state (added
 * items, the blocked flag) or store a stale token before building the screen that should meet it.
 * They then check both the views and what the server recorded; paging tests clear sent, from
 * AppTest, and expect one request by name per drag.
 */
package com.company.fsb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.account.callbacks.AppStoreFragment;
import app.account.callbacks.TotalProfitFragment;
import app.account.callbacks.ProfitFragment;
import app.account.callbacks.WalletFragment;
import app.attach.model.AppState;

import com.company.fsb.views.activity.AppDetailActivity;
import com.company.fsb.views.activity.ImageAttachActivity;
import com.company.fsb.views.activity.MainActivity;
import com.company.fsb.views.activity.SignInActivity;
import com.company.fsb.views.activity.SplashActivity;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Shop and profit pages, app detail (issue 8). */
public class StoreTest extends AppTest {
    private SharedPreferences prefs() {
        // The same preference file the screens use, reached through the application so no activity
        // is needed.
        return RuntimeEnvironment.getApplication().getSharedPreferences("preference", 0);
    }

    /** Signs the root user in and opens the main screen the sign-in starts; token is then the stored token. */
    private MainActivity signedIn(String token) {
        // A fresh token from server.state is stored so the sign-in request is accepted.
        prefs().edit().putString("token", server.state.newToken()).commit();
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        signIn.userNameInput.setText("fsb000000001");
        signIn.passwordInput.setText("rootpass");
        signIn.signInButton.performClick();
        waitFor(signIn::isFinishing);
        Intent next = shadowOf(signIn).getNextStartedActivity();
        // The caller's token, such as "stale", replaces the working one only after sign-in is
        // done, so only the main screen's requests carry it. null keeps the working token.
        if (token != null) prefs().edit().putString("token", token).commit();
        // The main screen is built from the intent sign-in started, so it receives whatever extras
        // sign-in passed.
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    private <T extends Fragment> T page(MainActivity main, Class<T> type) {
        return page(main.getSupportFragmentManager(), type);
    }

    private <T extends Fragment> T page(FragmentManager pages, Class<T> type) {
        // Only this manager's own fragments are searched, not nested ones, which is why the profit
        // tabs are looked up in the page's child manager. Returns null while no match is attached,
        // which the waits rely on.
        for (Fragment f : pages.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    private AppStoreFragment shop(MainActivity main) {
        // The page can be attached before its appList is set, so the wait checks both.
        main.shopIcon.performClick();
        waitFor(() -> page(main, AppStoreFragment.class) != null && page(main, AppStoreFragment.class).appList != null);
        return page(main, AppStoreFragment.class);
    }

    private String text(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition returns null for rows not laid out, so this throws
        // unless the row is on screen.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** Opens the detail of app as the signed-in root user; loaded: waits for the detail to show. */
    private AppDetailActivity detail(String app, boolean loaded) {
        // Skips the sign-in screen by writing the root user ID and a new token directly.
        prefs().edit().putString("user_id", "fsb000000001").putString("token", server.state.newToken()).commit();
        AppDetailActivity screen = Robolectric.buildActivity(AppDetailActivity.class, new Intent().putExtra("id", app)).setup().get();
        // Pass false when the detail is expected never to finish loading, as for an unknown app
        // whose progress bar stays visible.
        if (loaded) waitFor(() -> screen.progressBar.getVisibility() == View.GONE);
        return screen;
    }

    /** A finger pulling the list down from its top. */
    private void pull(View view) {
        long t = android.os.SystemClock.uptimeMillis();
        // All events share one down time, so the view treats them as one gesture. Moves run from y
        // 20 to 580 in 40-pixel steps (15 events), then the finger lifts at 600, a 590-pixel pull
        // from the start at 10.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 20; y <= 600; y += 40) view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
    }

    /** A finger dragging the list at its end, as the user does to load the next page. */
    private void dragAtEnd(RecyclerView list) {
        int last = list.getAdapter().getItemCount() - 1;
        // The last row is brought into view first, so the drag happens at the list's end.
        list.scrollToPosition(last);
        waitFor(() -> list.findViewHolderForAdapterPosition(last) != null);
        long t = android.os.SystemClock.uptimeMillis();
        // The finger moves from y 300 up to 100, a 200-pixel drag toward content past the end.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    private void addedOnServer(String... ids) throws Exception {
        JSONArray list = new JSONArray();
        for (String id : ids) list.put(id);
        // Replaces the root user's store_added list on the server with these IDs, so the app
        // treats them as already added.
        server.state.users.get("fsb000000001").put("store_added", list);
    }

    @Test
    public void shopListsPagesAndSwitchesToAddedItems() throws Exception {
        addedOnServer("2");
        AppStoreFragment shop = shop(signedIn(null));
        // The remaining amount already counts the added item 2 against the 30 USDT limit.
        assertEquals("You can add  maximum 30 USDT to your download list! 20 USDT remained.", shop.maximumText.getText().toString());
        // The first page holds ten items; scrolling to its last row brings a second page, for
        // twelve in all.
        assertEquals(10, shop.appList.size());
        assertEquals("Calculator Pro", text(shop.recyclerView, 0, R.id.app_name));
        assertEquals("5 USDT", text(shop.recyclerView, 0, R.id.app_cost));
        // Row 1 shows the added marker because item 2 is in store_added.
        assertEquals(View.VISIBLE, shop.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.downloaded).getVisibility());
        shop.recyclerView.smoothScrollToPosition(9);
        waitFor(() -> shop.appList.size() == 12 && shop.progressBar.getVisibility() == View.GONE);
        assertEquals("Puzzle Box", shop.appList.get(11).title);

        // The icon switches to the added-only list (one item here), and the second tap switches
        // back to the full first page of ten.
        shop.downloadIcon.performClick();
        waitFor(() -> shop.appList.size() == 1);
        assertEquals("\uf00b", shop.downloadIcon.getText().toString());
        assertEquals("Photo Editor", shop.appList.get(0).title);
        shop.downloadIcon.performClick();
        waitFor(() -> shop.appList.size() == 10);
        assertEquals("\uf019", shop.downloadIcon.getText().toString());
        // However often the list was reloaded, one drag at its end asks once for the next page.
        sent.clear();
        dragAtEnd(shop.recyclerView);
        waitFor(() -> shop.appList.size() == 12 && shop.progressBar.getVisibility() == View.GONE);
        assertEquals(1, sent("store"));
    }

    @Test
    public void tappingAnItemOpensItsDetail() {
        MainActivity main = signedIn(null);
        AppStoreFragment shop = shop(main);
        // Row 2 carries ID "3" as the id extra that the detail screen reads.
        shop.recyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(AppDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("3", open.getStringExtra("id"));

        // Built from that same intent, the detail screen loads the item named by its id extra.
        AppDetailActivity screen = Robolectric.buildActivity(AppDetailActivity.class, open).setup().get();
        waitFor(() -> screen.progressBar.getVisibility() == View.GONE);
        assertEquals("Music Player", screen.appName.getText().toString());
        assertEquals("Music Player for every day.", screen.appDescription.getText().toString());
        assertEquals("8 USDT", screen.appCost.getText().toString());
        assertEquals("13 MB", screen.appSize.getText().toString());
        // Two screenshots fill the list. The main image arrives separately, hence its own wait
        // below.
        assertEquals(2, screen.recyclerView.getAdapter().getItemCount());
        assertEquals("Add", screen.downloadText.getText().toString());
        assertEquals("\uf217", screen.downloadIcon.getText().toString());
        waitFor(() -> screen.appImage.getDrawable() != null);
    }

    @Test
    public void addPutsTheItemInTheDownloadList() throws Exception {
        AppDetailActivity screen = detail("4", true);
        screen.downloadButton.performClick();
        // The label reads Loading... while the add request is pending, then Download with the
        // download icon once the server accepts.
        assertEquals("Loading...", screen.downloadText.getText().toString());
        waitFor(() -> screen.downloadText.getText().toString().equals("Download"));
        assertEquals("\uf019", screen.downloadIcon.getText().toString());
        assertEquals("Application has been successfully added to your download list!", ShadowToast.getTextOfLatestToast());
        // The server's record confirms the item was stored as the first store_added entry.
        assertEquals("4", server.state.users.get("fsb000000001").getJSONArray("store_added").getString(0));
    }

    @Test
    public void downloadOpensTheAddressAndScreenshotsOpenTheViewer() throws Exception {
        // Marking item 5 as added before the screen opens makes its button download rather than
        // add.
        addedOnServer("5");
        AppDetailActivity screen = detail("5", true);
        assertEquals("Download", screen.downloadText.getText().toString());
        screen.downloadButton.performClick();
        // Downloading starts a VIEW intent on the app's address instead of fetching the file in
        // the app.
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://apps.example.com/5.apk", view.getDataString());

        waitFor(() -> screen.recyclerView.findViewHolderForAdapterPosition(0) != null);
        screen.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(ImageAttachActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Tapping the first screenshot fills AppState.attachedImages before opening the viewer;
        // its second entry is the item's second screenshot.
        assertEquals("store5_2", AppState.attachedImages.get(1).imgId);
    }

    @Test
    public void profitListsHistoryPagesRefreshesAndShowsTheTabs() throws Exception {
        MainActivity main = signedIn(null);
        main.profitIcon.performClick();
        waitFor(() -> page(main, ProfitFragment.class) != null && page(main, ProfitFragment.class).profitItems != null);
        ProfitFragment profit = page(main, ProfitFragment.class);
        // Each history row is read into title/value pairs; value3 spans two lines.
        assertEquals(10, profit.profitItems.size());
        assertEquals("Date and Time", profit.profitItems.get(0).title1);
        assertEquals("2026-01-01 10:30", profit.profitItems.get(0).value1);
        assertEquals("1.50", profit.profitItems.get(0).value2);
        assertEquals("Binary:\nDaily profit", profit.profitItems.get(0).value3);
        // Reaching the tenth row asks for the second page, for twelve rows in all.
        profit.profitRecycler.smoothScrollToPosition(9);
        waitFor(() -> profit.profitItems.size() == 12 && profit.progressBar.getVisibility() == View.GONE);

        FragmentManager tabs = profit.getChildFragmentManager();
        // The tabs live in the page's child fragment manager and fill in after the page does, so
        // they get their own wait.
        waitFor(() -> page(tabs, TotalProfitFragment.class) != null && page(tabs, TotalProfitFragment.class).totalProfitText != null);
        assertEquals("84.00", page(tabs, TotalProfitFragment.class).totalProfitText.getText().toString());
        assertEquals("1000", page(tabs, WalletFragment.class).walletText.getText().toString());
        // Tapping the total label moves the pager to index 1 and moves the circle marker from
        // wallet to total.
        profit.totalText.performClick();
        assertEquals(1, profit.pager.getCurrentItem());
        assertEquals(View.VISIBLE, profit.totalCircleText.getVisibility());
        assertEquals(View.GONE, profit.walletCircleText.getVisibility());

        // Scrolled to the top first, because a swipe refresh only begins when the list can't
        // scroll further up.
        profit.profitRecycler.scrollToPosition(0);
        waitFor(() -> !profit.refreshLayout.canChildScrollUp());
        pull(profit.refreshLayout);
        assertTrue(profit.refreshLayout.isRefreshing());
        // The spinner's animation, which never runs without drawing, ends by calling the page's listener.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(profit.refreshLayout)).onRefresh();
        // Refreshing goes back to the first ten rows. Paging from there must still send exactly
        // one request per drag.
        waitFor(() -> profit.profitItems.size() == 10 && profit.progressBar.getVisibility() == View.GONE);
        // Cleared so the count covers only the drag below.
        sent.clear();
        dragAtEnd(profit.profitRecycler);
        waitFor(() -> profit.profitItems.size() == 12 && profit.progressBar.getVisibility() == View.GONE);
        assertEquals(1, sent("profit"));
    }

    @Test
    public void profitTabsShowAgainOnASecondVisit() {
        MainActivity main = signedIn(null);
        main.profitIcon.performClick();
        waitFor(() -> page(main, ProfitFragment.class) != null && page(main, ProfitFragment.class).profitItems != null);
        // Leaving and coming back rebuilds the page. The checks below prove both tabs are attached
        // and shown again with their values.
        main.homeIcon.performClick();
        // Idling lets the switch to home finish before the profit page is opened again.
        shadowOf(Looper.getMainLooper()).idle();
        main.profitIcon.performClick();
        ProfitFragment profit = page(main, ProfitFragment.class);
        waitFor(() -> profit.progressBar.getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, profit.pager.getChildCount());
        FragmentManager tabs = profit.getChildFragmentManager();
        assertTrue(page(tabs, WalletFragment.class).walletText.isShown());
        assertEquals("1000", page(tabs, WalletFragment.class).walletText.getText().toString());
        assertTrue(page(tabs, TotalProfitFragment.class).totalProfitText.isShown());
        assertEquals("84.00", page(tabs, TotalProfitFragment.class).totalProfitText.getText().toString());
    }

    @Test
    public void expiredTokensAreRenewedAndTheRequestReplayed() {
        // The first shop and profit requests carry the stale token. They still return ten items
        // each, so the app renewed the token and replayed them.
        MainActivity main = signedIn("stale");
        AppStoreFragment shop = shop(main);
        assertEquals(10, shop.appList.size());
        main.profitIcon.performClick();
        waitFor(() -> page(main, ProfitFragment.class) != null && page(main, ProfitFragment.class).profitItems != null);
        assertEquals(10, page(main, ProfitFragment.class).profitItems.size());

        AppDetailActivity screen = detail("6", true);
        // The token is made stale again after the detail loaded, so only the add request meets it.
        prefs().edit().putString("token", "stale").commit();
        screen.downloadButton.performClick();
        waitFor(() -> screen.downloadText.getText().toString().equals("Download"));
        assertNotEquals("stale", prefs().getString("token", ""));
    }

    @Test
    public void refusalsShowTheServersMessageOrReturnToSplash() throws Exception {
        // An unknown app ID. loaded is false because the progress bar never hides, as the last
        // check confirms.
        AppDetailActivity unknown = detail("99", false);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Application not found!", ShadowToast.getTextOfLatestToast());

        // With items 4 and 2 already added, adding item 11 is refused for going over the 30 USDT
        // limit, and the label returns to Add.
        addedOnServer("4", "2");
        AppDetailActivity tooMuch = detail("11", true);
        tooMuch.downloadButton.performClick();
        waitFor(() -> tooMuch.downloadText.getText().toString().equals("Add"));
        assertEquals("You can add maximum 30 USDT to your download list!", ShadowToast.getTextOfLatestToast());

        MainActivity main = signedIn(null);
        // Blocking the user after sign-in makes the next request, the profit page's, be refused.
        server.state.users.get("fsb000000001").put("blocked", true);
        main.profitIcon.performClick();
        waitFor(() -> page(main, ProfitFragment.class) != null && main.isFinishing());
        // This refusal leaves an empty string as the stored user ID.
        assertEquals("", prefs().getString("user_id", null));
        Intent next;
        // Several activities may have been started, so the queue is read in order until the splash
        // appears. If it runs out, next is null and the check below fails.
        do {
            next = shadowOf(main).getNextStartedActivity();
        } while (next != null && !next.getComponent().getClassName().equals(SplashActivity.class.getName()));
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(View.VISIBLE, unknown.progressBar.getVisibility());
    }
}
