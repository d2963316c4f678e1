package com.syritix;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/** What the notice and holiday screens draw on their month calendars, and what their popups show. */
public abstract class CalendarScreenTest extends SchoolTest {
    /** Today's mark: white day number. */
    protected static final String TODAY = "text #FFFFFF";
    /** A Sunday's mark: its number in ColorAbsent. */
    protected static final String SUNDAY = "text #F44336";

    /** Pages the calendar to the month (0-based, as MaterialCalendarView counts) as a swipe would. */
    protected static void page(MaterialCalendarView calendar, int year, int month) {
        calendar.setCurrentDate(CalendarDay.from(year, month, 1));
        waitFor(() -> true);
    }

    /** The marks drawn on that day of the shown month, less today's (it moves with the clock). */
    protected static List<String> marks(MaterialCalendarView calendar, int year, int month, int day) {
        List<String> marks = marks(calendar, CalendarDay.from(year, month, day));
        if (CalendarDay.from(year, month, day).equals(CalendarDay.today())) {
            marks.remove(TODAY);
        }
        return marks;
    }

    /** "dot #RRGGBB" per dot, "fill #AARRGGBB" per coloured background, "text #RRGGBB" per coloured number. */
    protected static List<String> marks(MaterialCalendarView calendar, CalendarDay date) {
        TextView day = day(calendar, date);
        List<String> marks = new ArrayList<>();
        day.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawCircle(float x, float y, float radius, Paint paint) {
                marks.add(String.format("dot #%06X", paint.getColor() & 0xFFFFFF));
            }

            @Override
            public void drawRect(Rect rect, Paint paint) {
                marks.add(String.format("fill #%08X", paint.getColor()));
            }
        });
        CharSequence text = day.getText();
        if (text instanceof Spanned) {
            for (ForegroundColorSpan span : ((Spanned) text).getSpans(0, text.length(), ForegroundColorSpan.class)) {
                marks.add(String.format("text #%06X", span.getForegroundColor() & 0xFFFFFF));
            }
        }
        return marks;
    }

    /** The texts of the popup shown last. */
    protected static List<String> popup() {
        return texts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
    }

    private static TextView day(View view, CalendarDay date) {
        if (view.getClass().getSimpleName().equals("DayView") && view.isShown()) {
            try {
                java.lang.reflect.Method getDate = view.getClass().getMethod("getDate");
                getDate.setAccessible(true);
                if (date.equals(getDate.invoke(view))) {
                    return (TextView) view;
                }
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = day(((ViewGroup) view).getChildAt(i), date);
            if (found != null) {
                return found;
            }
        }
        return view instanceof MaterialCalendarView ? fail(date) : null;
    }

    private static TextView fail(CalendarDay date) {
        throw new AssertionError("the calendar does not show " + date);
    }
}
