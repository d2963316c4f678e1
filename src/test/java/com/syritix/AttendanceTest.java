/*
 * Robolectric tests of the attendance page, which the dashboard tile opens as the first child
 * fragment of the current screen. The tests page the month calendar, switch the subject spinner
 * and read back two things: the four count labels (present, absent, leave, holiday) and the colour
 * of the dot under chosen days. To find a day, the helpers walk the view tree to the shown day
 * cell and read the DotSpan's colour field by reflection. One test replaces the served attendance
 * records with records dated in the current month. The others check the counts on fixed months and
 * the toasts that answers without data bring.
 */
package com.syritix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;
import com.syritix.Fragment.Fragment_Subject_Attedance;
import com.syritix.app.R;

import java.io.IOException;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@Config(qualifiers = "w360dp-h900dp")
public class AttendanceTest extends SchoolTest {
    /**
     * One shared mapper builds the JSON records that serveAttendance puts into the served data.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();
    /**
     * These are resolved from the app's colour resources when each test instance is made, so the
     * expected dots compare as plain ints with the colours read off the DotSpans.
     */
    private final int present = color(R.color.ColorPresent), absent = color(R.color.ColorAbsent),
            late = color(R.color.ColorLeave), holiday = color(R.color.ColorHoliday);

    @Test
    public void dashboardTileShowsEachSubjectsMonthWithDotsAndCounts() {
        signInAnna();
        Fragment page = openAttendance(home());
        waitFor(() -> count(page, R.id.present).length() > 0);
        MaterialCalendarView calendar = page.getView().findViewById(R.id.material_calender);
        assertEquals("Mathematics", ((TextView) ((Spinner) page.getView().findViewById(R.id.spnSubject)).getSelectedView()).getText().toString());

        // Months are 0-based, so 10 is November 2026. The counts list is present, absent, leave
        // and holiday, and the dots list covers the 2nd, 3rd and 4th, with null for the day that
        // has no dot.
        show(calendar, 2026, 10);
        assertEquals(Arrays.asList(": 1", ": 1", ": 0", ": 0"), counts(page));
        assertEquals(Arrays.asList(present, null, absent), dots(calendar, 2026, 10, 2, 3, 4));

        show(calendar, 2026, 11);
        assertEquals(Arrays.asList(": 2", ": 1", ": 1", ": 1"), counts(page));
        assertEquals(Arrays.asList(present, present, late, absent, null), dots(calendar, 2026, 11, 1, 2, 3, 8, 25));

        // Position 1 is the second subject in the spinner. For the same December its counts and
        // dots differ, including a holiday dot on the 25th.
        select(page, 1);
        assertEquals(Arrays.asList(": 1", ": 1", ": 0", ": 1"), counts(page));
        assertEquals(Arrays.asList(present, null, absent, holiday), dots(calendar, 2026, 11, 1, 2, 9, 25));
    }

    @Test
    public void theFirstScreenCountsTheShownSubjectThisMonth() throws Exception {
        // Records dated in the current month, since the calendar opens on it.
        String month = new SimpleDateFormat("-MM-yyyy").format(new Date());
        // Subject 1 gets one present, one absent and one late record. Subject 2 gets one present
        // and one holiday record, all in the month the calendar opens on.
        serveAttendance(record(1, "01" + month, "Present"), record(1, "02" + month, "Absent"), record(1, "03" + month, "Late"),
                record(2, "01" + month, "Present"), record(2, "02" + month, "Holiday"));
        signInAnna();
        Fragment page = openAttendance(home());
        MaterialCalendarView calendar = page.getView().findViewById(R.id.material_calender);
        // The totals as the records' answer first shows them, whether or not the spinner's own
        // first selection has run yet.
        stepUntil(() -> count(page, R.id.present).length() > 0);
        // Present, absent and leave come from subject 1's three records. The holiday count of 1
        // comes from subject 2's record, since holidays count whichever subject is shown.
        assertEquals(Arrays.asList(": 1", ": 1", ": 1", ": 1"), counts(page));
        // day returns null until a shown cell for today exists, so this wait comes before any dot
        // is read.
        waitFor(() -> day(calendar, CalendarDay.today()) != null);
        CalendarDay today = CalendarDay.today();
        assertEquals(Arrays.asList(present, absent, late), dots(calendar, today.getYear(), today.getMonth(), 1, 2, 3));
        // Today's cell is marked by a white number and a background drawable.
        assertTrue(colours(day(calendar, today)).contains(Color.WHITE));
        assertNotNull(day(calendar, today).getBackground());
    }

