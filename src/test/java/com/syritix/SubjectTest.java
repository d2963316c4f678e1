/*
 * Opens the subject screen from the drawer and checks the two subjects of the signed-in student's
 * class. It then checks that an unknown user id gets the server's message and a list with no
 * adapter.
 */
package com.syritix;

import static org.junit.Assert.*;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.syritix.Fragment.Fragment_Subject;
import com.syritix.app.R;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@Config(qualifiers = "w360dp-h900dp")
public class SubjectTest extends SchoolTest {

    @Test
    public void drawerRowListsTheClassSubjects() {
        signInAnna();
        Fragment screen = openFromDrawer(home(), "Subjects");
        assertTrue(screen instanceof Fragment_Subject);
        ListView list = screen.getView().findViewById(R.id.simple_list);
        waitFor(() -> list.getChildCount() > 0);
        assertEquals(Arrays.asList("Mathematics", "Science"), texts(list));
    }

    @Test
    public void anUnknownUserGetsTheServersMessageAndNoList() {
        signIn("99", "Nobody", "nobody@lakeside.example", "images/none.png", "USD");
        Fragment screen = openFromDrawer(home(), "Subjects");
        waitFor(() -> "Unknown user".equals(ShadowToast.getTextOfLatestToast()));
        // Unlike the student and teacher lists, a failed load here leaves the list with no adapter
        // at all.
        assertNull(((ListView) screen.getView().findViewById(R.id.simple_list)).getAdapter());
    }
}
