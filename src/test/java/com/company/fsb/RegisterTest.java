/*
 * Drives the three-step registration screen through Robolectric, using the server object inherited
 * from AppTest. Step one checks an introducer ID. Step two checks an e-mail and has payment detail
 * mailed. Step three validates the payment form and creates the user. Most tests reach a step
 * through open() and atStepThree(), which click through the screens as a user would. Results are
 * then read from the activity's views and toasts and from server.state, whose users, registrations
 * and mails record what the app sent. Tests that change server.state or the server_url property do
 * so before the clicks that depend on them.
 */
package com.company.fsb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.company.fsb.views.activity.MainActivity;
import com.company.fsb.views.activity.RegisterActivity;
import com.company.fsb.views.activity.SignInActivity;
import com.company.fsb.views.activity.SplashActivity;


import fsb.stub.StandInServer;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class RegisterTest extends AppTest {
    /**
     * A transaction ID in the accepted format. registerChecksInOrder shows the short 0x12 being
     * refused where this value passes, so registration tests can get past the format check with
     * it.
     */
    private static final String TX = "0x5f2c8e1b7a9d4c3e6f0a1b2c3d4e5f60718293a4b5c6d7e8f9a0b1c2d3e4f5a6";

    /** Opens the screen as the app does: splash, then its register button. */
    private RegisterActivity open() {
        // setup() takes the splash through create, start and resume. Its register button is only
        // clicked once the sign-in/register block is shown.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> splash.signInRegisterLayout.getVisibility() == View.VISIBLE);
        splash.registerSplashButton.performClick();
        // The intent the splash asked to start is reused, so the register screen receives whatever
        // extras the app passes on.
        Intent intent = shadowOf(splash).getNextStartedActivity();
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        // finished comes from AppTest. registerChecksInOrder shows this wait also ends when the
        // server refuses the cost request. So the spinners are filled, or left empty, before any
        // test reads them.
        waitFor(() -> finished.contains("register_cost"));
        return activity;
    }

    private void toastAfterClick(View button, String text) {
        // Clearing first means a toast left from an earlier click cannot satisfy the wait below,
        // so each call checks only the message this click produced.
        ShadowToast.reset();
        button.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    private RegisterActivity atStepThree() {
        // Uses the root introducer, whose type lets step three show the position choice.
        return atStepThree("fsb000000001");
    }

    /**
     * Fills step one with the given introducer and step two with an e-mail, waiting for each
     * layout to appear. The registration record this creates on the server is where later tests
     * read the approval code from.
     */
    private RegisterActivity atStepThree(String introducer) {
        RegisterActivity activity = open();
        activity.introducerInput.setText(introducer);
        activity.stepButton.performClick();
        waitFor(() -> activity.stepTwoLayout.getVisibility() == View.VISIBLE);
        // The spaces around the address are deliberate: a test below expects registeredEmail to
        // hold it without them.
        activity.emailInput.setText(" new@example.com ");
        activity.getPaymentBtn.performClick();
        waitFor(() -> activity.stepThreeLayout.getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void openingListsPackagesAndPositions() {
        RegisterActivity activity = open();
        // Three cost packages and six positions come from the cost request that open() waits on;
        // index 5 is the last position.
        assertEquals(3, activity.costSpinner.getAdapter().getCount());
        assertEquals("Starter 100 USDT", activity.costSpinner.getAdapter().getItem(0));
        assertEquals(6, activity.positionSpinner.getAdapter().getCount());
        assertEquals("Right of right", activity.positionSpinner.getAdapter().getItem(5));
    }

    @Test
    public void introducerOpensStepTwoAndWrongIntroducerGoesBack() {
        RegisterActivity activity = open();
        activity.introducerInput.setText("fsb000000001");
        activity.stepButton.performClick();
        // Checked before waiting, while the introducer request is still in flight, so the button
        // still shows its loading label.
        assertEquals("loading...", activity.stepButton.getText().toString());
        waitFor(() -> activity.stepTwoLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.stepOneLayout.getVisibility());
        assertEquals("Next step", activity.stepButton.getText().toString());
        // Step two is labelled with the introducer's name and ID as the server returned them.
        assertEquals("Root Introducer (fsb000000001)", activity.introducerEmailTv.getText().toString());
        // Going back keeps the typed ID, so the user only has to correct it.
        activity.wrongIntroducerTv.performClick();
        assertEquals(View.VISIBLE, activity.stepOneLayout.getVisibility());
        assertEquals(View.GONE, activity.stepTwoLayout.getVisibility());
        assertEquals("fsb000000001", activity.introducerInput.getText().toString());
    }

    @Test
    public void introducerChecks() {
        RegisterActivity activity = open();
        // Checks run in order: empty input, then shape, then lookup. An ID that is too short and
        // one without the fsb prefix both get the invalid message. fsb999999999 has the shape of
        // issued IDs but no matching user, so it alone is reported as not found.
        toastAfterClick(activity.stepButton, "Introducer ID not entered!");
        activity.introducerInput.setText("fsb00001");
        toastAfterClick(activity.stepButton, "Introducer ID you entered is invalid!");
        activity.introducerInput.setText("abc000000001");
        toastAfterClick(activity.stepButton, "Introducer ID you entered is invalid!");
        activity.introducerInput.setText("fsb999999999");
        toastAfterClick(activity.stepButton, "Introducer ID not found!");
        // After a refusal the screen stays on step one and the button label is restored from its
        // loading text.
        assertEquals(View.VISIBLE, activity.stepOneLayout.getVisibility());
        assertEquals("Next step", activity.stepButton.getText().toString());
    }

    @Test
    public void emailOpensStepThreeWithPositionAndMailsPaymentDetail() {
        RegisterActivity activity = atStepThree();
        assertEquals(View.VISIBLE, activity.positionSpinner.getVisibility());
        // The leading and trailing spaces typed in atStepThree have been removed.
        assertEquals("new@example.com", activity.registeredEmail);
        // The newest mail goes to the new address and carries the approval code stored for it in
        // registrations. Each mail is an array of recipient, then text.
        String[] mail = server.state.mails.get(server.state.mails.size() - 1);
        assertEquals("new@example.com", mail[0]);
        assertTrue(mail[1].contains(server.state.registrations.get("new@example.com").optString("approval")));
    }

    @Test
    public void introducerWithoutBinaryPlanHidesThePosition() throws Exception {
        // A type "1" user is added to server.state before the screen opens, so the introducer
        // lookup returns it. Such an introducer leaves both the position spinner and its label
        // hidden.
        server.state.users.put("fsb000000301", new JSONObject().put("id", "fsb000000301").put("name", "Normal Member").put("type", "1"));
        RegisterActivity activity = atStepThree("fsb000000301");
        assertEquals(View.GONE, activity.positionSpinner.getVisibility());
        assertEquals(View.GONE, activity.selectPositionTv.getVisibility());
    }

    @Test
    public void emailChecks() {
        RegisterActivity activity = open();
        activity.introducerInput.setText("fsb000000001");
        activity.stepButton.performClick();
        waitFor(() -> activity.stepTwoLayout.getVisibility() == View.VISIBLE);
        // Checks run empty, then format (nothing after the @), then whether the server already
        // holds the address. Each refusal keeps step three hidden and restores the button label.
        toastAfterClick(activity.getPaymentBtn, "E-mail not entered!");
        activity.emailInput.setText("new@");
        toastAfterClick(activity.getPaymentBtn, "E-mail you entered is invalid!");
        activity.emailInput.setText("ROOT@example.com");
        toastAfterClick(activity.getPaymentBtn, "This e-mail is already registered!");
        assertEquals(View.GONE, activity.stepThreeLayout.getVisibility());
        assertEquals("Get payment detail", activity.getPaymentBtn.getText().toString());
    }

    @Test
    public void registeringCreatesUserMailsItAndOpensSignIn() throws Exception {
        RegisterActivity activity = atStepThree();
        // The real approval code is read from the server's registration record, so the form passes
        // the approval check.
        String approval = server.state.registrations.get("new@example.com").getString("approval");
        activity.fullNameInput.setText("New Member");
        activity.transactionIdInput.setText(TX);
        activity.paymentApprovalInput.setText(approval);
        // Index 1 of each spinner. The created user gets plan "Standard 500 USDT" and hand "2", so
        // the stored hand is the position index plus one.
        activity.costSpinner.setSelection(1);
        activity.positionSpinner.setSelection(1);
        activity.termsCheckBox.setChecked(true);
        // Every field is valid, so the click reaches the server and the success toast appears. The
        // button label then returns to Register.
        toastAfterClick(activity.payButton, "Registration completed! Your user ID and password have been send to your E-mail.");
        assertEquals("Register", activity.payButton.getText().toString());
        JSONObject user = null;
        // The new user is found by mail because its ID is generated. If none matches, user stays
        // null and the next line throws.
        for (JSONObject u : server.state.users.values()) if (u.optString("mail").equals("new@example.com")) user = u;
        assertTrue(user.getString("id").matches("fsb\\d{9}"));
        assertEquals("fsb000000001", user.getString("introducer"));
        assertEquals("2", user.getString("hand"));
        assertEquals("Standard 500 USDT", user.getString("plan"));
        String[] mail = server.state.mails.get(server.state.mails.size() - 1);
        // The confirmation mail must include both the generated ID and the password.
        assertTrue(mail[1].contains(user.getString("id")) && mail[1].contains(user.getString("password")));
        // Sign-in is not opened at once. Only after the main looper idles four seconds is the
        // SignIn intent present and the register screen finishing.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        ShadowLooper.idleMainLooper(4000, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Signing in with the mailed credentials proves the server stored a usable account. The
        // sign-in finishes, opens the main screen and saves the ID under user_id.
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, next).setup().get();
        signIn.userNameInput.setText(user.getString("id"));
        signIn.passwordInput.setText(user.getString("password"));
        signIn.signInButton.performClick();
        waitFor(signIn::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(signIn).getNextStartedActivity().getComponent().getClassName());
        assertEquals(user.getString("id"), signIn.getSharedPreferences("preference", 0).getString("user_id", ""));
    }

    @Test
    public void registerChecksInOrder() {
        RegisterActivity activity = atStepThree();
        // Each fix uncovers the next check in turn: name; transaction ID, empty then malformed;
        // approval, empty then the five-digit 12345; terms; and only then the server's comparison
        // of the code.
        toastAfterClick(activity.payButton, "Full name not entered!");
        activity.fullNameInput.setText("New Member");
        toastAfterClick(activity.payButton, "Transaction ID not entered!");
        activity.transactionIdInput.setText("0x12");
        toastAfterClick(activity.payButton, "Transaction ID you entered is invalid!");
        activity.transactionIdInput.setText(TX);
        toastAfterClick(activity.payButton, "Payment approval not entered!");
        activity.paymentApprovalInput.setText("12345");
        toastAfterClick(activity.payButton, "Payment approval you entered is invalid!");
        // Picks a six-digit code that is sure to differ from the real one: 111111 if the server's
        // code is 000000, otherwise 000000.
        activity.paymentApprovalInput.setText("000000".equals(server.state.registrations.get("new@example.com").optString("approval")) ? "111111" : "000000");
        toastAfterClick(activity.payButton, "Please accept terms to register");
        activity.termsCheckBox.setChecked(true);
        // Terms are checked before the code is compared, so the wrong code is only reported once
        // the box is ticked.
        toastAfterClick(activity.payButton, "Payment approval you entered is wrong!");
        assertEquals(View.VISIBLE, activity.stepThreeLayout.getVisibility());

        // A refused cost list leaves no cost to pick.
        server.on("register_cost", false, (request, state) -> {
            throw new StandInServer.Failure("0009", "Try again later");
        });
        RegisterActivity unloaded = atStepThree();
        unloaded.fullNameInput.setText("New Member");
        unloaded.transactionIdInput.setText(TX);
        // 123456 is well formed, so validation reaches the cost check. That check fails because
        // the spinner has nothing selected.
        unloaded.paymentApprovalInput.setText("123456");
        unloaded.termsCheckBox.setChecked(true);
        toastAfterClick(unloaded.payButton, "Register cost not selected!");
    }

    @Test
    public void resendPaymentIdMailsRegistrationInformation() {
        RegisterActivity activity = atStepThree();
        // The count before the click is the index the new mail must take.
        int mails = server.state.mails.size();
        toastAfterClick(activity.resendPaymentBtn, "Registration information has been send to your mail!");
        assertEquals(mails + 1, server.state.mails.size());
        // The added mail is addressed to the e-mail registered in step two.
        assertEquals("new@example.com", server.state.mails.get(mails)[0]);
    }

    @Test
    public void expiredTokenIsRenewedAndTheStepRetried() {
        RegisterActivity activity = open();
        // The token is replaced after open(), so only the introducer request carries the stale
        // value. Step two still opens, and a different token is stored afterward.
        activity.getSharedPreferences("preference", 0).edit().putString("token", "stale").commit();
        activity.introducerInput.setText("fsb000000001");
        activity.stepButton.performClick();
        waitFor(() -> activity.stepTwoLayout.getVisibility() == View.VISIBLE);
        assertNotEquals("stale", activity.getSharedPreferences("preference", 0).getString("token", ""));
    }

    @Test
    public void unreachableServerShowsMessageAndRestarts() {
        RegisterActivity activity = open();
        // Pointing at port 1 on the loopback address makes the connection fail. Because the
        // property is set after open(), only the introducer request is affected.
        System.setProperty("server_url", "http://127.0.0.1:1/");
        activity.introducerInput.setText("fsb000000001");
        toastAfterClick(activity.stepButton, "Can't connect to server! please check your internet connection.");
        // The return to the splash comes later than the toast; idling four seconds lets it run.
        ShadowLooper.idleMainLooper(4000, TimeUnit.MILLISECONDS);
        assertEquals(SplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
