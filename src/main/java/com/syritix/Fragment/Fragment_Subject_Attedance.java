/*
 * Shows one student's attendance for a chosen subject on a month calendar, with totals of present,
 * absent, late and holiday days for the shown month. Loading runs as a chain: onCreateView
 * requests the subject list, fills the spinner from it, and only then requests every attendance
 * record, which is kept in the Attendance field. setAttendanceItem filters those records by
 * subject and month, writes the four totals and passes the subject's records to decoration, which
 * puts a coloured dot on each day. Spinner selections and month changes reset the shared counters
 * before calling setAttendanceItem again. The inner decorator classes decide which days get dots,
 * the today circle or the Sunday text colour.
 */
package com.syritix.Fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;
import com.syritix.Adapter.UsersSpinnerAdapter;
import com.syritix.Bean.AttedanceItem;
import com.syritix.Bean.Subject;
import com.syritix.Bean.User;
import com.syritix.HomeActivity;
import com.syritix.SessionManager;
import com.syritix.Util.AppController;
import com.syritix.Util.JsonParser;
import com.syritix.Util.StaticData;
import com.syritix.app.R;

import es.dmoral.toasty.Toasty;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONObject;

public class Fragment_Subject_Attedance extends Fragment {


    private static String TAG = Fragment_Subject_Attedance.class.getSimpleName();
    private MaterialCalendarView calendarView;
    private TextView presentCountView, absentCountView, leave, holi;
    private HomeActivity aContext;
    /**
     * Every attendance record of the current user, for all subjects; it stays null until setview's
     * response is parsed, and while it is null setAttendanceItem does nothing.
     */
    private ArrayList<AttedanceItem> Attendance;
    private JsonParser parser;
    private ProgressDialog progressDialog;
    private AttedanceItem attedanceItem;
    private UsersSpinnerAdapter classAdapter;
    private Spinner spnSubject;
    /**
     * Spinner rows built from the subject list; a row's id holds the subject id as text, which is
     * parsed back to an int when the row is selected.
     */
    private User[] users;
    private UsersSpinnerAdapter adapter;
    /**
     * Attendance dates are parsed with this day-month-year pattern, both for the totals and for
     * the dots.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * Running totals for the shown month, shared by setAttendanceItem and its callers; callers
     * reset them to zero before each pass, except the first pass from setview, where they still
     * hold their initial zeros. leave_count counts records marked late.
     */
    int present = 0, absent = 0, leave_count = 0, holiday = 0;

