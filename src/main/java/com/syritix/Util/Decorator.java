package com.syritix.Util;

import android.graphics.drawable.ColorDrawable;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Calendar decorators for holidays and notices. Each marks the given days in the item's colour.
 */
public class Decorator {

    /**
     * A dot under each given day, for a one-day item.
     */
    public static class DotSpanDecorator implements DayViewDecorator {
        private final int color;
        private final HashSet<CalendarDay> dates;

        public DotSpanDecorator(int color, ArrayList<CalendarDay> dates) {
            this.color = color;
            this.dates = new HashSet<>(dates);
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return dates.contains(day);
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.addSpan(new DotSpan(5, color));
        }
    }

    /**
     * A light background in the item's colour on every day of a range.
     */
    public static class PresentDecorator implements DayViewDecorator {
        private final int color;
        private final HashSet<CalendarDay> dates;

        public PresentDecorator(int color, ArrayList<CalendarDay> dates) {
            this.color = color;
            this.dates = new HashSet<>(dates);
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return dates.contains(day);
        }

        @Override
        public void decorate(DayViewFacade view) {
            // a quarter of the colour's opacity keeps the day's number readable
            view.setBackgroundDrawable(new ColorDrawable((color & 0x00FFFFFF) | 0x40000000));
        }
    }

    /**
     * A dot on the first day of a range.
     */
    public static class DotDecorator extends DotSpanDecorator {
        public DotDecorator(int color, ArrayList<CalendarDay> dates) {
            super(color, dates);
        }
    }

    /**
     * A dot on the last day of a range.
     */
    public static class EndDotDecorator extends DotSpanDecorator {
        public EndDotDecorator(int color, ArrayList<CalendarDay> dates) {
            super(color, dates);
        }
    }
}
