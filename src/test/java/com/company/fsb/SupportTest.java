/*
 * Robolectric tests that drive SupportActivity against the in-process server that AppTest exposes
 * as server. Each test seeds tickets, images or user fields in server.state, writes the signed-in
 * user id and token into the "preference" shared preferences, builds the activity, and then checks
 * its fields, toasts, started intents and the server state. Robolectric never launches started
 * activities, so popups and the image viewer are built by hand from the recorded intents. The
 * static AppState.attachment carries a picked image from PopUpMessageActivity back to
 * SupportActivity and persists between steps of a test. The screen field holds the controller of
 * the latest open() so a test can pause and resume it.
 */
package com.company.fsb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.attach.model.AppState;
import app.attach.ui.ChatMessageAdapter;

import com.company.fsb.views.activity.ImageAttachActivity;
import com.company.fsb.views.activity.PopUpMessageActivity;
import com.company.fsb.views.activity.SplashActivity;
import com.company.fsb.views.activity.SupportActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class SupportTest extends AppTest {
    /**
     * User id shared by every seeded message, the stored preferences and the server-side checks on
     * have_message.
     */
    private static final String ROOT = "fsb000000001";
    /**
     * Set by each open() call; the second activity in expiredTokenIsRenewedAndUnknownUserSignsOut
     * is built directly, so this keeps the first one.
     */
    private ActivityController<SupportActivity> screen;

    /** Opens the support screen as the signed-in root user with the given token. */
    private SupportActivity open(String token) {
        // commit() writes synchronously, so the id and token are stored before setup() runs the
        // activity's create, start and resume.
        RuntimeEnvironment.getApplication().getSharedPreferences("preference", 0).edit()
                .putString("user_id", ROOT).putString("token", token).commit();
        screen = Robolectric.buildActivity(SupportActivity.class).setup();
        return screen.get();
    }

    private SupportActivity openLoaded() throws Exception {
        SupportActivity support = open(server.state.newToken());
        // The adapter being set and the progress bar hidden together mark the first page as
        // delivered; every test that reads tickets opens through here.
        waitFor(() -> support.ticketAdapter != null && support.progressBar.getVisibility() == View.GONE);
        return support;
    }

    /** Puts a message into the stand-in's tickets, as if sent earlier. */
    private void message(String name, boolean fromSupport, String text, String imgId) throws Exception {
        // The tickets array is created on first use and each call appends, so seed order is send
        // order and the last call is the newest message.
        if (!server.state.seed.has("tickets")) server.state.seed.put("tickets", new JSONArray());
        // img_ext is "jpg" only when an image id is given, so a message with image id "pic1"
        // refers to the server image "pic1.jpg".
        server.state.seed.getJSONArray("tickets").put(new JSONObject().put("user", ROOT).put("from_support", fromSupport)
                .put("date", "2024-05-01 10:00:00").put("name", name).put("text", text).put("seen", "0")
                .put("img_id", imgId).put("img_ext", imgId.isEmpty() ? "" : "jpg"));
    }

    private static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 40 by 30 blank bitmap compressed as JPEG at quality 90 gives real image bytes for
        // server images and picked files.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    private static String nextActivity(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next started
        // activity in turn.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void listsTicketsNewestAtTheBottomPageByPageAndClearsUnread() throws Exception {
        // Thirteen messages in all: twelve questions, then the answer as the newest; with pages of
        // ten this gives totalPages 2.
        for (int i = 1; i <= 12; i++) message("Root Introducer", false, "question " + i, "");
        message("Support", true, "answer", "");
        // Set to "1" so the assertion below can show that opening the screen resets it to "0".
        server.state.user(ROOT).put("have_message", "1");
        SupportActivity support = openLoaded();
        // The first page holds the newest ten, newest first: the answer, then questions 12 down to
        // 4.
        assertEquals(10, support.tickets.size());
        assertEquals("answer", support.tickets.get(0).text);
        assertEquals("\uF0E0", support.tickets.get(0).seenIcon);
        // The seconds of the seeded date are dropped for display.
        assertEquals("2024-05-01 10:00", support.tickets.get(0).date);
        assertEquals("0", server.state.user(ROOT).getString("have_message"));
        assertEquals(2, support.totalPages);
        RecyclerView list = support.supportList;
        // Position 9 is the last row of the first page, so the drag below starts with the list at
        // that end.
        list.scrollToPosition(9);
        waitFor(() -> list.findViewHolderForAdapterPosition(9) != null);
        long now = SystemClock.uptimeMillis();
        // A down, move and up sequence dragging 200 pixels over 20 ms makes the list go through
        // scroll state changes, which is what asks for the next page.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 100, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 100, 300, 0));
        waitFor(() -> support.progressBar.getVisibility() == View.GONE && support.tickets.size() > 10);
        // Runs any main-thread work still queued, so a late duplicate request would already be
        // counted below.
        ShadowLooper.idleMainLooper();
        // The drag changed the scroll state twice, but the page still loading is not asked for again.
        assertEquals(2, sent("ticket_list"));
        // The second page adds the three oldest after the first ten, newest first: question 3 at
        // index 10 down to question 1 at index 12.
        assertEquals(13, support.tickets.size());
        assertEquals("question 3", support.tickets.get(10).text);
        assertEquals("question 1", support.tickets.get(support.tickets.size() - 1).text);
    }

    @Test
    public void sendsTextWithAttachmentAndReloads() throws Exception {
        SupportActivity support = openLoaded();
        assertEquals(0, support.tickets.size());
        // Stands for an already picked image, Base64 without line breaks; a successful send must
        // upload it and clear it.
        AppState.attachment = android.util.Base64.encodeToString(jpeg(), android.util.Base64.NO_WRAP);
        support.messageInput.setText("My withdrawal is late");
        support.sendButton.performClick();
        // The button is hidden while the send is in flight and shown again only after the success
        // toast.
        assertEquals(View.INVISIBLE, support.sendButton.getVisibility());
        waitFor(() -> "Your message has been send successfully!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, support.sendButton.getVisibility());
        assertEquals("", support.messageInput.getText().toString());
        assertEquals("", AppState.attachment);
        waitFor(() -> support.tickets.size() == 1);
        assertEquals("My withdrawal is late", support.tickets.get(0).text);
        assertEquals("Root Introducer", support.tickets.get(0).name);
        // The upload is stored on the server under the new ticket's attachImgId plus ".jpg".
        assertTrue(server.state.images.containsKey(support.tickets.get(0).attachImgId + ".jpg"));
    }

    @Test
    public void emptyTextIsNotSent() throws Exception {
        SupportActivity support = openLoaded();
        // Text of only spaces counts as none: a toast is shown and the button never hides, so
        // nothing is sent.
        support.messageInput.setText("   ");
        support.sendButton.performClick();
        assertEquals("Text not entered!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, support.sendButton.getVisibility());
    }

    @Test
    public void paperclipPicksFromGalleryOrCameraAndTheBarDiscardsIt() throws Exception {
        SupportActivity support = openLoaded();
        support.attachButton.performClick();
        // The prompt intent is reused below to build two separate popups, one for each button.
        Intent prompt = shadowOf(support).getNextStartedActivity();
        assertEquals("Gallery", prompt.getStringExtra("btn_positive"));
        PopUpMessageActivity popup = Robolectric.buildActivity(PopUpMessageActivity.class, prompt).setup().get();
        popup.positiveButton.performClick();
        // receiveResult matches this recorded intent to deliver a result to the popup's
        // onActivityResult.
        Intent pick = shadowOf(popup).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Written to the cache dir so Uri.fromFile gives a file URI the popup can open.
        File picked = new File(popup.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(jpeg());
        }
        shadowOf(popup).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertTrue(popup.isFinishing());
        assertTrue(AppState.attachment.length() > 0);
        // The attachment bar is expected to appear only after the support screen goes through
        // pause and resume once the popup has set AppState.attachment.
        screen.pause().resume();
        assertEquals(View.VISIBLE, support.attachmentLayout.getVisibility());
        // Tapping the bar discards the picked image and hides the bar.
        support.attachmentLayout.performClick();
        assertEquals("", AppState.attachment);
        assertEquals(View.GONE, support.attachmentLayout.getVisibility());

        // Negative button is the camera path, which returns a bitmap in the "data" extra instead
        // of a URI.
        PopUpMessageActivity camera = Robolectric.buildActivity(PopUpMessageActivity.class, prompt).setup().get();
        camera.negativeButton.performClick();
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals("android.media.action.IMAGE_CAPTURE", capture.getAction());
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        assertTrue(camera.isFinishing());
        assertTrue(AppState.attachment.length() > 0);
    }

    @Test
    public void pickerReportsNoImageBadImageAndUnreadableFile() throws Exception {
        SupportActivity support = openLoaded();
        support.attachButton.performClick();
        PopUpMessageActivity popup = Robolectric.buildActivity(PopUpMessageActivity.class, shadowOf(support).getNextStartedActivity()).setup().get();
        popup.positiveButton.performClick();
        Intent pick = shadowOf(popup).getNextStartedActivityForResult().intent;
        // A null result intent means no image and gives its own toast, not the error one.
        shadowOf(popup).receiveResult(pick, Activity.RESULT_OK, null);
        assertEquals("No image selected!", ShadowToast.getTextOfLatestToast());
        // By default Robolectric's BitmapFactory decodes any bytes into a bitmap; turned off, the
        // text file below decodes to null and reaches the "err" toast.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        File notImage = new File(popup.getCacheDir(), "notes.txt");
        try (FileOutputStream out = new FileOutputStream(notImage)) {
            out.write("not an image".getBytes());
        }
        shadowOf(popup).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notImage)));
        assertEquals("err", ShadowToast.getTextOfLatestToast());
        // A URI to a file that does not exist gives "Error loading image!".
        shadowOf(popup).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(popup.getCacheDir(), "gone.jpg"))));
        assertEquals("Error loading image!", ShadowToast.getTextOfLatestToast());
        // A photo that can't be written (a folder stands where it goes) is reported the same way.
        new File(popup.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "tmp.jpg").mkdirs();
        // Cleared because the previous toast has the same text, so the check below can only pass
        // on a toast from the camera path.
        ShadowToast.reset();
        popup.negativeButton.performClick();
        Intent capture = shadowOf(popup).getNextStartedActivityForResult().intent;
        shadowOf(popup).receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        assertEquals("Error loading image!", ShadowToast.getTextOfLatestToast());
        assertEquals("", AppState.attachment);
        // On failure the popup stays open and no attachment is set.
        assertTrue(!popup.isFinishing());
    }

    @Test
    public void messageImageShowsAndOpensInTheViewer() throws Exception {
        // The message below refers to this image by id "pic1".
        server.state.images.put("pic1.jpg", jpeg());
        message("Root Introducer", false, "see screenshot", "pic1");
        message("Support", true, "thanks", "");
        SupportActivity support = openLoaded();
        RecyclerView list = support.supportList;
        // Newest first: position 0 is "thanks" with no image, position 1 the message with the
        // screenshot.
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        ChatMessageAdapter.ChatMessageViewHolder withImage = (ChatMessageAdapter.ChatMessageViewHolder) list.findViewHolderForAdapterPosition(1);
        ChatMessageAdapter.ChatMessageViewHolder plain = (ChatMessageAdapter.ChatMessageViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals(View.GONE, plain.messageImage.getVisibility());
        assertEquals(View.GONE, plain.attachIcon.getVisibility());
        assertEquals(View.VISIBLE, withImage.messageImage.getVisibility());
        waitFor(() -> withImage.messageImage.getDrawable() != null);
        // A recycled row bound to a message without an image hides the image again.
        support.ticketAdapter.onBindViewHolder(withImage, 0);
        assertEquals(View.GONE, withImage.messageImage.getVisibility());
        support.ticketAdapter.onBindViewHolder(withImage, 1);
        withImage.attachIcon.performClick();
        Intent viewer = shadowOf(support).getNextStartedActivity();
        assertEquals(ImageAttachActivity.class.getName(), viewer.getComponent().getClassName());
        ImageAttachActivity images = Robolectric.buildActivity(ImageAttachActivity.class, viewer).setup().get();
        // The viewer gets exactly the one image of the tapped message.
        assertEquals(1, images.imageRecyclerView.getAdapter().getItemCount());
        waitFor(() -> images.imageRecyclerView.findViewHolderForAdapterPosition(0) != null);
        ImageView shown = images.imageRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_attach);
        waitFor(() -> shown.getDrawable() != null);
        images.findViewById(R.id.ic_back).performClick();
        assertTrue(images.isFinishing());
    }

    @Test
    public void expiredTokenIsRenewedAndUnknownUserSignsOut() throws Exception {
        message("Support", true, "hello", "");
        // The token was never issued by the server, yet the list still loads.
        SupportActivity support = open("stale-token");
        waitFor(() -> support.ticketAdapter != null);
        assertEquals("hello", support.tickets.get(0).text);

        // A user id the server does not know, with a valid token, must end the session.
        RuntimeEnvironment.getApplication().getSharedPreferences("preference", 0).edit()
                .putString("user_id", "fsb999999999").putString("token", server.state.newToken()).commit();
        SupportActivity stranger = Robolectric.buildActivity(SupportActivity.class).setup().get();
        waitFor(() -> stranger.isFinishing());
        assertEquals(SplashActivity.class.getName(), nextActivity(stranger));
        // The stored user id is cleared to "" besides returning to SplashActivity.
        assertEquals("", stranger.sessionStore.getUserId());
    }
}
