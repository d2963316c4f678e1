package com.syritix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.syritix.Util.AppController;
import com.syritix.app.R;
import com.syritix.stub.SchoolServer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the replacement server for each test and points the app's request queue at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class SchoolTest {
    protected SchoolServer server;

    @Before
    public void startServer() throws Exception {
        server = SchoolServer.start(0, SchoolServer.DEFAULT_DATA);
        System.setProperty("school.server", server.url());
    }

    @After
    public void stopServer() {
        if (watched != null) {
            watched.stop();
        }
        server.stop();
        System.clearProperty("school.server");
    }

    /** Restarts the test's server, on its port, on a copy of the data file changed by edit. */
    protected void serve(Consumer<ObjectNode> edit) throws IOException {
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode data = (ObjectNode) mapper.readTree(SchoolServer.DEFAULT_DATA);
        edit.accept(data);
        File file = File.createTempFile("school", ".json");
        file.deleteOnExit();
        mapper.writeValue(file, data);
        server.stop();
        server = SchoolServer.start(java.net.URI.create(server.url()).getPort(), file);
        System.setProperty("school.server", server.url());
    }

    /** Runs the main looper until the condition holds, failing after about ten seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Stores the session that signing in as this user of the data file gives. */
    protected void signIn(String id, String name, String email, String image, String currency) {
        new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession(name, email, server.url() + image, id, currency);
    }

    protected void signInAnna() {
        signIn("1", "Anna Berg", "anna@lakeside.example", "images/anna.png", "USD");
    }

    /** HomeActivity started and its first three answers (menu, profile, unread list) shown. */
    protected static HomeActivity home() {
        watchRequests();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
        waitFor(() -> home.navigationAdapter != null && inFlight.get() == 0);
        return home;
    }

    private static final AtomicInteger inFlight = new AtomicInteger();
    private static RequestQueue watched;

    /** Counts the app's requests whose answer has not been handed to the app yet. */
    private static void watchRequests() {
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        if (queue != watched) {
            watched = queue;
            inFlight.set(0);
            queue.addRequestEventListener((request, event) -> {
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                    inFlight.incrementAndGet();
                } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                    inFlight.decrementAndGet();
                }
            });
        }
    }

    /** Taps the drawer row with this title, as a finger would, and waits for the screen it opens. */
    protected static Fragment openFromDrawer(HomeActivity home, String title) {
        RecyclerView drawer = home.findViewById(R.id.rvnavigation);
        for (int i = 0; i < home.filteredResourceItems.size(); i++) {
            if (title.equals(home.filteredResourceItems.get(i).getMenuTitle())) {
                drawer.scrollToPosition(i);
                drawer.measure(View.MeasureSpec.makeMeasureSpec(drawer.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(drawer.getHeight(), View.MeasureSpec.EXACTLY));
                drawer.layout(drawer.getLeft(), drawer.getTop(), drawer.getRight(), drawer.getBottom());
            }
        }
        for (int i = 0; i < drawer.getChildCount(); i++) {
            View row = drawer.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.rvtextview)).getText().toString())) {
                float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
                long now = SystemClock.uptimeMillis();
                drawer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                drawer.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                shadowOf(Looper.getMainLooper()).idle();
                return screen(home);
            }
        }
        throw new AssertionError("no drawer row " + title);
    }

    /** The screen shown in HomeActivity's content area, or null on the dashboard. */
    protected static Fragment screen(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.content_home);
    }

    /** The texts of the shown TextViews under the view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
