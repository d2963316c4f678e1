/*
 * Drives HomeActivity under Robolectric against the test server to check navigation. Drawer rows
 * and dashboard tiles must open the right fragment in the content area, and the back button, the
 * dashboard item and the back key must lead back or out. Each UI test signs in as Anna, starts
 * home(), acts through clicks or simulated touches, then idles the main looper before asserting,
 * because fragment changes and dialogs only take effect once queued work runs. Screens are told
 * apart by the fragment's simple class name and the toolbar text. Alerts are found among
 * Robolectric's shown dialogs by their message and answered with press.
 */
package com.syritix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.syritix.Bean.ResourceItem;
import com.syritix.Util.JsonParser;
import com.syritix.app.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Drawer rows and dashboard tiles open their screens; back, the dashboard item and the back key. */
@Config(qualifiers = "w360dp-h1280dp")
public class NavigationTest extends SchoolTest {

    /**
     * Opening a screen shows its title and the back button. Tapping back must empty the content
     * area, so screen returns null, and restore the Dashboard title with the back button hidden
     * again.
     */
    @Test
    public void drawerRowOpensItsScreenAndBackReturns() {
        signInAnna();
        HomeActivity home = home();
        assertTrue(openFromDrawer(home, "Library") instanceof com.syritix.Fragment.Fragment_Book);
        assertEquals("Library", title(home));
        assertTrue(home.btnBack.isShown());
        home.findViewById(R.id.btn_back).performClick();
        // The back click only queues its work, so the looper is idled before the content area is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(screen(home));
        assertEquals("Dashboard", title(home));
        assertFalse(home.btnBack.isShown());
    }

    /**
     * Each row holds the drawer title to tap, the expected fragment's simple class name and the
     * toolbar title it should set. Rows are opened one after another, with no return to the
     * dashboard in between. Tiles and screens are parallel arrays, so tiles[i] must open
     * screens[i].
     */
    @Test
    public void everyDrawerRowAndTileOpensItsScreen() {
        signInAnna();
        HomeActivity home = home();
        String[][] rows = {{"Teachers", "Fragment_Teacher", "Teacher List"}, {"Students", "Fragment_student", "Student List"},
                {"Parents", "Fragment_Parents", "Parents"}, {"Subjects", "Fragment_Subject", "Subjects"},
                {"Class Timetable", "Fragment_ClassRoutine", "Class Timetable"}, {"Attendance", "Fragment_Attedance_Pager", "Attendance"},
                {"Exams", "Fragment_Exam", "Exam List"}, {"Fees Payment", "Fragment_Fee_Payment", "Fees Payment"},
                {"Payments", "Fragment_Payment", "Payments"}, {"Transport", "Fragment_Transport", "Transport"},
                {"Notice Board", "Fragment_NoticeBoard", "Notice List"}, {"Messages", "Fragment_MessageInbox", "Inbox"},
                {"Holidays", "Fragment_Holiday", "Holiday List"}, {"Library", "Fragment_Book", "Library"},
                {"Account", "Fragment_EditProfile", "Account"}};
        for (String[] row : rows) {
            // The drawer title is passed as the assertion message, so a failure names the row that
            // opened the wrong screen.
            assertEquals(row[0], row[1], openFromDrawer(home, row[0]).getClass().getSimpleName());
            // The title is polled rather than read once, so it has time to be set before the next
            // row is tapped.
            waitFor(() -> title(home).equals(row[2]));
        }
        int[] tiles = {R.id.profile, R.id.classroutine, R.id.exam, R.id.message, R.id.result, R.id.attendance, R.id.notice, R.id.holiday};
        String[] screens = {"Fragment_EditProfile", "Fragment_ClassRoutine", "Fragment_Exam", "Fragment_MessageInbox",
                "Fragment_Result", "Fragment_Attedance_Pager", "Fragment_NoticeBoard", "Fragment_Holiday"};
        for (int i = 0; i < tiles.length; i++) {
            // Every tile lives on the dashboard, so each pass first taps the dashboard item and
            // checks that the content area is empty.
            home.findViewById(R.id.item_dashboard).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(screen(home));
            assertEquals("Dashboard", title(home));
            home.findViewById(tiles[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(screens[i], screen(home).getClass().getSimpleName());
        }
    }

    @Test
    public void drawerOpensAndClosesAndTheBackKeyAsksBeforeExit() {
        signInAnna();
        HomeActivity home = home();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        home.findViewById(R.id.btn_menu).performClick();
        DashboardTest.settle(home);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // findViewsWithText matches any view whose text contains the word, ignoring case. The list
        // is therefore narrowed to views reading exactly "Close" before the first one is tapped.
        ArrayList<View> close = new ArrayList<>();
        drawer.findViewsWithText(close, "Close", View.FIND_VIEWS_WITH_TEXT);
        close.removeIf(v -> !((TextView) v).getText().toString().equals("Close"));
        close.get(0).performClick();
        DashboardTest.settle(home);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        // The back key on the dashboard asks before exiting. Answering No must leave the activity
        // running, and a second back press answered Yes must finish it.
        home.onBackPressed();
        press(alert("Are you sure you want to exit?"), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(home.isFinishing());
        home.onBackPressed();
        press(alert("Are you sure you want to exit?"), DialogInterface.BUTTON_POSITIVE);
        assertTrue(home.isFinishing());
    }

    /**
     * With a connection, opening Library shows no retry alert. Once the shadow ConnectivityManager
     * reports no active network, opening it again shows the alert, and answering No finishes
     * HomeActivity.
     */
    @Test
    public void openingAScreenWithoutConnectionAsksToTryAgain() {
        signInAnna();
        HomeActivity home = home();
        openFromDrawer(home, "Library");
        assertNull(alert("No Internet Connection Available.Do you want to try again?"));
        // Returns to the dashboard first, so the second drawer tap opens Library afresh.
        home.btnBack.performClick();
        shadowOf((ConnectivityManager) home.getSystemService(HomeActivity.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        openFromDrawer(home, "Library");
        press(alert("No Internet Connection Available.Do you want to try again?"), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(home.isFinishing());
    }

    /** The last shown alert with this message, or null. */
    private static AlertDialog alert(String message) {
        // Dialogs are scanned from newest to oldest, so if the same message was shown twice, the
        // one shown last wins. Dismissed dialogs and dialogs that are not AlertDialogs are
        // skipped.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof AlertDialog && shown.get(i).isShowing()) {
                TextView text = shown.get(i).findViewById(android.R.id.message);
                if (text != null && message.equals(text.getText().toString())) {
                    return (AlertDialog) shown.get(i);
                }
            }
        }
        return null;
    }

    /**
     * Taps the button, idles the looper so its listener runs, and asserts that the dialog is gone.
     * A null dialog, which alert returns when nothing matches, fails the test at getButton.
     */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    /**
     * One menu item is parsed, and its menu_title and page_link must come back as the item's title
     * and page link.
     */
    @Test
    public void theMenuAnswerReadsAsDrawerEntries() {
        ArrayList<ResourceItem> items = new JsonParser(RuntimeEnvironment.getApplication()).getnaviagtion("{\"status\": \"1\", \"resource\": "
                + "[{\"id\": 11, \"menu_title\": \"Transport\", \"page_link\": \"transport\", \"flag\": true, \"menu_icone\": \"t.png\"}]}");
        assertEquals("Transport", items.get(0).getMenuTitle());
        assertEquals("transport", items.get(0).getPageLink());
    }

    private static String title(HomeActivity home) {
        return ((TextView) home.findViewById(R.id.toolbar_text)).getText().toString();
    }
}
