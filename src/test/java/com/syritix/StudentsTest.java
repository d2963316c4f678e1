/*
 * Signs in, opens the student list from the drawer and checks its rows, then uses a row's popup
 * menu to reach the attendance and the result screens. A second sign-in, with an id the data file
 * lacks, checks for an empty list and the server's message. rowMenu only works after open has
 * waited for the adapter, because it looks up a row's child view.
 */
package com.syritix;

import static org.junit.Assert.*;

import android.view.Menu;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.syritix.Fragment.Fragment_Attedance_Pager;
import com.syritix.Fragment.Fragment_Result;
import com.syritix.app.R;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/**
 * The tall screen lets the list lay out every row. ListView only makes child views for rows that
 * fit, and getChildAt needs those views to exist.
 */
@Config(qualifiers = "w360dp-h1400dp")
public class StudentsTest extends SchoolTest {

    private ListView open(HomeActivity home) {
        ListView list = openFromDrawer(home, "Students").getView().findViewById(R.id.student_list);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /** Taps the row's View button and returns the menu it pops up. */
    private static Menu rowMenu(ListView list, int row) {
        // Each row has its own View button. Clicking it shows a PopupMenu that Robolectric records
        // as the latest one.
        list.getChildAt(row).findViewById(R.id.View).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertNotNull(popup);
        return popup.getMenu();
    }

    @Test
    public void listsTheClassAndARowsMenuOpensTheAttendance() {
        signInAnna();
        HomeActivity home = home();
        ListView list = open(home);
        assertEquals(Arrays.asList("Anna Berg", "5", "12", "anna@lakeside.example", "View",
                "Ben Okafor", "5", "7", "ben@lakeside.example", "View"), texts(list));
        Menu menu = rowMenu(list, 1);
        assertEquals("Attendance", menu.getItem(0).getTitle().toString());
        assertEquals("Exam Result", menu.getItem(1).getTitle().toString());
        menu.performIdentifierAction(R.id.attendance, 0);
        waitFor(() -> screen(home) instanceof Fragment_Attedance_Pager);
    }

    @Test
    public void theMenuAlsoOpensTheResultAndAnUnknownUserGetsNoRows() {
        signInAnna();
        HomeActivity home = home();
        rowMenu(open(home), 0).performIdentifierAction(R.id.result, 0);
        waitFor(() -> screen(home) instanceof Fragment_Result);

        signIn("99", "Nobody", "nobody@lakeside.example", "images/nobody.png", "USD");
        HomeActivity other = home();
        // The student list still gets an adapter, an empty one, when the server answers status 0.
        // The subject screen, by contrast, sets none.
        assertEquals(0, open(other).getAdapter().getCount());
        assertEquals("Unknown user", ShadowToast.getTextOfLatestToast());
    }
}
