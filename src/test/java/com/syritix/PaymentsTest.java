/*
 * Checks the Payments screen against the server's data. Anna sees her rows, and a user with no
 * payments gets the server's message as a toast and a list with no adapter.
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
import org.robolectric.shadows.ShadowToast;

@Config(qualifiers = "w360dp-h1400dp")
public class PaymentsTest extends SchoolTest {

    @Test
    public void listsTheUsersPayments() {
        signInAnna();
        HomeActivity home = home();
        ListView list = openFromDrawer(home, "Payments").getView().findViewById(R.id.simple_list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("Payments", ((TextView) home.findViewById(R.id.toolbar_text)).getText().toString());
        // Each row is one text: the title, then a line with the session's currency symbol, the
        // amount, the status and the date, separated by two spaces.
        assertEquals(Arrays.asList("School trip\n$ 40  Paid  05-10-2026", "Uniform\n$ 65  Pending  12-11-2026"), texts(list));
    }

    @Test
    public void aUserWithoutPaymentsGetsTheServersMessageAndNoRows() {
        signIn("3", "Carla Diaz", "carla@lakeside.example", "images/carla.png", "EUR");
        HomeActivity home = home();
        ListView list = openFromDrawer(home, "Payments").getView().findViewById(R.id.simple_list);
        // The latest dialog being dismissed is taken as the end of loading, before the toast and
        // the list are checked.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("No payment found", ShadowToast.getTextOfLatestToast());
        assertNull(list.getAdapter());
    }
}
