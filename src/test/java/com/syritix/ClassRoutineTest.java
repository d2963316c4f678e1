/*
 * Robolectric tests of the class timetable screen, opened from the drawer or from the dashboard
 * tile. The screen shows a row of day labels, an indicator under the chosen day and a list of that
 * day's periods. The tests tap labels and the two arrows, then read which indicator is visible and
 * what texts the list holds. It opens on Sunday, which has no periods here, and Saturday is empty
 * too. The last two tests check an unknown user and a refresh that brings no timetable.
 */
package com.syritix;

import static org.junit.Assert.*;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syritix.Fragment.Fragment_ClassRoutine;
import com.syritix.app.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@Config(qualifiers = "w360dp-h900dp")
public class ClassRoutineTest extends SchoolTest {

    @Test
    public void drawerRowShowsTheClassAndEachDaysPeriods() {
        signInAnna();
        Fragment screen = openFromDrawer(home(), "Class Timetable");
        assertTrue(screen instanceof Fragment_ClassRoutine);
        TextView section = screen.getView().findViewById(R.id.classroutine_section);
        waitFor(() -> section.length() > 0);
        // The first three texts are the heading, the class with its trailing dash, and the
        // section.
        assertEquals(Arrays.asList("Class", " 5-", "A"), texts(screen.getView()).subList(0, 3));
        assertEquals("Sun", shownDay(screen));
        assertEquals(Collections.emptyList(), periods(screen));

        tap(screen, R.id.mon);
        assertEquals("Mon", shownDay(screen));
        // Each period gives four texts: short code, subject name, start time with its separator,
        // and end time.
        assertEquals(Arrays.asList("Mat", "Mathematics", " 09:00 - ", "09:45", "Sci", "Science", " 10:00 - ", "10:45"), periods(screen));
    }

    @Test
    public void arrowsStepOneDayAndStopAtTheEnds() {
        signInAnna();
        HomeActivity home = home();
        home.findViewById(R.id.classroutine).performClick();
        waitFor(() -> screen(home) instanceof Fragment_ClassRoutine && screen(home).getView() != null);
        Fragment screen = screen(home);
        TextView section = screen.getView().findViewById(R.id.classroutine_section);
        waitFor(() -> section.length() > 0);

        // arrow1 steps back one day and arrow2 steps forward. On Sunday the back arrow leaves the
        // day unchanged, and on Saturday the forward arrow does the same.
        tap(screen, R.id.classroutine_arrow1);
        assertEquals("Sun", shownDay(screen));
        tap(screen, R.id.classroutine_arrow2);
        tap(screen, R.id.classroutine_arrow2);
        assertEquals("Tue", shownDay(screen));
        assertEquals(Arrays.asList("Sci", "Science", " 09:00 - ", "09:45"), periods(screen));
        tap(screen, R.id.wed);
        assertEquals(Arrays.asList("Mat", "Mathematics", " 09:00 - ", "09:45", "Art", "Art", " 11:00 - ", "11:45"), periods(screen));
        tap(screen, R.id.sat);
        tap(screen, R.id.classroutine_arrow2);
        assertEquals("Sat", shownDay(screen));
        assertEquals(Collections.emptyList(), periods(screen));
        tap(screen, R.id.classroutine_arrow1);
        assertEquals("Fri", shownDay(screen));
        assertEquals(Arrays.asList("Mat", "Mathematics", " 09:00 - ", "09:45", "Mus", "Music", " 12:00 - ", "12:45"), periods(screen));
    }

    @Test
    public void anUnknownUserGetsNoTimetableAndTheDaysStayInert() {
        signIn("99", "Nobody", "nobody@lakeside.example", "images/none.png", "USD");
        Fragment screen = openFromDrawer(home(), "Class Timetable");
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        tap(screen, R.id.mon);
        // Tapping a day changes nothing here: the texts still run from the heading straight to the
        // day labels, and the period list never gets an adapter.
        assertEquals(Arrays.asList("Class", "Sun", "Mon"), texts(screen.getView()).subList(0, 3));
        assertNull(((ListView) screen.getView().findViewById(R.id.classroutine_listview)).getAdapter());
    }

    @Test
    public void aPullThatGetsNoTimetableKeepsTheShownOneForTheDays() throws Exception {
        signInAnna();
        Fragment screen = openFromDrawer(home(), "Class Timetable");
        TextView section = screen.getView().findViewById(R.id.classroutine_section);
        waitFor(() -> section.length() > 0);
        // Signing in as an unknown user before the pull makes the refresh get no timetable. The
        // days must still show the timetable loaded before it.
        signIn("99", "Nobody", "nobody@lakeside.example", "images/none.png", "USD");
        SwipeRefreshLayout pull = screen.getView().findViewById(R.id.swipe_rec);
        TeachersTest.pull(pull);
        waitFor(() -> !pull.isRefreshing());
        tap(screen, R.id.tue);
        assertEquals(Arrays.asList("Sci", "Science", " 09:00 - ", "09:45"), periods(screen));
    }

    private static void tap(Fragment screen, int id) {
        screen.getView().findViewById(id).performClick();
        waitFor(() -> true);
    }

    /** The day whose indicator is shown under its label. */
    private static String shownDay(Fragment screen) {
        int[] labels = {R.id.sun, R.id.mon, R.id.tue, R.id.wed, R.id.thu, R.id.fri, R.id.sat};
        int[] marks = {R.id.classroutine_sun, R.id.classroutine_mon, R.id.classroutine_tue, R.id.classroutine_wed,
                R.id.classroutine_thu, R.id.classroutine_fri, R.id.classroutine_sat};
        // At most one indicator may be visible, and a second fails the test. A null result means
        // none is shown.
        String shown = null;
        for (int i = 0; i < labels.length; i++) {
            if (screen.getView().findViewById(marks[i]).getVisibility() == View.VISIBLE) {
                assertNull("two days shown", shown);
                shown = ((TextView) screen.getView().findViewById(labels[i])).getText().toString();
            }
        }
        return shown;
    }

    private static List<String> periods(Fragment screen) {
        return texts(screen.getView().findViewById(R.id.classroutine_listview));
    }
}
