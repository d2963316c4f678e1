/*
 * Checks the Parents screen: Anna's list shows each parent's name and relation, and an unknown
 * user gets no adapter at all.
 */
package com.syritix;

import static org.junit.Assert.*;

import android.widget.ListView;
import android.widget.TextView;

import com.syritix.app.R;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@Config(qualifiers = "w360dp-h1400dp")
public class ParentsTest extends SchoolTest {

    @Test
    public void listsTheSignedInUsersParents() {
        signInAnna();
        HomeActivity home = home();
        ListView list = openFromDrawer(home, "Parents").getView().findViewById(R.id.simple_list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("Parents", ((TextView) home.findViewById(R.id.toolbar_text)).getText().toString());
        // Each parent gives two texts in order: the name, then the relation.
        assertEquals(Arrays.asList("Maria Berg", "Mother", "Jonas Berg", "Father"), texts(list));
    }

    @Test
    public void anUnknownUserGetsNoRows() {
        signIn("99", "Nobody", "nobody@lakeside.example", "images/nobody.png", "USD");
        HomeActivity home = home();
        ListView list = openFromDrawer(home, "Parents").getView().findViewById(R.id.simple_list);
        // Waits until the most recent dialog is dismissed, then checks that no adapter was ever
        // set on the list.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(list.getAdapter());
    }
}
