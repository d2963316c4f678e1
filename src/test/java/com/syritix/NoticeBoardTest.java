/*
 * Checks the notice board screen, opened from the drawer or the dashboard tile, against the test
 * server's notices. It covers the list under the calendar, the coloured marks on calendar days,
 * the grid view with its second calendar and list, the popup a tapped notice opens, and the unread
 * count that tapping lowers. Months are paged with page(calendar, year, month), where the month is
 * zero-based, so 10 is November and 0 is January. Each test first waits for the list's adapter via
 * loaded, since the notices come from the server.
 */
package com.syritix;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.syritix.app.R;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Notice board: Anna (class 5) gets Sports Day (11 Dec), Science Fair (14-16 Dec) and Parents Meeting (20 Nov). */
@Config(qualifiers = "w360dp-h1200dp")
public class NoticeBoardTest extends CalendarScreenTest {

    @Test
    public void theBoardListsAndMarksTheShownMonthsNotices() {
        signInAnna();
        View board = openFromDrawer(home(), "Notice Board").getView();
        ListView list = loaded(board);
        MaterialCalendarView calendar = board.findViewById(R.id.material_calender);
        // Today's cell carries the TODAY mark, whatever month the notices fall in.
        assertTrue(marks(calendar, CalendarDay.today()).contains(TODAY));

        page(calendar, 2026, 10);
        assertEquals(asList("Parents Meeting", "20, Nov"), texts(list));
        // A single-day notice marks its day with one dot in its colour. 29 Nov 2026 is a Sunday
        // with no notice, so it carries only the Sunday mark.
        assertEquals(asList("dot #6F9935"), marks(calendar, 2026, 10, 20));
        assertEquals(asList(SUNDAY), marks(calendar, 2026, 10, 29));

        page(calendar, 2026, 11);
        // Single-day notices are listed as "day, month", and a span as "start - end".
        assertEquals(asList("Sports Day", "11, Dec", "Science Fair", "14 Dec - 16 Dec"), texts(list));
        assertEquals(asList("dot #BF4242"), marks(calendar, 2026, 11, 11));
        // A span fills every day it covers, using its dot colour with 40 as the leading alpha
        // byte. It adds the dot only on its first and last days, so 14 and 16 Dec get both, 15 Dec
        // only the fill, and 17 Dec nothing.
        assertEquals(asList("fill #402652BF", "dot #2652BF"), marks(calendar, 2026, 11, 14));
        assertEquals(asList("fill #402652BF"), marks(calendar, 2026, 11, 15));
        assertEquals(asList("fill #402652BF", "dot #2652BF"), marks(calendar, 2026, 11, 16));
        assertEquals(Collections.emptyList(), marks(calendar, 2026, 11, 17));
    }

    @Test
    public void gridShowsTheSecondCalendarWithItsListOrNoRecordAndListBringsTheFirstBack() {
        signInAnna();
        HomeActivity home = home();
        View board = openFromDrawer(home, "Notice Board").getView();
        ListView list = loaded(board);
        MaterialCalendarView calendar = board.findViewById(R.id.material_calender);
        MaterialCalendarView second = board.findViewById(R.id.material_calender1);
        ListView list1 = board.findViewById(R.id.notice_list1);

        page(calendar, 2025, 10); // a year before Parents Meeting
        assertEquals(asList(), texts(list));
        // Grid mode swaps the two buttons and hides the first calendar and its list in favour of
        // the second calendar.
        home.btngride.performClick();
        assertTrue(home.btnlist.isShown());
        assertFalse(home.btngride.isShown());
        assertFalse(calendar.isShown());
        assertFalse(list.isShown());
        assertTrue(second.isShown());
        page(second, 2025, 11); // a year before Sports Day and Science Fair
        assertEquals(asList(), texts(list1));
        page(second, 2026, 11);
        // The grid list writes the same span as "14-16, Dec", unlike the first list.
        assertEquals(asList("Sports Day", "11, Dec", "Science Fair", "14-16, Dec"), texts(list1));
        // Leaves the second calendar on November 2025. It keeps that month while the list view is
        // shown, and the final check relies on that.
        page(second, 2025, 10);

        home.btnlist.performClick();
        assertTrue(calendar.isShown());
        assertFalse(second.isShown());
        page(calendar, 2026, 10);
        assertEquals(asList("Parents Meeting", "20, Nov"), texts(list));
        home.btngride.performClick(); // the shown list is November 2025's, which is empty
        assertTrue(texts(board).contains("No Record Found"));
    }

