/*
 * Robolectric tests of the home dashboard after sign-in. They cover the three unread lists under
 * the tiles, the navigation drawer built from the served menu rights, and the user's name, email
 * and picture. They also check how tiles and drawer rows drop out when a right is withdrawn in the
 * served menu. The drawer slide and the picture load need time to pass, so settle and
 * waitForPicture advance the main looper's clock in 50 ms steps. The picture is checked by one
 * pixel's colour against a colour derived from its path.
 */
package com.syritix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.syritix.app.R;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.Config;

/** The dashboard: drawer from the menu rights, the user's profile, the three unread lists; the tiles follow the rights. */
@Config(qualifiers = "w360dp-h1280dp")
public class DashboardTest extends SchoolTest {

    @Test
    public void dashboardShowsMenuProfileAndUnreadLists() throws Exception {
        signInAnna();
        HomeActivity home = home();
        // Each list starts with its heading and unread count, then gives a title and a text for
        // each item.
        assertEquals(Arrays.asList("Notices", "3", "Sports Day", "Sports day on the main field.", "Science Fair",
                "Class 5 science fair projects on show.", "Parents Meeting", "Meeting in the hall at 5 pm.",
                "Messages", "2", "Helen Park", "Please finish page 12.", "Tom Reyes", "Bring your lab coat on Monday.",
                "Holidays", "3", "Winter Break", "School closed for the winter break.", "Founders Day",
                "School founding anniversary.", "Thanksgiving", "Thanksgiving holiday."), lists(home));

        home.findViewById(R.id.btn_menu).performClick();
        settle(home);
        assertTrue(((DrawerLayout) home.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
        List<String> drawer = texts(home.findViewById(R.id.rvnavigation));
        assertEquals(Arrays.asList("Teachers", "Students", "Parents", "Subjects", "Class Timetable", "Attendance", "Exams",
                "Fees Payment", "Payments", "Transport", "Notice Board", "Messages", "Holidays", "Library", "Account"), drawer);
        // findViewById returns the first row's icon, and the wait lasts until that icon has a
        // drawable.
        ImageView icon = ((View) home.findViewById(R.id.rvnavigation)).findViewById(R.id.rvimageview);
        waitFor(() -> icon.getDrawable() != null);
        assertEquals(Arrays.asList("Anna Berg", "anna@lakeside.example"), texts((View) home.findViewById(R.id.user_name).getParent()));
        waitForPicture(home.findViewById(R.id.img_user), "images/anna.png");
    }

    @Test
    public void tilesAndDrawerFollowTheRights() throws Exception {
        List<String> withheld = Arrays.asList("exam", "attendance", "holiday");
        // Menu entries whose page_link is exam, attendance or holiday get flag false before
        // sign-in. The next assertion shows the session then stores those three rights as off and
        // the others as on.
        serve(data -> data.get("menu").forEach(item -> {
            if (withheld.contains(item.get("page_link").asText())) {
                ((ObjectNode) item).put("flag", false);
            }
        }));
        signInAnna();
        HomeActivity home = home();
        SessionManager rights = new SessionManager(home);
        assertFalse(rights.getExamStatus() || rights.getAttandanceStatus() || rights.getHolidayStatus());
        assertTrue(rights.getClassroutineStatus() && rights.getMessageStatus() && rights.getNoticeboardStatus() && rights.getAccountStatus());
        for (int tile : new int[]{R.id.exam, R.id.attendance, R.id.holiday}) {
            // Withheld tiles stay in the layout as INVISIBLE, not GONE. A click on one only shows
            // the no-rights toast and opens no screen.
            assertEquals(View.INVISIBLE, home.findViewById(tile).getVisibility());
        }
        home.findViewById(R.id.exam).performClick();
        assertEquals("You have Not AccessRigths", ShadowToast.getTextOfLatestToast());
        assertNull(screen(home));
        for (int tile : new int[]{R.id.profile, R.id.classroutine, R.id.message, R.id.notice}) {
            assertTrue(home.findViewById(tile).isShown());
        }
        home.findViewById(R.id.btn_menu).performClick();
        settle(home);
        assertTrue(((DrawerLayout) home.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
        // The drawer drops the Attendance, Exams and Holidays rows and keeps the rest in their
        // usual order.
        assertEquals(Arrays.asList("Teachers", "Students", "Parents", "Subjects", "Class Timetable",
                "Fees Payment", "Payments", "Transport", "Notice Board", "Messages", "Library", "Account"),
                texts(home.findViewById(R.id.rvnavigation)));
    }

    @Test
    public void unknownUserGetsNeitherProfileNorLists() {
        signIn("99", "Nobody", "nobody@lakeside.example", "images/nobody.png", "USD");
        HomeActivity home = home();
        // For an unknown user each list shows only its heading and a count of 0, but the email
        // given at sign-in still shows.
        assertEquals(Arrays.asList("Notices", "0", "Messages", "0", "Holidays", "0"), lists(home));
        assertEquals("nobody@lakeside.example", ((TextView) home.findViewById(R.id.user_addr)).getText().toString());
    }

    /** The texts of the three dashboard lists, below the tiles. */
    private static List<String> lists(HomeActivity home) {
        List<String> all = texts(home.findViewById(R.id.content_home));
        // Texts up to and including the Holiday List label are dropped. If the label is missing,
        // indexOf gives -1, so the sublist starts at 0 and holds everything.
        return all.subList(all.indexOf("Holiday List") + 1, all.size());
    }

    /** Lets the drawer's slide run to its end: time passes and the window draws, as on a device. */
    static void settle(HomeActivity home) {
        View decor = home.getWindow().getDecorView();
        // A bitmap the size of the window gives each draw a real target. The 20 rounds of 50 ms
        // advance the clock by 1 s in all.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            decor.draw(canvas);
        }
    }

    /**
     * Waits until the view shows the server's picture at this path. Picasso hands pictures over in
     * batches after a delay, so the clock must run too.
     */
    static void waitForPicture(ImageView view, String image) throws InterruptedException {
        // This runs up to 200 rounds, each moving the looper clock by 50 ms and sleeping 20 ms of
        // real time for work on other threads. Comparing hex strings makes a failure readable.
        for (int i = 0; i < 200 && colour(view) != colourOf(image); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertEquals(Integer.toHexString(colourOf(image)), Integer.toHexString(colour(view)));
    }

    /** The colour of the picture a view shows, as the server drew it. */
    private static int colour(ImageView view) {
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            // The result is 0 while no bitmap is shown. colourOf always has alpha FF, so 0 never
            // matches it.
            return 0;
        }
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Robolectric's bitmap shadow can report the bitmap this one was created from. When there
        // is one its pixel at (3, 3) is read, otherwise this bitmap's own pixel.
        Bitmap decoded = shadowOf(bitmap).getCreatedFromBitmap();
        return (decoded != null ? decoded : bitmap).getPixel(3, 3);
    }

    /** The colour the server gives the picture at this path. */
    private static int colourOf(String image) {
        // Alpha is FF and each channel is at least 0x40, with the rest taken from the hash of the
        // path with a leading slash. For example, a masked hash of 0x123456 gives 0xFF527456.
        return 0xFF404040 | (("/" + image).hashCode() & 0x7F7F7F);
    }
}
