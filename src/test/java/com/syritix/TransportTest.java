/*
 * Checks the transport screen against the server's three routes. It covers the first route and its
 * picture on load, stepping with the two arrows and stopping at both ends, a pull that returns to
 * the first route, and the server's message when there are no routes, both on load and on a pull.
 * Expected lists are screen texts in layout order: the counter comes first, then each field label
 * followed by its value.
 */
package com.syritix;

import static org.junit.Assert.*;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.syritix.app.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Transport: one route at a time, stepped with the arrows, reloaded by a pull. */
@Config(qualifiers = "w360dp-h1280dp")
public class TransportTest extends SchoolTest {

    @Test
    public void routesShowOneAtATime() throws Exception {
        signInAnna();
        HomeActivity home = home();
        Fragment transport = openFromDrawer(home, "Transport");
        waitFor(() -> shown(transport).contains("1 of 3"));
        assertEquals(Arrays.asList("1 of 3", "Driver Name", "Sam Cole", "Driver Number", "+1 555 0301", "Route Name", "North Loop",
                "Route Fare", "$ 30", "Vehicle Number", "2", "Vehicle Registration", "IL-4821"), shown(transport));
        ImageView picture = transport.getView().findViewById(R.id.transport_image);
        // waitForPicture takes the image path the picture should come from. The server gives each
        // image path its own placeholder colour, so the pictures of different routes differ.
        DashboardTest.waitForPicture(picture, "images/sam.png");
        transport.getView().findViewById(R.id.arrow2).performClick();
        // After an arrow press the counter is upper case, unlike the lower-case counter a load
        // shows.
        assertEquals(Arrays.asList("2 OF 3", "Driver Name", "Rita Voss", "Driver Number", "+1 555 0302", "Route Name", "River Road",
                "Route Fare", "$ 25", "Vehicle Number", "1", "Vehicle Registration", "IL-5177"), shown(transport));
        DashboardTest.waitForPicture(picture, "images/rita.png");
    }

    @Test
    public void arrowsStopAtBothEndsAndAPullStartsOver() throws Exception {
        signInAnna();
        HomeActivity home = home();
        Fragment transport = openFromDrawer(home, "Transport");
        waitFor(() -> shown(transport).contains("1 of 3"));
        View left = transport.getView().findViewById(R.id.arrow1), right = transport.getView().findViewById(R.id.arrow2);
        left.performClick();
        assertEquals(Arrays.asList("1 of 3", "North Loop"), labelAndRoute(transport));
        right.performClick();
        // This third press is past the last route and leaves the third route shown.
        right.performClick();
        right.performClick();
        assertEquals(Arrays.asList("3 OF 3", "Hill Park"), labelAndRoute(transport));
        left.performClick();
        assertEquals(Arrays.asList("2 OF 3", "River Road"), labelAndRoute(transport));
        left.performClick();
        // Starting from the second route, the first press goes to the first route and the second
        // press stops there. The counter now has the upper-case form an arrow sets.
        left.performClick();
        assertEquals(Arrays.asList("1 OF 3", "North Loop"), labelAndRoute(transport));

        right.performClick();
        right.performClick();
        // The pull starts from the third route, so landing on "1 of 3" shows that the reload
        // resets the position, and the arrows then step on from there.
        TeachersTest.pull(transport.getView().findViewById(R.id.swipe_rec));
        waitFor(() -> shown(transport).contains("1 of 3"));
        assertEquals(Arrays.asList("1 of 3", "North Loop"), labelAndRoute(transport));
        right.performClick();
        assertEquals(Arrays.asList("2 OF 3", "River Road"), labelAndRoute(transport));
    }

    @Test
    public void noRoutesShowsTheServersMessage() throws Exception {
        // serve edits the data the server answers from. With the transport array emptied, the
        // transport-list call answers status 0 with this message.
        serve(data -> data.withArray("transport").removeAll());
        signInAnna();
        HomeActivity home = home();
        Fragment transport = openFromDrawer(home, "Transport");
        waitFor(() -> "No transport route found".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // With no routes, the arrow press changes nothing, and the screen keeps only its field
        // labels with no counter.
        transport.getView().findViewById(R.id.arrow2).performClick();
        assertEquals(Arrays.asList("Driver Name", "Driver Number", "Route Name", "Route Fare", "Vehicle Number",
                "Vehicle Registration"), shown(transport));
    }

    @Test
    public void aPullThatGetsNoRoutesKeepsTheShownOnesForTheArrows() throws Exception {
        signInAnna();
        Fragment transport = openFromDrawer(home(), "Transport");
        waitFor(() -> shown(transport).contains("1 of 3"));
        View right = transport.getView().findViewById(R.id.arrow2);
        right.performClick();
        right.performClick();
        serve(data -> data.withArray("transport").removeAll());
        TeachersTest.pull(transport.getView().findViewById(R.id.swipe_rec));
        waitFor(() -> "No transport route found".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Pressing left from the third route lands on the second. So both the three routes and the
        // position outlived the pull that found none.
        transport.getView().findViewById(R.id.arrow1).performClick();
        assertEquals(Arrays.asList("2 OF 3", "River Road"), labelAndRoute(transport));
    }

    private static List<String> shown(Fragment transport) {
        return texts(transport.getView());
    }

    private static List<String> labelAndRoute(Fragment transport) {
        List<String> shown = shown(transport);
        // The counter is the first text, and the route name is the value right after its "Route
        // Name" label.
        return Arrays.asList(shown.get(0), shown.get(shown.indexOf("Route Name") + 1));
    }
}
