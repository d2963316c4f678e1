/*
 * Robolectric tests of the class member list. open sets the fragment straight on HomeActivity. It
 * waits until the fragment is on screen and the latest dialog is no longer showing, then returns
 * the list. The tests cover the rows of the signed-in user's class, the server's message for an
 * unknown user, and a pull-to-refresh after a failed first load.
 */
package com.syritix;

import static org.junit.Assert.*;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.syritix.Fragment.Fragment_MemberList;
import com.syritix.app.R;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@Config(qualifiers = "w360dp-h1400dp")
public class MemberListTest extends SchoolTest {

    private static ListView open(HomeActivity home) {
        home.setFragment(new Fragment_MemberList());
        waitFor(() -> screen(home) instanceof Fragment_MemberList && !ShadowDialog.getLatestDialog().isShowing());
        return screen(home).getView().findViewById(R.id.member_list);
    }

    @Test
    public void listsTheClassWithTheButtonOnlyOnTheSignedInUsersRow() {
        signIn("2", "Ben Okafor", "ben@lakeside.example", "images/ben.png", "USD");
        ListView list = open(home());
        // Ben is signed in, and the View text appears only in his row, the second.
        assertEquals(Arrays.asList("Anna Berg", "5", "12", "anna@lakeside.example",
                "Ben Okafor", "5", "7", "ben@lakeside.example", "View"), texts(list));
        // Anna's button is INVISIBLE rather than GONE, so it still holds its place in the row.
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.View).getVisibility());
    }

    @Test
    public void anUnknownUserGetsTheServersMessageAndNoRows() {
        signIn("99", "Nobody", "nobody@lakeside.example", "images/nobody.png", "USD");
        ListView list = open(home());
        assertEquals("Unknown user", ShadowToast.getTextOfLatestToast());
        // No rows are laid out for the unknown user.
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void aPullAfterAFailedFirstLoadStops() throws Exception {
        signInAnna();
        HomeActivity home = home();
        // The server is stopped before the screen opens, so the first load fails.
        server.stop();
        ListView list = open(home);
        SwipeRefreshLayout pull = screen(home).getView().findViewById(R.id.activity_main_swipe_refresh_layout);
        TeachersTest.pull(pull);
        // After the pull the spinner must have stopped, with the list still empty.
        assertFalse(pull.isRefreshing());
        assertEquals(0, list.getChildCount());
    }
}
