/*
 * Robolectric tests cover the profile screen opened from MainActivity: the header, tab switching,
 * the details tab, each edit form, sign-out and session handling, all against server.state from
 * AppTest. openProfile stores a user id and token in preferences, builds Main, taps the profile
 * icon and waits for ProfileFragment and its pager. Form tests fill fields, tap a save button and
 * wait for the expected toast. They then check the user record, preferences, cleared fields or the
 * last recorded mail. Some tests end by advancing the main looper to see a delayed restart, or by
 * building the next activity from the intent just started.
 */
package com.company.fsb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.account.callbacks.ProfileEditFragment;
import app.account.callbacks.ProfileFragment;
import app.account.callbacks.ProfileDetailsFragment;
import app.attach.model.AppState;

import com.company.fsb.views.activity.AppLockActivity;
import com.company.fsb.views.activity.MainActivity;
import com.company.fsb.views.activity.PopUpMessageActivity;
import com.company.fsb.views.activity.SplashActivity;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The profile page: details, the edit forms and sign-out, against the stand-in. */
public class ProfileTest extends AppTest {
    private static final String ROOT = "fsb000000001";
    /**
     * main and profile are overwritten by each openProfile call and used by the steps that follow.
     */
    private MainActivity main;
    private ProfileFragment profile;

    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("preference", Context.MODE_PRIVATE);
    }

    private JSONObject root() {
        return server.state.users.get(ROOT);
    }

    /** Signed in as root with a fresh token; opens Main and taps the profile icon. */
    private ProfileFragment openProfile(String token) {
        // The token may be fresh or stale, depending on the caller. The header name checked later
        // is the user_name stored here.
        prefs().edit().putString("user_id", ROOT).putString("token", token).putString("user_name", "Root Introducer")
                .putString("user_type", "2").apply();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.profile_icon).performClick();
        // Waits for the fragment, then its pager adapter, because both appear only after fragment
        // transactions run.
        waitFor(() -> find(main.getSupportFragmentManager(), ProfileFragment.class) != null);
        profile = find(main.getSupportFragmentManager(), ProfileFragment.class);
        waitFor(() -> profile.viewPager.getAdapter() != null);
        return profile;
    }

    /**
     * Returns the first attached fragment of the type, or null, which the waits read as "not yet".
     */
    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        return null;
    }

    /**
     * Opens the profile with a fresh token, switches to the edit tab (pager page 1) and returns
     * that page's fragment.
     */
    private ProfileEditFragment openEdit() {
        openProfile(server.state.newToken());
        profile.edit_tab.performClick();
        waitFor(() -> find(profile.getChildFragmentManager(), ProfileEditFragment.class) != null);
        return find(profile.getChildFragmentManager(), ProfileEditFragment.class);
    }

    private void tapAndSee(View button, String message) {
        // Clearing the last toast first stops an earlier identical message from satisfying the
        // wait.
        ShadowToast.reset();
        button.performClick();
        waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void type(EditText field, String text) {
        field.setText(text);
    }

    private String lastMail() {
        // Index 1 of the most recent mail entry is its body.
        return server.state.mails.get(server.state.mails.size() - 1)[1];
    }

    @Test
    public void profilePageShowsUserAndSwitchesTabs() {
        openProfile(server.state.newToken());
        assertEquals("Root Introducer", profile.userNameText.getText().toString());
        assertEquals(ROOT, profile.userIdText.getText().toString());
        assertEquals(View.VISIBLE, profile.viewPager.getVisibility());
        // The selected tab's icon and text use startGradient and the others white. Pages are 0
        // profile, 1 edit and 2 plan.
        int purple = main.getResources().getColor(R.color.startGradient);
        int white = main.getResources().getColor(R.color.white);
        profile.edit_tab.performClick();
        assertEquals(1, profile.viewPager.getCurrentItem());
        assertEquals(purple, profile.edit_icon.getCurrentTextColor());
        assertEquals(white, profile.profile_icon.getCurrentTextColor());
        profile.plan_tab.performClick();
        assertEquals(2, profile.viewPager.getCurrentItem());
        assertEquals(purple, profile.plan_text.getCurrentTextColor());
        assertEquals(white, profile.edit_text.getCurrentTextColor());
        // Moving the pager directly also updates the highlight, not only tab clicks.
        profile.viewPager.setCurrentItem(0);
        assertEquals(purple, profile.profile_icon.getCurrentTextColor());
        assertEquals(white, profile.plan_icon.getCurrentTextColor());
    }

    @Test
    public void profileTabShowsTheRecord() throws Exception {
        // Plans of "0" are hidden and the others shown as given. The introducer's name shown is
        // taken from the server's record for fsb000000201.
        root().put("wallet_erc20", "0xERC").put("wallet_trc20", "TTRC").put("cost", "300").put("binary_plan", "0")
                .put("left_plan", "Left 200").put("right_plan", "0").put("introducer", "fsb000000201")
                .put("update_history", new JSONArray().put(new JSONObject().put("date", "2024-05-01 10:20:30")
                        .put("reason", "Left plan").put("amount", "200").put("detail", "Tether")));
        openProfile(server.state.newToken());
        waitFor(() -> find(profile.getChildFragmentManager(), ProfileDetailsFragment.class) != null);
        View page = find(profile.getChildFragmentManager(), ProfileDetailsFragment.class).getView();
        assertEquals("5550001", text(page, R.id.profile_phone_number));
        assertEquals("root@example.com", text(page, R.id.profile_email));
        assertEquals("0xERC", text(page, R.id.profile_wallet_erc));
        assertEquals("TTRC", text(page, R.id.profile_wallet_trc));
        assertEquals("Plan Normal", text(page, R.id.profile_introducer_name));
        assertEquals("fsb000000201", text(page, R.id.profile_introducer_id));
        assertEquals("300", text(page, R.id.profile_register_cost));
        assertEquals("Left 200", text(page, R.id.profile_left_hand_plan));
        // The binary and right plans are "0", so their rows are GONE.
        assertEquals(View.GONE, page.findViewById(R.id.ll_profile_binary_plan).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ll_profile_right_hand_plan).getVisibility());
        RecyclerView history = page.findViewById(R.id.rv_profile_profile);
        // The history list creates its row only after measure and layout.
        history.measure(0, 0);
        history.layout(0, 0, 1000, 2000);
        assertEquals(1, history.getAdapter().getItemCount());
        View row = history.getChildAt(0);
        // The row shows the date to the minute. row.toString() is the failure message, so a miss
        // names the row checked.
        assertTrue(row.toString(), viewTexts(row).contains("2024-05-01 10:20"));
        assertTrue(viewTexts(row).contains("Left plan"));
    }

    @Test
    public void editInformationSavesNamePhoneAndPassword() throws Exception {
        ProfileEditFragment edit = openEdit();
        assertEquals("5550001", edit.phoneEdit.getText().toString());
        // A single space counts as empty, so the name is checked after trimming.
        type(edit.fullNameEdit, " ");
        tapAndSee(edit.profileSaveButton, "Full name can not be empty!");
        type(edit.fullNameEdit, "New Name");
        type(edit.phoneEdit, "");
        tapAndSee(edit.profileSaveButton, "Phone number can not be empty!");
        type(edit.phoneEdit, "5559999");
        type(edit.newPasswordEdit, "newpass");
        // The new name, phone and password reach the server record, AppState.profileData and the
        // user_name preference, and the new-password field is cleared.
        tapAndSee(edit.profileSaveButton, "Your changes has been saved successfully");
        assertEquals("New Name", root().getString("name"));
        assertEquals("5559999", root().getString("phone"));
        assertEquals("newpass", root().getString("password"));
        assertEquals("5559999", AppState.profileData.phone);
        assertEquals("New Name", prefs().getString("user_name", ""));
        assertEquals("", edit.newPasswordEdit.getText().toString());
        // After 4 seconds of looper time, MainActivity is started again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editLoginTypeNeedsASixDigitPin() {
        ProfileEditFragment edit = openEdit();
        Spinner types = edit.loginTypeSpinner;
        // Login type 2 shows the PIN field; setting position 0 below hides it again.
        types.setSelection(2);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, edit.loginPinEdit.getVisibility());
        type(edit.loginPinEdit, "");
        tapAndSee(edit.loginTypeSaveButton, "Login Pin can not be empty!");
        type(edit.loginPinEdit, "12345");
        // The PIN must be exactly 6 digits: 12345 fails on length and 12a456 on the letter.
        tapAndSee(edit.loginTypeSaveButton, "Login Pin should be 6 digit number!");
        type(edit.loginPinEdit, "12a456");
        tapAndSee(edit.loginTypeSaveButton, "Login Pin should be 6 digit number!");
        type(edit.loginPinEdit, "654321");
        tapAndSee(edit.loginTypeSaveButton, "Your changes have been saved successfully");
        assertEquals(2, prefs().getInt("login_type", 0));
        assertEquals("654321", prefs().getString("login_pin", ""));
        // With login_type 2 stored, a new SplashActivity opens AppLockActivity.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(AppLockActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        types.setSelection(0);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, edit.loginPinEdit.getVisibility());
    }

    @Test
    public void editEmailWithActivationCode() throws Exception {
        ProfileEditFragment edit = openEdit();
        // The checks run in order: empty pin, 6 digits, then empty email.
        tapAndSee(edit.emailChangeButton, "Security Pin can not be empty!");
        type(edit.emailPinEdit, "1234");
        tapAndSee(edit.emailChangeButton, "Security Pin should be 6 digit number!");
        type(edit.emailPinEdit, "123456");
        tapAndSee(edit.emailChangeButton, "Email address can not be empty!");
        type(edit.newEmailEdit, "new@example.com");
        // After the code is sent the form switches to code entry: the pin field is retitled and
        // the email field hides.
        tapAndSee(edit.emailChangeButton, "Activation code has been send to your email!");
        assertEquals("Activation code", edit.securityPinTitle.getText().toString());
        assertEquals(View.GONE, edit.newEmailEdit.getVisibility());
        // The code is the digits of the last mail body. The wrong code is another 6-digit string
        // chosen so it can never equal the real one.
        String code = lastMail().replaceAll("\\D", "");
        type(edit.emailPinEdit, code.equals("000000") ? "111111" : "000000");
        tapAndSee(edit.emailChangeButton, "Activation code is wrong!");
        type(edit.emailPinEdit, code);
        tapAndSee(edit.emailChangeButton, "Your email has been successfully changed!");
        // The correct code changes the mail on the server and shows the email field again.
        assertEquals("new@example.com", root().getString("mail"));
        assertEquals(View.VISIBLE, edit.newEmailEdit.getVisibility());
    }

    @Test
    public void editWalletAddressesNeedTheSecurityPin() throws Exception {
        ProfileEditFragment edit = openEdit();
        // The empty address is caught before the pin is checked against the stored one; 999999
        // fails only once the address is filled.
        tapAndSee(edit.ercChangeButton, "Security Pin can not be empty!");
        type(edit.ercPinEdit, "123456");
        tapAndSee(edit.ercChangeButton, "Wallet address can not be empty!");
        type(edit.walletAddressEdit, "0xNEW");
        type(edit.ercPinEdit, "999999");
        tapAndSee(edit.ercChangeButton, "Security pin is wrong!");
        type(edit.ercPinEdit, "123456");
        tapAndSee(edit.ercChangeButton, "Your wallet address has been successfully changed!");
        assertEquals("0xNEW", root().getString("wallet_erc20"));
        assertEquals("", edit.walletAddressEdit.getText().toString());

        // The trc form applies the same pin format and address checks, and 123456 is accepted as
        // for erc.
        type(edit.trcPinEdit, "12345");
        tapAndSee(edit.trcChangeButton, "Security Pin should be 6 digit number!");
        type(edit.trcPinEdit, "123456");
        tapAndSee(edit.trcChangeButton, "Wallet address can not be empty!");
        type(edit.trcAddressEdit, "TNEW");
        tapAndSee(edit.trcChangeButton, "Your wallet address has been successfully changed!");
        assertEquals("TNEW", root().getString("wallet_trc20"));
    }

    @Test
    public void editSecurityPinMailsANewOne() throws Exception {
        ProfileEditFragment edit = openEdit();
        // The field named newSecurityPinEdit takes the account password here. A wrong one is
        // refused; the right one mails a new pin and clears the field.
        tapAndSee(edit.passwordChangeButton, "Password can not be empty!");
        type(edit.newSecurityPinEdit, "wrong");
        tapAndSee(edit.passwordChangeButton, "Password is wrong!");
        type(edit.newSecurityPinEdit, "rootpass");
        tapAndSee(edit.passwordChangeButton, "New Security pin has been send to your email!");
        assertEquals("", edit.newSecurityPinEdit.getText().toString());
        // The mail body ends with the pin now stored on the user, and it goes to the user's own
        // mail address.
        assertTrue(lastMail().endsWith(root().getString("pin")));
        assertEquals("root@example.com", server.state.mails.get(server.state.mails.size() - 1)[0]);
    }

    @Test
    public void signOutAsksFirst() {
        openProfile(server.state.newToken());
        profile.exit_app.performClick();
        // Sign-out only opens a popup of type "out" and changes nothing yet.
        Intent popup = shadowOf(main).getNextStartedActivity();
        assertEquals(PopUpMessageActivity.class.getName(), popup.getComponent().getClassName());
        assertEquals("out", popup.getStringExtra("type"));

        PopUpMessageActivity no = Robolectric.buildActivity(PopUpMessageActivity.class, popup).setup().get();
        // btn_positive carries "No": it finishes the popup and keeps the stored user id.
        TextView noButton = no.findViewById(R.id.btn_positive);
        assertEquals("No", noButton.getText().toString());
        noButton.performClick();
        assertTrue(no.isFinishing());
        assertEquals(ROOT, prefs().getString("user_id", ""));

        PopUpMessageActivity yes = Robolectric.buildActivity(PopUpMessageActivity.class, popup).setup().get();
        // btn_negative carries "Yes": it clears user_id and starts SplashActivity, which then
        // shows the sign-in/register block.
        TextView yesButton = yes.findViewById(R.id.btn_negative);
        assertEquals("Yes", yesButton.getText().toString());
        yesButton.performClick();
        assertEquals("", prefs().getString("user_id", "x"));
        Intent splash = shadowOf(yes).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        SplashActivity started = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        waitFor(() -> started.findViewById(R.id.ll_sign_in_register).getVisibility() == View.VISIBLE);
    }

    @Test
    public void expiredTokenIsRenewedAndUnknownUserGoesToSplash() throws Exception {
        // Opening with a stale token leaves a different token stored, and the details tab still
        // loads.
        openProfile("stale-token");
        assertTrue(!"stale-token".equals(prefs().getString("token", "")));
        waitFor(() -> find(profile.getChildFragmentManager(), ProfileDetailsFragment.class) != null);

        ProfileEditFragment edit = openEdit();
        // The token goes stale again during editing, and the security pin change still succeeds.
        prefs().edit().putString("token", "stale-token").apply();
        type(edit.newSecurityPinEdit, "rootpass");
        tapAndSee(edit.passwordChangeButton, "New Security pin has been send to your email!");

        // With the user removed from the server, the next save clears user_id and opens
        // SplashActivity.
        server.state.users.remove(ROOT);
        type(edit.phoneEdit, "5551111");
        edit.profileSaveButton.performClick();
        waitFor(() -> "".equals(prefs().getString("user_id", "x")));
        assertEquals(SplashActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingBeforeTheProfileAnswersIsQuiet() {
        // holdThenClose gives a latch for the profile request, released only after the activity is
        // destroyed, so the answer arrives with no screen left. The test asserts nothing more than
        // that the request reaches finished.
        CountDownLatch answer = holdThenClose("profile");
        prefs().edit().putString("user_id", ROOT).putString("token", server.state.newToken()).putString("user_type", "2").apply();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        screen.get().profileIcon.performClick();
        // Waits until exactly one profile request has gone out before tearing the screen down.
        waitFor(() -> sent("profile") == 1);
        screen.pause().stop().destroy();
        answer.countDown();
        waitFor(() -> finished.contains("profile"));
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Walks the view tree depth first and joins every TextView's text, ending each child with '|',
     * so contains() can find a value anywhere in a row. Views that are neither text nor groups add
     * an empty entry.
     */
    private static String viewTexts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder all = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) all.append(viewTexts(group.getChildAt(i))).append('|');
        }
        return all.toString();
    }
}
