/*
 * Robolectric tests of the message inbox. Each row shows the sender's initial on a coloured
 * circle, then the sender, subject, text and short date. The circle colours come from the
 * androidcolors array in order and start over when messages outnumber them. A tap opens the
 * message in a popup and marks it read. A long press enters selection mode, where taps toggle rows
 * and the delete button removes the selected ones. Pull-to-refresh and the server's status-zero
 * answers are checked too. post sends a raw form to the same server, changing its data without the
 * app.
 */
package com.syritix;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syritix.app.R;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Anna's inbox: 1 Helen Park, 2 Tom Reyes, 3 Office (3 already read). */
@Config(qualifiers = "w360dp-h1200dp")
public class MessageInboxTest extends SchoolTest {

    @Test
    public void theInboxShowsOneRowPerMessage() {
        signInAnna();
        ListView inbox = loaded(openFromDrawer(home(), "Messages").getView());
        assertEquals(asList("H", "Helen Park", "Homework", "Please finish page 12.", "09 Dec",
                "T", "Tom Reyes", "Lab coat", "Bring your lab coat on Monday.", "10 Dec",
                "O", "Office", "Fees", "The tuition fee is partly due.", "12 Dec"), texts(inbox));
        // Rows 0 and 1 get the first two colours of the list.
        assertEquals(0xFFBF4242, initialColour(inbox, 0));
        assertEquals(0xFF2652BF, initialColour(inbox, 1));
    }

    @Test
    public void everyListColourKeepsTheWhiteInitialsReadable() {
        for (int colour : RuntimeEnvironment.getApplication().getResources().getIntArray(R.array.androidcolors)) {
            // Each colour must give white a contrast ratio of at least 3. The failure message
            // names the colour in hex, with alpha dropped by the mask.
            assertTrue(String.format("#%06X", colour & 0xFFFFFF), ColorUtils.calculateContrast(Color.WHITE, colour) >= 3);
        }
    }

    @Test
    public void tappingAMessageShowsItAndMarksItRead() {
        signInAnna();
        HomeActivity home = home();
        // Two messages are unread, since message 3 is already read.
        assertEquals("2", ((TextView) home.findViewById(R.id.messageCount)).getText().toString());
        home.findViewById(R.id.message).performClick();
        waitFor(() -> screen(home) != null);
        ListView inbox = loaded(screen(home).getView());

        row(inbox, 0).performClick();
        // The popup shows the full date, where the row shows only day and month.
        assertEquals(asList("Close", "Helen Park", "09-12-2026", "Homework", "Please finish page 12."), popup());

        HomeActivity again = home();
        assertEquals("1", ((TextView) again.findViewById(R.id.messageCount)).getText().toString());
        assertFalse(texts(again.findViewById(R.id.dashboard_messageList)).contains("Helen Park"));
    }

