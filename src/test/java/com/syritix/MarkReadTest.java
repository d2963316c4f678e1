/*
 * Robolectric tests of the dashboard lists of unread notices, messages and holidays. tap clicks a
 * row and returns the texts of the popup it opens. Each test then waits for the matching count to
 * drop and checks that the row has left its list, while the other counts stay as they were.
 */
package com.syritix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.syritix.app.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A notice, message or holiday tapped on the dashboard shows in a popup and leaves the unread lists. */
@Config(qualifiers = "w360dp-h1280dp")
public class MarkReadTest extends SchoolTest {

    @Test
    public void tappedNoticeShowsAndIsMarkedRead() {
        signInAnna();
        HomeActivity home = home();
        // Row 0 is Sports Day. After the tap the notice count falls from 3 to 2, and only the
        // other two notices remain.
        assertEquals(Arrays.asList("Close", "Sports Day", "11-12-2026", "Sports day on the main field."),
                tap(home, R.id.dashboard_noticeList, 0));
        // The count is polled, since it changes only after the read mark is handled.
        waitFor(() -> count(home, R.id.noticeCount).equals("2"));
        assertEquals(Arrays.asList("Science Fair", "Class 5 science fair projects on show.", "Parents Meeting",
                "Meeting in the hall at 5 pm."), texts(home.findViewById(R.id.dashboard_noticeList)));
    }

    @Test
    public void tappedMessageAndHolidayAreMarkedRead() {
        signInAnna();
        HomeActivity home = home();
        assertEquals(Arrays.asList("Close", "Tom Reyes", "10-12-2026", "Bring your lab coat on Monday."),
                tap(home, R.id.dashboard_messageList, 1));
        waitFor(() -> count(home, R.id.messageCount).equals("1"));
        assertEquals(Arrays.asList("Helen Park", "Please finish page 12."), texts(home.findViewById(R.id.dashboard_messageList)));

        assertEquals(Arrays.asList("Close", "Founders Day", "07-12-2026", "School founding anniversary."),
                tap(home, R.id.dashboard_holidayList, 1));
        waitFor(() -> count(home, R.id.holidayCount).equals("2"));
        assertEquals(Arrays.asList("Winter Break", "School closed for the winter break.", "Thanksgiving", "Thanksgiving holiday."),
                texts(home.findViewById(R.id.dashboard_holidayList)));
        // Marking a message and a holiday read leaves the notice count at 3.
        assertEquals("3", count(home, R.id.noticeCount));
    }

    /** Taps a row of a dashboard list and returns the texts of the popup it opens. */
    private static List<String> tap(HomeActivity home, int list, int row) {
        ((ListView) home.findViewById(list)).getChildAt(row).performClick();
        // The popup is read from the application shadow's latest popup window.
        return texts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
    }

    private static String count(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }
}
