/*
 * Robolectric tests of the holiday screen. It pairs a month calendar with a list of that month's
 * holidays, and has a grid mode with a second calendar and list. page moves a calendar to a year
 * and a zero-based month, and both the list and the day marks follow the shown month. Tapping a
 * holiday opens a popup and lowers the dashboard's unread holiday count. An empty server answer
 * yields a toast and a No Record Found view.
 */
package com.syritix;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.syritix.app.R;


import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Holidays: Winter Break (21-31 Dec), Founders Day (7 Dec) and Thanksgiving (26-27 Nov). */
public class HolidayTest extends CalendarScreenTest {
    @Test
    public void holidaysAreListedAndMarkedOnTheirDaysMonthByMonth() {
        signInAnna();
        View screen = openHolidays(home());
        ListView list = loaded(screen);
        MaterialCalendarView calendar = screen.findViewById(R.id.material_calender);
        // Today's cell carries the TODAY mark before any paging.
        assertTrue(marks(calendar, CalendarDay.today()).contains(TODAY));

        // Month 10 is November, as the list shows. Each day of the two-day Thanksgiving gets a
        // translucent fill and a dot of the same colour.
        page(calendar, 2026, 10);
        assertEquals(asList("Thanksgiving", "26-27, Nov"), texts(list));
        assertEquals(asList("fill #406F9935", "dot #6F9935"), marks(calendar, 2026, 10, 26));
        assertEquals(asList("fill #406F9935", "dot #6F9935"), marks(calendar, 2026, 10, 27));

        page(calendar, 2026, 11);
        assertEquals(asList("Winter Break", "21-31, Dec", "Founders Day", "07, Dec"), texts(list));
        // Single-day Founders Day gets only a dot, while days in the Winter Break range get a fill
        // plus a dot.
        assertEquals(asList("dot #2652BF"), marks(calendar, 2026, 11, 7));
        assertEquals(asList("fill #40BF4242", "dot #BF4242"), marks(calendar, 2026, 11, 21));
        // 27 Dec 2026 is a Sunday, so the SUNDAY mark stands where the dot would be. A day with no
        // holiday, like the 17th, gets no marks.
        assertEquals(asList("fill #40BF4242", SUNDAY), marks(calendar, 2026, 11, 27));
        assertEquals(asList("fill #40BF4242", "dot #BF4242"), marks(calendar, 2026, 11, 31));
        assertEquals(asList(), marks(calendar, 2026, 11, 17));
    }

    @Test
    public void gridShowsTheSecondCalendarWithItsListOrNoRecordAndListBringsTheFirstBack() {
        signInAnna();
        HomeActivity home = home();
        View screen = openHolidays(home);
        ListView list = loaded(screen);
        MaterialCalendarView calendar = screen.findViewById(R.id.material_calender);
        MaterialCalendarView second = screen.findViewById(R.id.calenderview);
        ListView list1 = screen.findViewById(R.id.holiday_list1);

        page(calendar, 2026, 10);
        // The grid button hides the first calendar and its list and shows the second calendar,
        // whose list follows that calendar's own paging.
        home.btngride.performClick();
        assertFalse(calendar.isShown());
        assertFalse(list.isShown());
        assertTrue(second.isShown());
        page(second, 2026, 10);
        assertEquals(asList("Thanksgiving", "26-27, Nov"), texts(list1));
        page(second, 2026, 11);
        assertEquals(asList("Winter Break", "21-31, Dec", "Founders Day", "07, Dec"), texts(list1));

        page(second, 2027, 0);
        // Back in list mode, the first calendar still shows November; paging the second one to
        // January 2027 did not move it.
        home.btnlist.performClick();
        assertTrue(calendar.isShown());
        assertFalse(second.isShown());
        assertEquals(asList("Thanksgiving", "26-27, Nov"), texts(list));
        home.btngride.performClick(); // the shown list is January's, which is empty
        assertTrue(texts(screen).contains("No Record Found"));
    }

    @Test
    public void tappingAHolidayShowsItAndMarksItRead() {
        signInAnna();
        HomeActivity home = home();
        // The count starts at 3, one per unread holiday.
        assertEquals("3", ((TextView) home.findViewById(R.id.holidayCount)).getText().toString());
        View screen = openHolidays(home);
        ListView list = loaded(screen);
        page(screen.findViewById(R.id.material_calender), 2026, 11);

        // Row 1 of December's list is Founders Day, since Winter Break comes first.
        list.getChildAt(1).findViewById(R.id.holidayLayout).performClick();
        assertEquals(asList("Close", "Founders Day", "07-12-2026 To 07-12-2026", "School founding anniversary."), popup());

        // A fresh HomeActivity reloads the dashboard, where the read holiday has left both the
        // unread list and the count.
        HomeActivity again = home();
        assertEquals("2", ((TextView) again.findViewById(R.id.holidayCount)).getText().toString());
        assertFalse(texts(again.findViewById(R.id.dashboard_holidayList)).contains("Founders Day"));
    }

    @Test
    public void withNoHolidaysTheServersMessageShowsAndTheListIsEmpty() throws Exception {
        // Before sign-in, the holidays array is replaced by an empty one.
        serve(data -> data.putArray("holidays"));

        signInAnna();
        HomeActivity home = home();
        // Toasts from the dashboard's own loading are cleared, so the wait below sees only the
        // screen's message.
        ShadowToast.reset();
        View screen = openHolidays(home);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("No holiday found", ShadowToast.getTextOfLatestToast());
        home.btngride.performClick();
        assertEquals(asList("No Record Found"), texts(screen.findViewById(R.id.tvnorecord)));
        assertEquals(0, ((ListView) screen.findViewById(R.id.holiday_list1)).getCount());
    }

    /** Taps the dashboard's holiday tile. */
    private static View openHolidays(HomeActivity home) {
        home.findViewById(R.id.holiday).performClick();
        // Waits only for a fragment to be present; its lists may still be loading.
        waitFor(() -> screen(home) != null);
        return screen(home).getView();
    }

    private static ListView loaded(View screen) {
        ListView list = screen.findViewById(R.id.holiday_list);
        // Waits for the adapter rather than for rows, since an empty month lays out none.
        waitFor(() -> list.getAdapter() != null);
        return list;
    }
}
