package com.company.fsb;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.api.ApiClient;

import app.attach.model.AppState;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import fsb.stub.StandInServer;
import fsb.stub.State;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the stand-in server in-process and points the app's server_url setting at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StandInServer server;
    /** The req_type of each request the app's queue took, and of each it has finished (reply delivered). */
    protected final List<String> sent = new CopyOnWriteArrayList<>(), finished = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        AppState.needsReload = false; // each test is a fresh start of the app, whose static state begins unset
        server = new StandInServer(State.load());
        System.setProperty("server_url", "http://127.0.0.1:" + server.start(0) + "/");
        ApiClient.requestQueue(RuntimeEnvironment.getApplication()).addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) sent.add(reqType(request));
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) finished.add(reqType(request));
        });
    }

    private static String reqType(Request<?> request) {
        try {
            byte[] body = request.getBody();
            return body == null ? "" : new JSONObject(new String(body, StandardCharsets.UTF_8)).optString("req_type");
        } catch (Exception e) {
            return "";
        }
    }

    /** The stand-in holds each reply of reqType until the latch returned is counted down, then answers 0104. */
    protected CountDownLatch holdThenClose(String reqType) {
        CountDownLatch answer = new CountDownLatch(1);
        server.on(reqType, false, (request, state) -> {
            answer.await(10, TimeUnit.SECONDS);
            throw new StandInServer.Failure("0104", "Session closed");
        });
        return answer;
    }

    /** How many requests of this req_type the app has sent. */
    protected long sent(String reqType) {
        return sent.stream().filter(reqType::equals).count();
    }

    @After
    public void stopServer() {
        // Cancelled requests are dropped at delivery, so no late reply reaches the next test.
        ApiClient.requestQueue(RuntimeEnvironment.getApplication()).cancelAll(request -> true);
        server.stop();
    }

    /** Runs the main looper until the condition holds (replies arrive there), for at most 10 s. */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