    @Test
    public void tappingANoticeShowsItAndMarksItRead() {
        signInAnna();
        HomeActivity home = home();
        // The dashboard badge counts Anna's three unread notices before any of them is opened.
        assertEquals("3", ((TextView) home.findViewById(R.id.noticeCount)).getText().toString());
        home.findViewById(R.id.notice).performClick();
        waitFor(() -> screen(home) != null);
        View board = screen(home).getView();
        ListView list = loaded(board);
        page(board.findViewById(R.id.material_calender), 2026, 11);

        // On the December page, row 1 is Science Fair, and tapping it opens a popup with its dates
        // written day-month-year.
        list.getChildAt(1).findViewById(R.id.noticeLayout).performClick();
        assertEquals(asList("Close", "Science Fair", "14-12-2026 To 16-12-2026", "Class 5 science fair projects on show."), popup());

        // A freshly started HomeActivity reloads the unread list, so the badge drops to 2 and the
        // dashboard list no longer holds Science Fair.
        HomeActivity again = home();
        assertEquals("2", ((TextView) again.findViewById(R.id.noticeCount)).getText().toString());
        assertFalse(texts(again.findViewById(R.id.dashboard_noticeList)).contains("Science Fair"));
    }

    @Test
    public void anUnknownUserGetsTheServersMessageAndAnEmptyBoard() {
        signIn("99", "Nobody", "nobody@lakeside.example", "images/nobody.png", "USD");
        HomeActivity home = home();
        // Clears earlier toasts, so the wait below only ends on the toast this screen shows.
        ShadowToast.reset();
        View board = openFromDrawer(home, "Notice Board").getView();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Unknown user", ShadowToast.getTextOfLatestToast());
        MaterialCalendarView calendar = board.findViewById(R.id.material_calender);
        page(calendar, 2026, 11);
        // With no notices loaded, December days get no marks, and the grid shows its no-record
        // text over an empty second list.
        assertEquals(Collections.emptyList(), marks(calendar, 2026, 11, 11));
        home.btngride.performClick();
        assertEquals(asList("No Record Found"), texts(board.findViewById(R.id.tvnorecord)));
        assertEquals(0, ((ListView) board.findViewById(R.id.notice_list1)).getCount());
    }

    @Test
    public void aMonthWithMoreNoticesThanColoursListsAndMarksThemAll() throws Exception {
        // Adds 101 notices for every class, named Club 0 to Club 100. The first hundred fall on 5
        // Jan 2027 and the last falls alone on 20 Jan, so one month holds more notices than there
        // are colours.
        serve(data -> {
            for (int i = 0; i <= 100; i++) {
                String day = i < 100 ? "05-01-2027" : "20-01-2027";
                data.withArray("notices").addObject().put("notice_id", String.valueOf(10 + i)).put("class", "all")
                        .put("notice_title", "Club " + i).put("notice_content", "Club meeting.").put("start_date", day).put("end_date", day);
            }
        });
        signInAnna();
        View board = openFromDrawer(home(), "Notice Board").getView();
        ListView list = loaded(board);
        MaterialCalendarView calendar = board.findViewById(R.id.material_calender);

        page(calendar, 2027, 0);
        assertEquals(asList("Club 100", "20, Jan"), texts(list.getChildAt(100)));
        // Row 100 must carry the same colour as Sports Day's dot, showing that the list reuses
        // colours once it has more rows than colours.
        assertEquals(0xFFBF4242, ((ColorDrawable) list.getChildAt(100).findViewById(R.id.colortxt).getBackground()).getColor());
        assertEquals(asList("dot #991E89"), marks(calendar, 2027, 0, 20)); // the 104th notice takes the 4th colour
    }

    /**
     * Waits until the first list's adapter is set, so the notices are loaded before the test reads
     * it.
     */
    private static ListView loaded(View board) {
        ListView list = board.findViewById(R.id.notice_list);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }
}