    @Test
    public void countsFollowTheShownSubjectMonthAndYear() {
        signInAnna();
        Fragment page = openAttendance(home());
        waitFor(() -> count(page, R.id.present).length() > 0);
        MaterialCalendarView calendar = page.getView().findViewById(R.id.material_calender);
        // Choosing a subject counts the month shown, not today's.
        show(calendar, 2026, 10);
        // The second subject has no records in November, so all four counts are zero. Going back
        // to position 0 restores its November counts.
        select(page, 1);
        assertEquals(Arrays.asList(": 0", ": 0", ": 0", ": 0"), counts(page));
        select(page, 0);
        assertEquals(Arrays.asList(": 1", ": 1", ": 0", ": 0"), counts(page));

        // Another subject's holiday counts in its own month and year only, and paging back and
        // forth recounts rather than adds.
        show(calendar, 2025, 11);
        assertEquals(Arrays.asList(": 0", ": 0", ": 0", ": 0"), counts(page));
        show(calendar, 2026, 11);
        show(calendar, 2026, 10);
        show(calendar, 2026, 11);
        assertEquals(Arrays.asList(": 2", ": 1", ": 1", ": 1"), counts(page));

        // Sundays are in the absent colour.
        assertTrue(colours(day(calendar, CalendarDay.from(2026, 11, 6))).contains(absent));
        // 6 December 2026 is a Sunday and the 7th a Monday, so only the first carries an
        // absent-coloured span.
        assertFalse(colours(day(calendar, CalendarDay.from(2026, 11, 7))).contains(absent));
    }

