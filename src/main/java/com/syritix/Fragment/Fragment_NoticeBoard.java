/*
 * Shows notices for the signed-in user in two switchable modes driven by HomeActivity's toolbar
 * buttons: cv with the list lv, or calendarView with the list lv1. setView posts the "notice-list"
 * action, parses the reply into notice and fills both lists. It then installs month-change
 * listeners that rebuild each list for the shown month, and marks each notice's date span on cv
 * with coloured decorators. cv also carries CurrentDayDecorator, which circles today, and
 * DayDecorator, which colours Sundays. The host must be a HomeActivity, since aContext is used
 * from onCreateView onward.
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
import android.widget.ImageView;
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
import com.syritix.Adapter.NoticeList_Adapter;
import com.syritix.Adapter.NoticeList_Adapter1;
import com.syritix.Bean.NoticeBoard;
import com.syritix.HomeActivity;
import com.syritix.SessionManager;
import com.syritix.Util.AppController;
import com.syritix.Util.Decorator;
import com.syritix.Util.JsonParser;
import com.syritix.Util.ListViewSize;
import com.syritix.Util.StaticData;
import com.syritix.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

//Notice Board Fragment
public class Fragment_NoticeBoard extends Fragment {
    private MaterialCalendarView cv;
    private MaterialCalendarView calendarView;
    private ListView lv,lv1;
    private HomeActivity aContext;
    NoticeList_Adapter adapter;
    int[] androidColors;
    CircleImageView imageView;
    TextView tvnorecord;
    @Nullable
    private JsonParser parser;
    private ProgressDialog progressDialog;
    /**
     * Replaced by each successful parse; the month-change listeners read this field when they
     * fire, so they always see the latest list.
     */
    private ArrayList<NoticeBoard> notice = new ArrayList<>();
    private Animation animation;
    /**
     * Hold the start and end of the notice most recently parsed in the decorating loop.
     */
    Date date,date1;
    /**
     * Starts as a CalendarDay for today and is passed to the first adapters; the decorating loop
     * then overwrites it with each notice's start day.
     */
    private CalendarDay dat;
    private String TAG = Fragment_NoticeBoard.class.getSimpleName();
    int pos = 0;
    ImageView arrow_left,arrow_right;
    private ArrayList<CalendarDay> arry;
    private String sun = "Sunday";
    private LinearLayout linear;
    private LinearLayout linear1;
    private SwipeRefreshLayout refreshLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notice_listview, parent, false);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_rec);
        refreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.MAGENTA);
        // A pull only clears the spinner; it does not call setView, so the notices stay as first
        // loaded.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.setRefreshing(false);
            }
        });
        dat = new CalendarDay();
        lv = (ListView) view.findViewById(R.id.notice_list);
        lv1 = (ListView) view.findViewById(R.id.notice_list1);
        linear = (LinearLayout) view.findViewById(R.id.noticeLinear);
        linear1 = (LinearLayout) view.findViewById(R.id.noticeLinear1);
        animation = AnimationUtils.loadAnimation(aContext, R.anim.translate);
        cv = (MaterialCalendarView) view.findViewById(R.id.material_calender);
        tvnorecord=(TextView)view.findViewById(R.id.tvnorecord);
        calendarView = (MaterialCalendarView) view.findViewById(R.id.material_calender1);
        // Both decorators go on cv only, so today's circle and the Sunday colour do not appear on
        // calendarView.
        final CurrentDayDecorator currentDayDecorator = new CurrentDayDecorator();
        cv.addDecorator(currentDayDecorator);
        cv.addDecorator(new DayDecorator());
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.wait));
        // Dismissed by whichever setView listener runs, success or error.
        progressDialog.show();

        aContext.btnPdf1.setVisibility(View.GONE);
        aContext.btnPdf.setVisibility(View.GONE);

        parser = new JsonParser(aContext);

        aContext.btnBack.setVisibility(View.VISIBLE);
        // Calendar mode is shown first, so the grid button is the one offered.
        aContext.btngride.setVisibility(View.VISIBLE);
        // Switches to grid mode: cv and lv are hidden and calendarView and lv1 shown. "No Record
        // Found" appears only when lv1 has no rows.
        aContext.btngride.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                aContext.btngride.setVisibility(View.GONE);
                aContext.btnlist.setVisibility(View.VISIBLE);
                cv.setVisibility(View.GONE);
                lv1.setVisibility(View.VISIBLE);
                lv.setVisibility(View.GONE);
                calendarView.setVisibility(View.VISIBLE);
                linear1.setVisibility(View.VISIBLE);
                linear.setVisibility(View.GONE);
                if (lv1.getCount() > 0) {
                    tvnorecord.setVisibility(View.GONE);
                } else {
                    tvnorecord.setVisibility(View.VISIBLE);
                    tvnorecord.setText("No Record Found");
                }
            }
        });
        // Returns to calendar mode: cv, lv and linear are shown, and calendarView, lv1, linear1
        // and the empty-state text are hidden.
        aContext.btnlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                aContext.btnlist.setVisibility(View.GONE);
                aContext.btngride.setVisibility(View.VISIBLE);
                cv.setVisibility(View.VISIBLE);
                calendarView.setVisibility(View.GONE);
                lv1.setVisibility(View.GONE);
                lv.setVisibility(View.VISIBLE);
                linear1.setVisibility(View.GONE);
                linear.setVisibility(View.VISIBLE);
                tvnorecord.setVisibility(View.GONE);
            }
        });
        // Runs before the queued request has answered, so lv has no adapter yet and noticeLiner is
        // hidden.
        if(lv.getCount() <= 0){
            aContext.noticeLiner.setVisibility(View.GONE);
        }else{
            aContext.noticeLiner.setVisibility(View.VISIBLE);
        }
        // Each calendar gets its own pair of arrow drawables, so the two modes look different.
        calendarView.setRightArrowMask(getResources().getDrawable(R.drawable.ic_arrow_holiday_right));
        calendarView.setLeftArrowMask(getResources().getDrawable(R.drawable.ic_arrow_holiday_left));

        cv.setRightArrowMask(getResources().getDrawable(R.drawable.ic_arrow_cal_right));
        cv.setLeftArrowMask(getResources().getDrawable(R.drawable.ic_arrow_cal_left));
        setView();
        return view;
    }

    /**
     * Posts the "notice-list" action for the current user. A successful reply fills lv and lv1,
     * attaches month listeners, and adds decorators to cv; both outcomes close the dialog and the
     * refresh spinner.
     */
    public void setView(){
        StringRequest stringReq = new StringRequest(Request.Method.POST, "https://api.example/", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                refreshLayout.setRefreshing(false);
                Log.d(TAG, response.toString());
                try {
                    notice = parser.getNotice(response);
                    // The first adapters are keyed to dat, which is still today's CalendarDay here
                    // because the loop below has not yet reassigned it.
                    lv.setAdapter(new NoticeList_Adapter(aContext, notice,dat));
                    // Called after every adapter change on lv and lv1.
                    ListViewSize.getListViewSize(lv);
                    lv.setLayoutAnimation(new LayoutAnimationController(animation));

                    lv1.setAdapter(new NoticeList_Adapter1(aContext, notice,dat));
                    ListViewSize.getListViewSize(lv1);
                    // These listeners exist only after a successful reply, so before that,
                    // changing month on either calendar does not rebuild its list.
                    calendarView.setOnMonthChangedListener(new OnMonthChangedListener() {
                        @Override
                        public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                            NoticeList_Adapter1 adapter1 = new NoticeList_Adapter1(aContext, notice, date);
                            lv1.setAdapter(adapter1);
                            ListViewSize.getListViewSize(lv1);
                        }
                    });

                    cv.setOnMonthChangedListener(new OnMonthChangedListener() {
                        @Override
                        public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                            NoticeList_Adapter adapter1 = new NoticeList_Adapter(aContext, notice, date);
                            lv.setAdapter(adapter1);
                            ListViewSize.getListViewSize(lv);
                        }
                    });
                    // For each notice, a start and end on the same day get one dot-span decorator.
                    // A longer span gets a range decorator over every day plus separate start and
                    // end dots, all in the notice's colour.
                    for (int i = 0; i < notice.size(); i++) {
                        String noticeDate = notice.get(i).getStartDate();
                        String noticeEndDAte = notice.get(i).getEndDate();
                        // Parses day-month-year with a four-digit year in the default locale and
                        // time zone. Start and end must both use that form, or the notice is not
                        // marked.
                        SimpleDateFormat sd = new SimpleDateFormat("dd-MM-yyyy");
                        try {
                            date = sd.parse(noticeDate);
                            date1 = sd.parse(noticeEndDAte);
                        } catch (ParseException e) {
                            e.printStackTrace();
                            Log.d(TAG, e.getMessage());
                            // Skips only the notice that failed to parse; dat and date keep the
                            // values from the previous notice.
                            continue;
                        }
                        dat = new CalendarDay(date);
                        CalendarDay dat1 = new CalendarDay(date1);
                        // Both dates are parsed to midnight in the same zone, so equal dd-MM-yyyy
                        // strings give equal Date values and take the single-day branch.
                        if (dat.getDate().equals(dat1.getDate())) {
                            androidColors = aContext.getResources().getIntArray(R.array.androidcolors);
                            // Each notice takes the colour at its own position in
                            // R.array.androidcolors, starting over after the last one, so its range,
                            // start dot and end dot share one colour.
                            int color = androidColors[i % androidColors.length];
                            // The list holds the same day twice, once as start and once as end.
                            ArrayList<CalendarDay> arry = new ArrayList<>();
                            arry.add(dat);
                            arry.add(dat1);
                            Decorator.DotSpanDecorator decorator = new Decorator.DotSpanDecorator(color, arry);
                            cv.addDecorator(decorator);
                        } else {

                            // A notice running from the 10th to the 12th of a month yields three
                            // CalendarDays: the 10th, the 11th and the 12th.
                            ArrayList<CalendarDay> arry = getDaysBetweenDates(dat.getDate(), dat1.getDate());
                            androidColors = aContext.getResources().getIntArray(R.array.androidcolors);
                            // If R.array.androidcolors held 4 colours, the notice at index 5 would
                            // use colour index 1, the same as the notice at index 1. An empty
                            // array makes the modulo throw, and the outer catch then stops all
                            // remaining decorating.
                            int color = androidColors[i % androidColors.length];
                            Decorator.PresentDecorator decorator = new Decorator.PresentDecorator(color, arry);
                            cv.addDecorator(decorator);
                            /**
                             * Set start date Dot.
                             */
                            arry = new ArrayList<>();
                            arry.add(dat);
                            androidColors = aContext.getResources().getIntArray(R.array.androidcolors);
                            int color1 = androidColors[i % androidColors.length];
                            Decorator.DotDecorator decorator1 = new Decorator.DotDecorator(color1, arry);
                            cv.addDecorator(decorator1);
                            /**
                             * Set end Date dot.
                             */
                            arry = new ArrayList<>();
                            arry.add(dat1);
                            androidColors = aContext.getResources().getIntArray(R.array.androidcolors);
                            int color2 = androidColors[i % androidColors.length];
                            Decorator.EndDotDecorator decorator2 = new Decorator.EndDotDecorator(color2, arry);
                            cv.addDecorator(decorator2);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "Error: " + error.getMessage());
                // hide the progress dialog
                refreshLayout.setRefreshing(false);
                progressDialog.dismiss();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The user id comes from the session's "ID" entry and is read when Volley builds
                // the request body.
                params.put("smgt-json-api", "notice-list");
                SessionManager sessionManager = new SessionManager(getActivity());
                HashMap<String, String> user = sessionManager.getUserDetails();
                String userId = user.get("ID");
                params.put("current_user", userId);
                return params;
            }
        };
        stringReq.setRetryPolicy(new DefaultRetryPolicy(StaticData.API_RESPONSE_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringReq, aContext);



    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView returns, so the title is set once the views exist.
        aContext.setActionBarTitle(getResources().getString(R.string.NoticeList));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // aContext is used in onCreateView, so a host that is not a HomeActivity fails at attach
        // time with ClassCastException.
        if (!(activity instanceof HomeActivity)) {
            throw new ClassCastException();
        } else {
            aContext = (HomeActivity) activity;
        }
    }


    // method to set range of calender
    public static ArrayList<CalendarDay> getDaysBetweenDates(Date startdate, Date enddate) {
        ArrayList<CalendarDay> datesInRange = new ArrayList<>();
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(startdate);

        while (calendar.getTime().getTime() <= enddate.getTime()) {
            Date result = calendar.getTime();
            datesInRange.add(new CalendarDay(result));
            calendar.add(Calendar.DATE, 1);
        }
        return datesInRange;
    }


    /**
     * Captures today once, at construction, so the highlighted day does not move past midnight
     * unless setDate is called and the decorators are invalidated.
     */
    public class CurrentDayDecorator implements DayViewDecorator {

        private CalendarDay date;

        public CurrentDayDecorator() {
            date = CalendarDay.today();
        }
        @Override
        public boolean shouldDecorate(CalendarDay day) {

            // Returns false while date is null, so no day is decorated then.
            return date != null && day.equals(date);
        }
        @Override
        public void decorate(DayViewFacade view) {
            // The white span keeps the day number readable on the absent_circle background.
            view.setBackgroundDrawable(getResources().getDrawable(R.drawable.absent_circle));
            view.addSpan(new ForegroundColorSpan(Color.WHITE));
        }
        /**
         * We're changing the internals, so make sure to call {@link MaterialCalendarView#invalidateDecorators()}
         */
        public void setDate(Date date) {
            this.date = CalendarDay.from(date);
        }
    }

    /**
     * Marks every Sunday shown on cv, in any month.
     */
    public class DayDecorator implements DayViewDecorator {
        private final Calendar calendar = Calendar.getInstance();
        public DayDecorator()
        {
        }
        @Override
        public boolean shouldDecorate(CalendarDay day) {
            // Reuses one Calendar for every day checked, copying the day into it before reading
            // the weekday.
            day.copyTo(calendar);
            int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
            if(weekDay==Calendar.SUNDAY)
            {
                return true;
            }
            else
            {
                return false;
            }

        }

        @Override
        public void decorate(DayViewFacade view) {
            // Sundays keep their normal background; only the text colour changes to ColorAbsent.
            view.addSpan(new ForegroundColorSpan(getResources().getColor(R.color.ColorAbsent)));
        }

    }


}
