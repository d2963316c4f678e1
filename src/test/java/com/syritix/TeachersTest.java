/*
 * Checks the teacher screen: its toolbar title, the two teachers of the signed-in student's class,
 * a pull-to-refresh that binds a fresh adapter with the same rows, and the empty list an unknown
 * user gets. TransportTest reuses the pull helper to reload its routes.
 */
package com.syritix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syritix.app.R;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

@Config(qualifiers = "w360dp-h1400dp")
public class TeachersTest extends SchoolTest {

    @Test
    public void listsTheClassTeachersAndAPullRebindsThem() throws Exception {
        signInAnna();
        HomeActivity home = home();
        Fragment screen = openFromDrawer(home, "Teachers");
        ListView list = screen.getView().findViewById(R.id.teacher_list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("Teacher List", ((TextView) home.findViewById(R.id.toolbar_text)).getText().toString());
        assertEquals(Arrays.asList("Helen Park", "Mathematics", "helen@lakeside.example", "+1 555 0201",
                "Tom Reyes", "Science", "tom@lakeside.example", "+1 555 0202"), texts(list));

        // The first adapter is kept to show that the pull rebinds the list. The refresh must set a
        // new adapter, and 8 texts means the same two rows of four texts, not new rows added on
        // top.
        ListAdapter first = list.getAdapter();
        SwipeRefreshLayout layout = screen.getView().findViewById(R.id.activity_main_swipe_refresh_layout);
        pull(layout);
        assertFalse(layout.isRefreshing());
        assertNotSame(first, list.getAdapter());
        assertEquals(8, texts(list).size());
    }

    @Test
    public void anUnknownUserGetsTheServersMessageAndNoRows() {
        signIn("99", "Nobody", "nobody@lakeside.example", "images/nobody.png", "USD");
        HomeActivity home = home();
        ListView list = openFromDrawer(home, "Teachers").getView().findViewById(R.id.teacher_list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("Unknown user", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getCount());
    }

    /**
     * Drags the layout down past the spinner's trigger and lets go, then draws the spinner frame by
     * frame until its settling animation ends, which is when the layout calls its refresh listener.
     */
    static void pull(SwipeRefreshLayout layout) throws Exception {
        // SwipeRefreshLayout calls its refresh listener only when the spinner's settling animation
        // ends. So real view animations are turned on for the pull, and the finally block turns
        // them off again for later tests.
        ShadowView.setUseRealViewAnimations(true);
        try {
            long t = SystemClock.uptimeMillis();
            float x = layout.getWidth() / 2f;
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
            // The drag goes from y 10 to 600 in ten moves of 60 pixels, 590 pixels in all. The
            // test relies on that being past the trigger distance.
            for (int y = 60; y <= 600; y += 60) {
                layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
            }
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 600, 0));
            // drawChild is protected in ViewGroup, so it is reached by reflection. Drawing the
            // spinner's ImageView is what steps its animation, because view animations advance
            // when the view is drawn.
            Method drawChild = ViewGroup.class.getDeclaredMethod("drawChild", Canvas.class, View.class, long.class);
            drawChild.setAccessible(true);
            Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
            // Twenty frames 20 ms apart give the animation about 400 ms of clock time in which to
            // finish.
            for (int frame = 0; frame < 20; frame++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                for (int i = 0; i < layout.getChildCount(); i++) {
                    if (layout.getChildAt(i) instanceof ImageView) {
                        drawChild.invoke(layout, canvas, layout.getChildAt(i), SystemClock.uptimeMillis());
                    }
                }
            }
            // Runs any work still queued on the main looper, so what the refresh posted is handled
            // before pull returns.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            ShadowView.setUseRealViewAnimations(false);
        }
    }
}