    /**
     * Relies on aContext, set in onAttach, to put the title on the host's action bar.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String title = getResources().getString(R.string.Attendance);
        aContext.setActionBarTitle(title);


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_subject_attedance, container, false);

        spnSubject = (Spinner) view.findViewById(R.id.spnSubject);
        calendarView = view.findViewById(R.id.material_calender);
        presentCountView = view.findViewById(R.id.present);
        absentCountView = view.findViewById(R.id.absent);
        leave = view.findViewById(R.id.leave);
        holi = view.findViewById(R.id.holiday);

        // The dialog stays up until the subject list request answers; setview's response dismisses
        // it a second time.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.wait));
        progressDialog.show();
        parser = new JsonParser(aContext);

        // Starts the request chain: subjects first, then attendance records, so the spinner rows
        // exist before any record is matched to them.
        setSpinnerSubject();
        calendarView.setRightArrowMask(getResources().getDrawable(R.drawable.ic_arrow_cal_right));
        calendarView.setLeftArrowMask(getResources().getDrawable(R.drawable.ic_arrow_cal_left));

        attedanceItem = new AttedanceItem();
        // Hides the host's PDF, grid and list buttons while this screen is shown.
        aContext.btnPdf1.setVisibility(View.GONE);
        aContext.btnPdf.setVisibility(View.GONE);
        aContext.btngride.setVisibility(View.GONE);
        aContext.btnlist.setVisibility(View.GONE);


        spnSubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int i, long id) {

                // decoration only ever adds decorators, so without this the dots of the previous
                // subject would stay on the calendar.
                calendarView.removeDecorators();
                present = 0;
                absent = 0;
                leave_count = 0;
                holiday = 0;
                // The spinner position indexes users, which the adapter shows in the same order.
                final int selectedId = Integer.parseInt(users[i].getId());
                // A fresh list for each selection; the month listener below keeps adding this
                // subject's records to the same list on every month change.
                final ArrayList<AttedanceItem> arrayList = new ArrayList<AttedanceItem>();
                final CalendarDay day = calendarView.getCurrentDate();
                setAttendanceItem(arrayList, day, selectedId);

                // Setting the listener again on each selection replaces the previous one, so month
                // changes always count for the subject selected last.
                calendarView.setOnMonthChangedListener(new OnMonthChangedListener() {
                    @Override
                    public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                        // A month change keeps the existing decorators; only the totals are
                        // recounted for the new month.
                        present = 0;
                        absent = 0;
                        leave_count = 0;
                        holiday = 0;
                        setAttendanceItem( arrayList, date , selectedId);

                    }
                });
                // removeDecorators above also cleared these two, so they are added back after the
                // attendance dots.
                calendarView.addDecorator(new CurrentDateDecorator());
                calendarView.addDecorator(new DayDecorator());

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        return view;
    }

    /**
     * Adds to atteItem every record of selectedId from all months, and counts statuses only for
     * records in the month and year of date. Holidays recorded for other subjects in that month
     * are counted too. Status matching here ignores case, and late goes into leave_count. The
     * totals are written after the loop, then decoration adds dots for everything in atteItem.
     * Callers must reset the counters first, or the totals add onto the previous pass.
     */
    public void setAttendanceItem(ArrayList<AttedanceItem> atteItem, CalendarDay date, int selectedId) {

        String attendDate;
        if (Attendance != null) {
            for (int i = 0; i < Attendance.size(); i++) {
                attendDate = Attendance.get(i).getAttendanceDate();
                Date mDate = null;
                try {
                    mDate = sdf.parse(attendDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The record's month and year are taken out as text; a date whose middle field is
                // 03 gives month "03", which parses to 3.
                SimpleDateFormat monthFom = new SimpleDateFormat("MM");
                String month = monthFom.format(mDate);
                SimpleDateFormat yearFom = new SimpleDateFormat("yyyy");
                String year = yearFom.format(mDate);
                int subject_id = Attendance.get(i).getsubject_id();
                if (subject_id == selectedId) {
                    atteItem.add(Attendance.get(i));
                    // One is added to the calendar's month before comparing with the 1-based MM
                    // field, so a record from the third month matches when the calendar reports
                    // month 2.
                    if (Integer.parseInt(month) == (date.getMonth() + 1) && Integer.parseInt(year) == date.getYear()) {
                        switch (Attendance.get(i).getStatus().toLowerCase()) {
                            case "present":
                                present++;
                                presentCountView.setText(": " + present);
                                break;
                            case "absent":
                                absent++;
                                absentCountView.setText(": " + absent);
                                break;
                            case "holiday":
                                holiday++;
                                holi.setText(": " + holiday);
                                break;
                            case "late":
                                leave_count++;
                                leave.setText(": " + leave_count);
                                break;
                            default:
                                break;
                        }
                    }
                } else if (Integer.parseInt(month) == (date.getMonth() + 1) && Integer.parseInt(year) == date.getYear()) {
                    // holidays recorded for other subjects still count for the shown month
                    switch (Attendance.get(i).getStatus().toLowerCase()) {
                        case "holiday":
                            holiday++;
                            holi.setText(": " + holiday);
                            break;
                        default:
                            break;
                    }
                }
            }
            // Writes every total again so a counter that stayed at zero still replaces the text
            // left by the previous subject or month.
            presentCountView.setText(": " + present);
            leave.setText(": " + leave_count);
            holi.setText(": " + holiday);
            absentCountView.setText(": " + absent);
            decoration(atteItem);
        }
    }


    /**
     * Takes a zero-based month, as Calendar does, and returns 0 for any month outside 0 to 11;
     * month 0 gives 31, and month 1 gives 29 in a leap year and 28 otherwise.
     */
    public static int getDaysInMonth(int month, int year) {
        if (month < 0 || month >= 12)
            return 0;
        try {
            Calendar calendar = Calendar.getInstance();
            // Day 1 is set so that a day the month lacks cannot roll the calendar into the next
            // month.
            calendar.set(year, month, 1);
            return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * Adds one decorator per record, each holding a single day, so a month with many records adds
     * as many decorators. Status is compared with exact case here, unlike the counting in
     * setAttendanceItem, so only the capitalised forms get a dot. Records from every month get
     * dots, not only those in the shown month.
     */
    private void decoration(ArrayList<AttedanceItem> atteItem) {
        for (int i = 0; i < atteItem.size(); i++) {
            String mDate = atteItem.get(i).getAttendanceDate();
            Date mDate1 = null;
            try {
                mDate1 = sdf.parse(mDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Wraps the parsed date as a calendar day; the decorators match days with equals and
            // HashSet lookups.
            CalendarDay ddd = new CalendarDay(mDate1);
            if (atteItem.get(i).getStatus().equals("Present")) {
                ArrayList<CalendarDay> dates = new ArrayList<>();
                dates.add(ddd);
                calendarView.addDecorator(new PresentDecorator(dates));


            } else if (atteItem.get(i).getStatus().equals("Absent")) {

                ArrayList<CalendarDay> dates = new ArrayList<>();
                dates.add(ddd);
                calendarView.addDecorator(new AbsentDecorator(dates));

            } else if (atteItem.get(i).getStatus().equals("Late")) {
                ArrayList<CalendarDay> dates = new ArrayList<>();
                dates.add(ddd);
                calendarView.addDecorator(new LeaveDecorator(dates));
            } else if (atteItem.get(i).getStatus().equals("Holiday")) {
                ArrayList<CalendarDay> dates = new ArrayList<>();
                dates.add(ddd);
                calendarView.addDecorator(new HolidayDecorator(dates));
            }
        }
    }


    /**
     * Draws the circle background and white text on the single day held in date, which is today
     * when the decorator is built.
     */
    public class CurrentDateDecorator implements DayViewDecorator {

        private CalendarDay date;

        public CurrentDateDecorator() {
            date = CalendarDay.today();
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return date != null && day.equals(date);
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.setBackgroundDrawable(getResources().getDrawable(R.drawable.absent_circle));
            view.addSpan(new ForegroundColorSpan(Color.WHITE));
        }

        /**
         * We're changing the internals, so make sure to call {@linkplain MaterialCalendarView#invalidateDecorators()}
         */
        public void setDate(Date date) {
            this.date = CalendarDay.from(date);
        }
    }

    /**
     * Marks each day in its set with a radius-5 dot in the present colour; the list is copied into
     * a HashSet for contains checks.
     */
    public class PresentDecorator implements DayViewDecorator {
        private HashSet<CalendarDay> dates;

        public PresentDecorator(ArrayList<CalendarDay> dates) {

            this.dates = new HashSet<>(dates);

        }

        @Override
        public boolean shouldDecorate(CalendarDay calendarDay) {
            return dates.contains(calendarDay);
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.addSpan(new DotSpan(5, getResources().getColor(R.color.ColorPresent)));

        }


    }

    /**
     * Same matching as PresentDecorator, with the dot in the absent colour.
     */
    public class AbsentDecorator implements DayViewDecorator {
        private HashSet<CalendarDay> dates;

        public AbsentDecorator(ArrayList<CalendarDay> dates) {

            this.dates = new HashSet<>(dates);

        }

        @Override
        public boolean shouldDecorate(CalendarDay calendarDay) {
            return dates.contains(calendarDay);
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.addSpan(new DotSpan(5, getResources().getColor(R.color.ColorAbsent)));

        }
    }

    /**
     * Marks late days, as decoration builds it, with a dot in the leave colour.
     */
    public class LeaveDecorator implements DayViewDecorator {
        private HashSet<CalendarDay> dates;

        public LeaveDecorator(ArrayList<CalendarDay> dates) {

            this.dates = new HashSet<>(dates);

        }

        @Override
        public boolean shouldDecorate(CalendarDay calendarDay) {
            return dates.contains(calendarDay);
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.addSpan(new DotSpan(5, getResources().getColor(R.color.ColorLeave)));

        }
    }

    /**
     * Same matching as PresentDecorator, with the dot in the holiday colour.
     */
    public class HolidayDecorator implements DayViewDecorator {
        private HashSet<CalendarDay> dates;

        public HolidayDecorator(ArrayList<CalendarDay> dates) {

            this.dates = new HashSet<>(dates);

        }

        @Override
        public boolean shouldDecorate(CalendarDay calendarDay) {
            return dates.contains(calendarDay);
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.addSpan(new DotSpan(5, getResources().getColor(R.color.ColorHoliday)));

        }
    }

    /**
     * Puts the absent-colour dot on every day except today, without any set of dates to match.
     */
    public class AbsentDecorators implements DayViewDecorator {

        @Override
        public boolean shouldDecorate(CalendarDay calendarDay) {
            return !(calendarDay.equals(CalendarDay.today()));
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.addSpan(new DotSpan(5, getResources().getColor(R.color.ColorAbsent)));

        }
    }

    /**
     * Colours the text of every Sunday with the absent colour.
     */
    public class DayDecorator implements DayViewDecorator {


        /**
         * This one Calendar is overwritten on each shouldDecorate call, so its value only
         * describes the day passed in last.
         */
        private final Calendar calendar = Calendar.getInstance();


        @Override
        public boolean shouldDecorate(CalendarDay day) {

            day.copyTo(calendar);


            int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
            if (weekDay == Calendar.SUNDAY) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void decorate(DayViewFacade view) {

            view.addSpan(new ForegroundColorSpan(getResources().getColor(R.color.ColorAbsent)));

        }
    }


    /**
     * Posts the attendance request for the logged-in user. setSpinnerSubject calls it after
     * filling the spinner, which the response needs because it reads the selected row of users. On
     * success it parses every record into Attendance, shows the totals for the selected subject in
     * the shown month, then sets the calendar's first day of week, date range and month mode.
     */
    public void setview() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();

                Log.d(TAG, response.toString());
                try {

                    Attendance = parser.getAttendance(response);

                    // The first totals and dots are those of the subject the spinner shows, in
                    // the month the calendar shows.
                    setAttendanceItem(new ArrayList<AttedanceItem>(), calendarView.getCurrentDate(), Integer.parseInt(users[spnSubject.getSelectedItemPosition()].getId()));

                    calendarView.state().edit()
                            .setFirstDayOfWeek(Calendar.SUNDAY)
                            .setMinimumDate(CalendarDay.from(2010, 4, 3))
                            .setMaximumDate(CalendarDay.from(2050, 5, 12))
                            .setCalendarDisplayMode(CalendarMode.MONTHS)
                            .commit();

                    Log.d("ss", "aa");
                } catch (Exception e) {
                    // Any failure in parsing or counting ends here and is only printed; the dialog
                    // was already dismissed above.
                    e.printStackTrace();


                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error Attendance keeps its previous value and the dialog is closed.
                Log.d(TAG, "Error: " + error.getMessage());
                progressDialog.dismiss();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // The request action and the user id from the stored session are sent as POST form
                // fields.
                Map<String, String> params = new HashMap<String, String>();

                params.put("smgt-json-api", "view-student-subjectwise-attandance");
                SessionManager sessionManager = new SessionManager(getActivity());
                HashMap<String, String> user = sessionManager.getUserDetails();
                String userId = user.get("ID");
                params.put("current_user", userId);

                return params;
            }

        };

        // No retry policy is set on this request, so Volley's default applies, unlike the subject
        // request.
        AppController.getInstance().addToRequestQueue(stringRequest);


    }

    /**
     * Keeps the host as a HomeActivity, which onCreateView and onViewCreated use; any other host
     * is refused with ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof HomeActivity) {
            this.aContext = (HomeActivity) activity;
        } else {
            throw new ClassCastException();
        }
    }

    /**
     * Binds users to the spinner, so users must already be built when this runs.
     */
    private void setUpSpinnerSpnTo() {
        adapter = new UsersSpinnerAdapter(getActivity(), R.layout.spinner_item, users);
        spnSubject.setAdapter(adapter);
    }

    /**
     * Posts the subject-listing request. On a status of "1" each subject becomes a User holding
     * the subject id as text and the subject name, the spinner is filled, and setview then fetches
     * attendance. Any other status shows an info toast, and a parse failure shows the exception
     * message; neither path calls setview.
     */
    private void setSpinnerSubject() {
        progressDialog.show();
        StringRequest stringReq = new StringRequest(Request.Method.POST, "https://api.example/", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    JSONObject obj = new JSONObject(response);
                    // The status is read as text and compared with "1"; a missing key throws and
                    // goes to the catch below.
                    String status = obj.getString("status");
                    Log.w("Status", status);
                    if (status.equals("1")) {
                        Subject subject = parser.getSubj(response);
                        int subjectCount = subject.getResource().size();
                        users = new User[subjectCount];
                        for (int i = 0; i < subjectCount; i++) {
                            users[i] = new User();
                            users[i].setId(String.valueOf(subject.getResource().get(i).getId()));
                            users[i].setName(subject.getResource().get(i).getSubjectName());
                        }

                        // The order matters: the adapter must hold users before setview's response
                        // reads the selected position.
                        setUpSpinnerSpnTo();
                        setview();
                    } else {
                        Toasty.info(getActivity(), "Something getting wrong!", Toast.LENGTH_LONG).show();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toasty.error(getActivity(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                Log.w(TAG, "Error: " + error.getMessage());
                progressDialog.dismiss();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("smgt-json-api", "subject-listing");
                SessionManager sessionManager = new SessionManager(getActivity());
                HashMap<String, String> user = sessionManager.getUserDetails();

                String userId = user.get("ID");
                params.put("current_user", userId);
                return params;
            }
        };
        // Uses the timeout from StaticData with Volley's default retry count and backoff
        // multiplier.
        stringReq.setRetryPolicy(new DefaultRetryPolicy(StaticData.API_RESPONSE_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringReq);

    }
}