    @Test
    public void aLongPressSelectsTapsToggleAndDeleteRemovesTheSelected() {
        signInAnna();
        HomeActivity home = home();
        View screen = openFromDrawer(home, "Messages").getView();
        ListView inbox = loaded(screen);
        View delete = screen.findViewById(R.id.fab_delete);
        assertFalse(delete.isShown());

        // A long press selects row 0 and shows the delete button.
        row(inbox, 0).performLongClick();
        waitFor(() -> true);
        assertTrue(delete.isShown());
        // In selection mode a tap toggles a row's foreground highlight instead of opening the
        // message.
        tap(inbox, 2);
        assertNotNull(row(inbox, 2).getForeground());
        tap(inbox, 2);
        assertNull(row(inbox, 2).getForeground());
        tap(inbox, 1);
        // Tapping row 1 selects it too, and no popup opens.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        delete.performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // Rows 0 and 1 were selected, so two are deleted and only Office remains.
        assertEquals("2 Message Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(asList("O", "Office", "Fees", "The tuition fee is partly due.", "12 Dec"), texts(inbox));
        assertFalse(delete.isShown());

        // Reopening the screen loads from the server again, confirming the deletes were made
        // there: one row of five texts.
        inbox = loaded(openFromDrawer(home, "Messages").getView());
        assertEquals("Office", texts(inbox).get(1));
        assertEquals(5, texts(inbox).size());
    }

    @Test
    public void moreMessagesThanColoursStartTheColoursOver() throws Exception {
        // Before sign-in, a hundred more messages to Anna are added, giving 103 rows at positions
        // 0 to 102.
        serve(data -> {
            for (int i = 0; i < 100; i++) {
                data.withArray("messages").addObject().put("message_id", String.valueOf(10 + i)).put("to", "1")
                        .put("message_from", "Office").put("subject", "Fees").put("description", "Due.").put("date", "01-12-2026");
            }
        });
        signInAnna();
        ListView inbox = loaded(openFromDrawer(home(), "Messages").getView());
        // Scrolling to the last row brings position 100 into view.
        inbox.setSelection(102);
        waitFor(() -> inbox.getLastVisiblePosition() == 102);
        // Child indexes count from the first visible row, so 100 minus that index finds position
        // 100's view. It must have the first colour again, like position 0.
        assertEquals(0xFFBF4242, initialColour(inbox, 100 - inbox.getFirstVisiblePosition()));
    }

    @Test
    public void aPullThatFailsStopsTheSpinner() throws Exception {
        signInAnna();
        View screen = openFromDrawer(home(), "Messages").getView();
        loaded(screen);
        SwipeRefreshLayout layout = screen.findViewById(R.id.swipe_rec);
        server.stop();
        TeachersTest.pull(layout);
        // The pull made after the server stops must still end with the spinner off.
        waitFor(() -> !layout.isRefreshing());
    }

    @Test
    public void statusZeroAnswersShowTheirMessage() throws Exception {
        // Carla has no messages, so the server answers with status zero and a message.
        signIn("3", "Carla Diaz", "carla@lakeside.example", "images/carla.png", "EUR");
        HomeActivity home = home();
        ShadowToast.reset();
        ListView inbox = openFromDrawer(home, "Messages").getView().findViewById(R.id.listView);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("No message found", ShadowToast.getTextOfLatestToast());
        assertEquals(0, inbox.getCount());

        signInAnna();
        View screen = openFromDrawer(home(), "Messages").getView();
        inbox = loaded(screen);
        row(inbox, 1).performLongClick();
        // Message 2 is deleted straight on the server while row 1 is selected, so the app's delete
        // request fails.
        post("smgt-json-api=delete-message&message_id=2"); // deleted elsewhere meanwhile
        ShadowToast.reset();
        screen.findViewById(R.id.fab_delete).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
        // After the error all three rows remain, with five texts each.
        assertEquals(15, texts(inbox).size());
    }

    private static ListView loaded(View screen) {
        ListView inbox = screen.findViewById(R.id.listView);
        // Waits for both the adapter and at least one laid-out row.
        waitFor(() -> inbox.getAdapter() != null && inbox.getChildCount() > 0);
        return inbox;
    }

    private static View row(ListView inbox, int position) {
        return inbox.getChildAt(position).findViewById(R.id.msg_recycle);
    }

    private static void tap(ListView inbox, int position) {
        row(inbox, position).performClick();
        // Clicking a row is followed by an always-true waitFor, so queued work from the click gets
        // a turn before the caller checks the row.
        waitFor(() -> true);
    }

    private static int initialColour(ListView inbox, int position) {
        // The initial's background is a GradientDrawable, and the default colour of its colour
        // state list is the row's colour.
        return ((GradientDrawable) inbox.getChildAt(position).findViewById(R.id.usertext).getBackground()).getColor().getDefaultColor();
    }

    private static java.util.List<String> popup() {
        return texts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
    }

    /**
     * Posts a form body to the test server and reads the whole answer, so the server has handled
     * the request before the test goes on.
     */
    private void post(String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url()).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        connection.getInputStream().readAllBytes();
    }
}
