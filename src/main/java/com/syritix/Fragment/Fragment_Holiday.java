/*
 * Fetches the holiday list from the server and shows it two ways: list mode pairs the decorated
 * calendar cv with lv, grid mode pairs calendarView with lv1, and the host's grid and list buttons
 * switch between them. setView sends the POST; its response handler clears cv's decorators, parses
 * the holidays into the shared holiday field and binds both lists for the stored date. It then
 * registers month-change listeners that rebind one list for the new month and colours each
 * holiday's days on cv. Pulling to refresh calls setView again, so a pull fetches fresh data.
 * onAttach must run first, since nearly every step goes through the host HomeActivity.
 */
package com.syritix.Fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.syritix.Adapter.HolidayList_Adapter;
import com.syritix.Adapter.HolidayList_Adapter1;
import com.syritix.Bean.Holiday;
import com.syritix.HomeActivity;
import com.syritix.Util.AppController;
import com.syritix.Util.Decorator;
import com.syritix.Util.JsonParser;
import com.syritix.Util.ListViewSize;
import com.syritix.Util.StaticData;
import com.syritix.app.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class Fragment_Holiday extends Fragment {

    private String TAG = Fragment_Holiday.class.getSimpleName();
    /**
     * lv is shown with cv in list mode and lv1 with calendarView in grid mode; the two button
     * listeners keep these pairs in step.
     */
    private ListView lv, lv1;
    private HomeActivity aContext;
    private Animation animation;
    /**
     * Colour table from R.array.androidcolors, read again from resources before each use in
     * setView and getcolor.
     */
    int[] androidColors;
    private ProgressDialog progressDialog;
    @Nullable
    private JsonParser parser;
    /**
     * Replaced by each successful response. The month listeners read this field when they fire,
     * not when they were made, so they use the newest list.
     */
    private ArrayList<Holiday> holiday;
    private int i = 0, drawable, index = 0;
    private LinearLayout holidayLayout1, linear, linear1;
    TextView tvnorecord;
    private SwipeRefreshLayout refreshLayout;
    /**
     * The day both adapters are bound with on each response; the month listeners pass the day they
     * receive instead.
     */
    private CalendarDay date;
    int randomAndroidColor;
    MaterialCalendarView cv, calendarView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_holiday_listview, container, false);
        cv = (MaterialCalendarView) view.findViewById(R.id.material_calender);
        calendarView = (MaterialCalendarView) view.findViewById(R.id.calenderview);
        linear = (LinearLayout) view.findViewById(R.id.holiday_linear);
        linear1 = (LinearLayout) view.findViewById(R.id.holiday_linear1);
        holidayLayout1 = (LinearLayout) view.findViewById(R.id.holidayLayout1);
        lv = (ListView) view.findViewById(R.id.holiday_list);
        lv1 = (ListView) view.findViewById(R.id.holiday_list1);
        tvnorecord = (TextView) view.findViewById(R.id.tvnorecord);
        // The grid button is shown so the user can leave list mode; the PDF buttons are hidden on
        // this screen.
        aContext.btngride.setVisibility(View.VISIBLE);
        aContext.btnPdf1.setVisibility(View.GONE);
        date = new CalendarDay();
        aContext.btnPdf.setVisibility(View.GONE);
        holiday = new ArrayList<>();
        animation = AnimationUtils.loadAnimation(aContext, R.anim.translate);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_rec);
        // Four colours for the pull-to-refresh spinner.
        refreshLayout.setColorSchemeColors(new int[]{Color.RED, Color.GREEN, Color.BLUE, Color.MAGENTA});
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull sends a new request; both the success and the error handler stop the
                // spinner.
                setView();
            }
        });

        // Each calendar gets its own pair of arrow images.
        calendarView.setRightArrowMask(getResources().getDrawable(R.drawable.ic_arrow_holiday_right));
        calendarView.setLeftArrowMask(getResources().getDrawable(R.drawable.ic_arrow_holiday_left));
        cv.setRightArrowMask(getResources().getDrawable(R.drawable.ic_arrow_cal_right));
        cv.setLeftArrowMask(getResources().getDrawable(R.drawable.ic_arrow_cal_left));
        // These two decorators are added here for the first load. Every response removes all
        // decorators, adds these two again and then the holidays' own.
        cv.addDecorator(new CurrentDayDecorator());
        cv.addDecorator(new DayDecorator());

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.wait));
        // Shown only here, for the first load; later refreshes show the swipe spinner, though the
        // handlers still call dismiss on this dialog.
        progressDialog.show();
        // The parser is created before setView queues the request, since the response handler
        // calls it.
        parser = new JsonParser(aContext);
        setView();
        // Switches to grid mode. It hides cv and lv, shows calendarView and lv1, and shows "No
        // Record Found" when lv1 has no rows.
        aContext.btngride.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aContext.btngride.setVisibility(View.GONE);
                aContext.btnlist.setVisibility(View.VISIBLE);
                cv.setVisibility(View.GONE);
                lv1.setVisibility(View.VISIBLE);
                lv.setVisibility(View.GONE);
                calendarView.setVisibility(View.VISIBLE);
                linear.setVisibility(View.GONE);
                linear1.setVisibility(View.VISIBLE);
                // The count is read at click time, so it reflects the lv1 adapter set by the
                // latest response or month change.
                if (lv1.getCount() > 0) {
                    tvnorecord.setVisibility(View.GONE);
                } else {
                    tvnorecord.setVisibility(View.VISIBLE);
                    tvnorecord.setText("No Record Found");
                }
            }
        });
        // Returns to list mode, undoing every change the grid listener made; the empty-list notice
        // is always hidden here.
        aContext.btnlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aContext.btnlist.setVisibility(View.GONE);
                aContext.btngride.setVisibility(View.VISIBLE);
                cv.setVisibility(View.VISIBLE);
                lv1.setVisibility(View.GONE);
                lv.setVisibility(View.VISIBLE);
                calendarView.setVisibility(View.GONE);
                linear.setVisibility(View.VISIBLE);
                linear1.setVisibility(View.GONE);
                tvnorecord.setVisibility(View.GONE);
            }
        });
        // The request queued by setView has not been answered at this point, so on a first build
        // lv has no adapter, getCount() returns 0 and holidayLiner is hidden.
        if (lv.getCount() <= 0) {
            aContext.holidayLiner.setVisibility(View.GONE);
        } else {
            aContext.holidayLiner.setVisibility(View.VISIBLE);
        }

        return view;
    }

    /**
     * Queues one POST for the holiday list. Calls are independent: two quick pulls send two
     * requests, and each response redraws the lists and decorators in turn.
     */
    public void setView() {
        StringRequest myReq = new StringRequest(Request.Method.POST,
                "https://school.example/",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Both indicators are stopped before parsing so they close even if the
                        // code below throws.
                        progressDialog.dismiss();
                        refreshLayout.setRefreshing(false);
                        Log.d(TAG, response.toString());
                        try {
                            // Without removeDecorators each refresh would add another set of
                            // holiday decorators on top of the last, so the two fixed decorators
                            // must be added again right after.
                            cv.removeDecorators();
                            cv.addDecorator(new CurrentDayDecorator());
                            cv.addDecorator(new DayDecorator());
                            holiday = parser.getHoliday(response);
                            // Both adapters receive the fragment itself and the stored date.
                            lv.setAdapter(new HolidayList_Adapter(aContext, holiday, Fragment_Holiday.this, date));
                            ListViewSize.getListViewSize(lv);
                            lv.setLayoutAnimation(new LayoutAnimationController(animation));

                            lv1.setAdapter(new HolidayList_Adapter1(aContext, holiday, Fragment_Holiday.this, date));
                            ListViewSize.getListViewSize(lv1);

                            // These listeners are set again on each response, replacing the
                            // previous ones; the date parameter shadows the field, so the list
                            // follows the month the user moved to.
                            calendarView.setOnMonthChangedListener(new OnMonthChangedListener() {
                                @Override
                                public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                                    lv1.setAdapter(new HolidayList_Adapter1(aContext, holiday, Fragment_Holiday.this, date));
                                    ListViewSize.getListViewSize(lv1);
                                }
                            });

                            cv.setOnMonthChangedListener(new OnMonthChangedListener() {
                                @Override
                                public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                                    lv.setAdapter(new HolidayList_Adapter(aContext, holiday, Fragment_Holiday.this, date));
                                    ListViewSize.getListViewSize(lv);
                                }
                            });

                            // Holiday i takes colour i from R.array.androidcolors, starting over
                            // after the last one, so its range and its dots share one colour.
                            // Dates must match dd-MM-yyyy; a holiday whose dates don't is skipped.
                            for (int i = 0; i < holiday.size(); i++) {

                                String FromDate = holiday.get(i).getStartDate();
                                String ToDate = holiday.get(i).getEndDate();

                                // SimpleDateFormat is lenient by default, so an out-of-range field
                                // such as month 13 rolls over into the next year rather than
                                // throwing.
                                SimpleDateFormat dateFormat = new SimpleDateFormat(
                                        "dd-MM-yyyy");
                                Date startDate = null, endDate = null;
                                try {
                                    startDate = dateFormat.parse(FromDate);
                                    endDate = dateFormat.parse(ToDate);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    // Only this holiday is skipped; the loop goes on, and later
                                    // holidays keep their own colour index i.
                                    continue;
                                }

                                CalendarDay c1 = new CalendarDay(startDate);
                                CalendarDay c = new CalendarDay(endDate);

                                // A one-day holiday has equal start and end, so it gets a single
                                // dot and no range; that one day goes into the list twice.
                                if (c1.getDate().equals(c.getDate())) {

                                    androidColors = aContext.getResources().getIntArray(R.array.androidcolors);

                                    // With a table of four colours, holiday 5 would use index 5 %
                                    // 4 = 1, the same colour as holiday 1.
                                    int color = androidColors[i % androidColors.length];

                                    ArrayList<CalendarDay> dates = new ArrayList<>();

                                    dates.add(c1);
                                    dates.add(c);

                                    cv.addDecorator(new Decorator.DotSpanDecorator(color, dates));

                                } else {

                                    // A multi-day holiday gets PresentDecorator over the whole
                                    // range, ends included, then a DotDecorator on its first day
                                    // and an EndDotDecorator on its last, all in one colour since
                                    // each reads index i % length from the same table.
                                    ArrayList<CalendarDay> daysInRange = getDaysBetweenDates(c1.getDate(),
                                            c.getDate());

                                    androidColors = aContext.getResources().getIntArray(R.array.androidcolors);

                                    int color = androidColors[i % androidColors.length];

                                    cv.addDecorator(new Decorator.PresentDecorator(color, daysInRange));

                                    ArrayList<CalendarDay> dates1 = new ArrayList<CalendarDay>();

                                    dates1.add(c1);
                                    androidColors = aContext.getResources().getIntArray(R.array.androidcolors);

                                    int color1 = androidColors[i % androidColors.length];

                                    cv.addDecorator(new Decorator.DotDecorator(color1, dates1));

                                    ArrayList<CalendarDay> dates2 = new ArrayList<CalendarDay>();
                                    dates2.add(c);
                                    androidColors = aContext.getResources().getIntArray(R.array.androidcolors);

                                    int color2 = androidColors[i % androidColors.length];

                                    cv.addDecorator(new Decorator.EndDotDecorator(color2, dates2));

                                }

                            }


                        } catch (Exception e) {
                            // If parsing throws, the holiday field and both adapters keep their
                            // previous values while cv shows only the two fixed decorators.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only the indicators stop; the lists and calendar keep whatever the
                // last successful response drew.
                Log.d(TAG, "Error: " + error.getMessage());
                refreshLayout.setRefreshing(false);
                progressDialog.dismiss();
            }
        })

        {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Only the action name is posted; this request carries no user ID.
                params.put("smgt-json-api", "holiday-listing");
                return params;
            }

        };


        // The timeout comes from StaticData.API_RESPONSE_TIMEOUT, with Volley's default retry
        // count and backoff multiplier.
        myReq.setRetryPolicy(new DefaultRetryPolicy(
                StaticData.API_RESPONSE_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(myReq, aContext);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title comes from the HolidayList string resource once the view exists.
        aContext.setActionBarTitle(getResources().getString(R.string.HolidayList));
    }

    /**
     * Colours the day number of every Sunday with ColorAbsent on cv.
     */
    public class DayDecorator implements DayViewDecorator {

        private final Calendar calendar = Calendar.getInstance();

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            // copyTo loads the day into the one Calendar this decorator reuses, so DAY_OF_WEEK is
            // read without a new Calendar per day.
            day.copyTo(calendar);
            int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
            return weekDay == Calendar.SUNDAY;
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.addSpan(new ForegroundColorSpan(getResources().getColor(R.color.ColorAbsent)));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host other than HomeActivity throws ClassCastException, so aContext is set before
        // onCreateView runs.
        if (activity instanceof HomeActivity) {
            aContext = ((HomeActivity) activity);
        } else {
            throw new ClassCastException();
        }
    }

    /**
     * Picks a colour at random from R.array.androidcolors, so repeated calls can return the same
     * colour; the pick is also kept in randomAndroidColor.
     */
    public int getcolor() {

        androidColors = getResources().getIntArray(R.array.androidcolors);
        randomAndroidColor = androidColors[new Random().nextInt(androidColors.length)];
        return randomAndroidColor;
    }

    /**
     * Highlights today's date on the calendar.
     */
    public class CurrentDayDecorator implements DayViewDecorator {

        /**
         * Fixed to today when the decorator is built; setView builds a new one on each response,
         * so the marked day follows the latest load.
         */
        private CalendarDay date = CalendarDay.today();

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            // Matches only the one day equal to date; with a null date no day is marked.
            return date != null && day.equals(date);
        }

        @Override
        public void decorate(DayViewFacade view) {
            // A circle background with white text marks today.
            view.setBackgroundDrawable(getResources().getDrawable(R.drawable.absent_circle));
            view.addSpan(new ForegroundColorSpan(Color.WHITE));
        }

        /**
         * Replaces the marked day with the day of the given Date.
         */
        public void setDate(Date date) {
            this.date = CalendarDay.from(date);
        }
    }

    /**
     * Lists every calendar day from startdate to enddate, both ends included, one day at a time.
     * For start and end three days apart it returns four days; if enddate is before startdate it
     * returns an empty list. The loop compares exact milliseconds, and dates parsed from
     * dd-MM-yyyy both fall at midnight, so whole days are compared.
     */
    public static ArrayList<CalendarDay> getDaysBetweenDates(Date startdate, Date enddate) {
        ArrayList<CalendarDay> dates = new ArrayList<>();
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(startdate);

        while (calendar.getTime().getTime() <= enddate.getTime()) {


            Date result = calendar.getTime();
            CalendarDay c = new CalendarDay(result);
            dates.add(c);
            calendar.add(Calendar.DATE, 1);
        }
        return dates;
    }
}