    @Test
    public void statusZeroAnswersLeaveTheCountsEmpty() {
        // For this id the answer raises the "Something getting wrong!" toast, the spinner never
        // gets an adapter and all four counts stay empty.
        signIn("99", "Nobody", "nobody@lakeside.example", "images/none.png", "USD");
        Fragment unknown = openAttendance(home());
        waitFor(() -> "Something getting wrong!".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(((Spinner) unknown.getView().findViewById(R.id.spnSubject)).getAdapter());
        assertEquals(Arrays.asList("", "", "", ""), counts(unknown));

        // This user has a subject, which the spinner shows, but no attendance, so the counts stay
        // empty and the toast says none was found.
        signIn("3", "Carla Diaz", "carla@lakeside.example", "images/carla.png", "EUR");
        Fragment none = openAttendance(home());
        waitFor(() -> "No attendance found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("History", ((TextView) ((Spinner) none.getView().findViewById(R.id.spnSubject)).getSelectedView()).getText().toString());
        assertEquals(Arrays.asList("", "", "", ""), counts(none));
    }

    /** Serves the data file with Anna's attendance replaced by these records. */
    private void serveAttendance(ObjectNode... records) throws IOException {
        // The lambda edits the data before it is served. putArray replaces any existing attendance
        // array with a new one holding just these records.
        serve(data -> data.putArray("attendance").addAll(Arrays.asList(records)));
    }

    /**
     * Every record belongs to student 1, and dates take the dd-MM-yyyy form, which the month
     * string in the test above follows.
     */
    private static ObjectNode record(int subject, String date, String status) {
        ObjectNode record = MAPPER.createObjectNode();
        record.put("student_id", "1");
        record.put("subject_id", subject);
        record.put("attendance_date", date);
        record.put("status", status);
        return record;
    }

    private static Fragment openAttendance(HomeActivity home) {
        home.findViewById(R.id.attendance).performClick();
        // The page is a child fragment of the attendance screen. Stepping one task at a time stops
        // as soon as that child exists and has its view, so nothing queued after it has run yet.
        stepUntil(() -> screen(home) != null && !screen(home).getChildFragmentManager().getFragments().isEmpty()
                && screen(home).getChildFragmentManager().getFragments().get(0).getView() != null);
        Fragment page = screen(home).getChildFragmentManager().getFragments().get(0);
        assertTrue(page instanceof Fragment_Subject_Attedance);
        return page;
    }

    /** Runs the main looper one task at a time until the condition holds, so nothing runs past it. */
    private static void stepUntil(BooleanSupplier condition) {
        // This runs at most 2000 rounds. When the looper is idle it sleeps 5 ms, so that work on
        // other threads can post tasks, instead of spinning.
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        // The test fails with "timed out" if the condition still does not hold after the last
        // round.
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static void select(Fragment page, int position) {
        Spinner spinner = page.getView().findViewById(R.id.spnSubject);
        // The wait runs queued work until the spinner reports the new position, so counts read
        // afterwards belong to that subject.
        spinner.setSelection(position);
        waitFor(() -> spinner.getSelectedItemPosition() == position);
    }

    private static void show(MaterialCalendarView calendar, int year, int month) {
        // Setting day 1 of the month moves the shown page there. The counts assertions depend on
        // the page recounting for the new month.
        calendar.setCurrentDate(CalendarDay.from(year, month, 1));
        waitFor(() -> true);
    }

    private static String count(Fragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    private static List<String> counts(Fragment page) {
        return Arrays.asList(count(page, R.id.present), count(page, R.id.absent), count(page, R.id.leave), count(page, R.id.holiday));
    }

    /** The shown day cell of the calendar for that date. */
    private static TextView day(View view, CalendarDay date) {
        // DayView is matched by its simple name and its getDate is called by reflection. isShown
        // skips cells that are not on screen.
        if (view.isShown() && view.getClass().getSimpleName().equals("DayView")) {
            try {
                Method getDate = view.getClass().getMethod("getDate");
                getDate.setAccessible(true);
                // A DayView counts as a leaf: one whose date does not match returns null without
                // searching its children.
                return date.equals(getDate.invoke(view)) ? (TextView) view : null;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        // The search goes depth-first over the children, and the first match wins. A null result
        // means no shown cell has that date.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = day(((ViewGroup) view).getChildAt(i), date);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The colours of the dots under those days of the month, null for a day without one. */
    private static List<Integer> dots(MaterialCalendarView calendar, int year, int month, int... days) {
        List<Integer> dots = new ArrayList<>();
        for (int day : days) {
            // A day without a shown cell makes day return null, and this line then throws a
            // NullPointerException.
            dots.add(dot(day(calendar, CalendarDay.from(year, month, day)).getText()));
        }
        return dots;
    }

    private static Integer dot(CharSequence text) {
        // Text that is not Spanned has no dots. Otherwise only the first DotSpan's colour is read.
        DotSpan[] dots = text instanceof Spanned ? ((Spanned) text).getSpans(0, text.length(), DotSpan.class) : new DotSpan[0];
        if (dots.length == 0) {
            return null;
        }
        try {
            // The colour sits in a field named color that is read by reflection after
            // setAccessible.
            Field color = DotSpan.class.getDeclaredField("color");
            color.setAccessible(true);
            return (Integer) color.get(dots[0]);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static List<Integer> colours(TextView day) {
        List<Integer> colours = new ArrayList<>();
        CharSequence text = day.getText();
        // Every foreground colour span on the day's number is collected, for example white for
        // today and the absent colour for a Sunday.
        for (ForegroundColorSpan span : text instanceof Spanned ? ((Spanned) text).getSpans(0, text.length(), ForegroundColorSpan.class) : new ForegroundColorSpan[0]) {
            colours.add(span.getForegroundColor());
        }
        return colours;
    }

    private static int color(int id) {
        return RuntimeEnvironment.getApplication().getResources().getColor(id);
    }
}
