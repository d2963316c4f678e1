/*
 * Robolectric tests of the exam list, opened from the drawer or the dashboard tile. They check
 * each exam row's name, date and comment, and that the list belongs to the signed-in user's class.
 * They also check that an unknown user gets an empty list with the server's message, and that a
 * recycled row view keeps no earlier title.
 */
package com.syritix;

import static org.junit.Assert.*;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.syritix.Fragment.Fragment_Exam;
import com.syritix.app.R;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import android.view.View;
import com.fasterxml.jackson.databind.node.ObjectNode;

@Config(qualifiers = "w360dp-h900dp")
public class ExamTest extends SchoolTest {

    @Test
    public void drawerRowListsEachExamWithItsDateAndComment() {
        signInAnna();
        Fragment screen = openFromDrawer(home(), "Exams");
        assertTrue(screen instanceof Fragment_Exam);
        ListView list = screen.getView().findViewById(R.id.exam_list);
        waitFor(() -> list.getChildCount() > 0);
        // Dates and comments carry two leading spaces, as the rows render them.
        assertEquals(Arrays.asList("Midterm", "  14 Oct 2026", "  Chapters 1 to 4", "Final", "  10 Dec 2026", "  All chapters"), texts(list));
    }

    @Test
    public void dashboardTileOpensTheOwnClassExamsAndAnUnknownUserGetsNone() {
        // Carla is signed in, so the tile shows her class's single exam instead of Anna's two.
        signIn("3", "Carla Diaz", "carla@lakeside.example", "images/carla.png", "EUR");
        HomeActivity home = home();
        home.findViewById(R.id.exam).performClick();
        waitFor(() -> screen(home) instanceof Fragment_Exam && screen(home).getView() != null);
        ListView list = screen(home).getView().findViewById(R.id.exam_list);
        waitFor(() -> list.getChildCount() > 0);
        assertEquals(Arrays.asList("History Quiz", "  20 Nov 2026", "  Ancient Rome"), texts(list));

        // Signing in again as an unknown user and opening a fresh HomeActivity reloads the exams
        // for that user.
        signIn("99", "Nobody", "nobody@lakeside.example", "images/none.png", "USD");
        Fragment screen = openFromDrawer(home(), "Exams");
        waitFor(() -> "Unknown user".equals(ShadowToast.getTextOfLatestToast()));
        ListView none = screen.getView().findViewById(R.id.exam_list);
        // The adapter's count is checked, because an empty list lays out no child rows either way.
        assertEquals(0, none.getAdapter().getCount());
    }

    @Test
    public void aRowReusedForAnExamWithoutNameKeepsNoEarlierTitle() throws Exception {
        // Before sign-in, the second exam's name is set to JSON null.
        serve(data -> ((ObjectNode) data.withArray("exams").get(1)).putNull("exam_name"));
        signInAnna();
        ListView list = openFromDrawer(home(), "Exams").getView().findViewById(R.id.exam_list);
        waitFor(() -> list.getChildCount() > 0);
        // Row 0's view, which shows "Midterm", is passed back as convertView for position 1, as a
        // scrolling list would reuse it. The Midterm title must not survive in it.
        View reused = list.getAdapter().getView(1, list.getChildAt(0), list);
        assertEquals(Arrays.asList("  10 Dec 2026", "  All chapters"), texts(reused));
    }
}
