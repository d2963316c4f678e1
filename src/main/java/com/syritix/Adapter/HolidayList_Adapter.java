/*
 * Shows, as list rows, the holidays whose start month and year match a given calendar day, each
 * with a colour bar, a title and a date range built by three date formatters. The constructor
 * copies the matching entries of the full list into filterCalender once, and getCount, getItem and
 * getView read only that filtered list. Tapping a row opens a full-screen popup with the holiday
 * details, reports the holiday as read to HomeActivity, and updates the static selected list that
 * getView reads to set the selecting flag. The popup opens only while selected is empty.
 */
package com.syritix.Adapter;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.syritix.Bean.Holiday;
import com.syritix.Bean.MsgSelected;
import com.syritix.Fragment.Fragment_Holiday;
import com.syritix.HomeActivity;
import com.syritix.app.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class HolidayList_Adapter extends BaseAdapter {
    /**
     * The activity is used to inflate views, to load the colour array and to make the
     * read-notification calls in the click listener.
     */
    HomeActivity context;
    LayoutInflater inflater;
    /**
     * The caller's full holiday list, kept as passed; filtering reads it and the click loop
     * indexes it by selection index.
     */
    ArrayList<Holiday> save;
    /**
     * The rows actually shown. Only filterCalenderbyMonth adds to it, and it appends without
     * clearing, so calling it again adds the same matches a second time.
     */
    ArrayList<Holiday> filterCalender;
    Fragment_Holiday fragment;
    /**
     * Set at the start of every getView call from whether selected has any entry; the click
     * listener reads it and may set it to false.
     */
    private boolean selecting = false;
    /**
     * Static, so one list is shared by every instance of this class; each new adapter replaces it
     * with an empty list.
     */
    public static ArrayList<MsgSelected> selected;
    /**
     * Both hold the values from the most recent getView call and are reloaded on every call.
     */
    int randomAndroidColor;
    int[] androidColors;


    /**
     * The calendar day is used only here and not stored, so the set of shown rows is fixed for the
     * adapter's life.
     */
    public HolidayList_Adapter(HomeActivity context, ArrayList<Holiday> arrayList, Fragment_Holiday fragment, CalendarDay date) {
        this.context = context;
        this.filterCalender = new ArrayList<Holiday>();
        this.save = arrayList;
        this.inflater = LayoutInflater.from(context);

        // This must come after save is assigned, because the filter reads save.
        filterCalenderbyMonth(date);

        selected = new ArrayList<MsgSelected>();

        this.fragment = fragment;
    }

    /**
     * Reads a "dd-MM-yyyy" string and keeps only the day and a dash, so an input with day 7 gives
     * "07-". If parsing fails, the error is logged and the result is an empty string.
     */
    public String mFormat(String date) {

        //Date that needs to be formated
        String oldstring = date;
        //Change the format of date using SimpleDateFormat from one patter to another
        DateFormat inputFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        DateFormat outputFormatter = new SimpleDateFormat("dd-");
        String date1 = "";

        try {
            // A ParseException skips the format step, so date1 keeps its initial empty value.
            Date date2 = inputFormatter.parse(oldstring);
            date1 = outputFormatter.format(date2);
        } catch (ParseException e1) {
            e1.printStackTrace();
            Log.d("Error", "=" + e1.getMessage());
        }

        return date1;
    }

    /**
     * Same parsing as mFormat, but the output is the day, a comma and a short month name, for
     * example "07, Mar" in an English locale.
     */
    public String mFormat1(String date) {

        //Date that needs to be formated
        String oldstring = date;
        //Change the format of date using SimpleDateFormat from one patter to another
        DateFormat inputFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        // The one-argument constructor uses the default locale, so month names follow the device
        // language.
        DateFormat outputFormatter = new SimpleDateFormat("dd, MMM");
        String date1 = "";

        try {
            Date date2 = inputFormatter.parse(oldstring);
            date1 = outputFormatter.format(date2);
        } catch (ParseException e1) {
            e1.printStackTrace();
            Log.d("Error", "=" + e1.getMessage());
        }

        return date1;
    }

    /**
     * Like mFormat1 but without the comma, for example "07 Mar". getView uses it when a holiday
     * spans two months.
     */
    public String mFormat2(String date) {

        //Date that needs to be formated
        String oldstring = date;
        //Change the format of date using SimpleDateFormat from one patter to another
        DateFormat inputFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        DateFormat outputFormatter = new SimpleDateFormat("dd MMM");
        String date1 = "";

        try {
            Date date2 = inputFormatter.parse(oldstring);
            date1 = outputFormatter.format(date2);
        } catch (ParseException e1) {
            e1.printStackTrace();
            Log.d("Error", "=" + e1.getMessage());
        }

        return date1;
    }

    @Override
    public int getCount() {
        // Counts the filtered rows, not the full list.
        return filterCalender.size();
    }

    @Override
    public Object getItem(int position) {
        return filterCalender.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row gets id 0, so ids do not tell rows apart.
        return 0;
    }

    /**
     * Keeps entries whose start month equals date.getMonth() + 1 and whose start year equals
     * date.getYear(), in list order. For example, a month value of 2 keeps entries with start
     * month 3. Integer.valueOf boxes the stored values so that equals compares them with the boxed
     * int sums.
     */
    public void filterCalenderbyMonth(CalendarDay date) {

        for (int i = 0; i < save.size(); i++) {
            // filter date by month here
            if (Integer.valueOf(save.get(i).getStartMonth()).equals(date.getMonth() + 1) && Integer.valueOf(save.get(i).getStartYear()).equals(date.getYear())) {
                filterCalender.add(save.get(i));
            }
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // True whenever at least one row is already selected when this row is drawn.
        selecting = (selected.size() >= 1) ? true : false;

        // A new row is inflated only when no recycled view is passed in; its view lookups are
        // cached in the tag and read back on reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fragment_holidaylist, null);
            viewHolder = new ViewHolder();

            viewHolder.frame1 = (FrameLayout) convertView.findViewById(R.id.fram1);
            viewHolder.frame2 = (FrameLayout) convertView.findViewById(R.id.fram2);

            viewHolder.tv_date1 = (TextView) convertView.findViewById(R.id.holiday_startdate1);
            viewHolder.tv_title1 = (TextView) convertView.findViewById(R.id.holiday_title1);

            viewHolder.colortxt = (TextView) convertView.findViewById(R.id.colortxt);

            viewHolder.holidayLayout = (LinearLayout) convertView.findViewById(R.id.holidayLayout);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The colour is taken from the array at the row's position, starting over after the last
        // entry of `R.array.androidcolors`.
        androidColors = context.getResources().getIntArray(R.array.androidcolors);
        // With five colours, row 7 takes index 2. An empty array would make the modulo throw
        // ArithmeticException.
        randomAndroidColor = androidColors[position % androidColors.length];

        // This adapter shows the second frame of the shared row layout; HolidayList_Adapter1 shows
        // the first frame instead.
        viewHolder.frame1.setVisibility(View.GONE);
        viewHolder.frame2.setVisibility(View.VISIBLE);
        viewHolder.colortxt.setBackgroundColor(randomAndroidColor);

        viewHolder.tv_title1.setText(filterCalender.get(position).getHolidayTitle());
        // A one-day holiday shows "07, Mar". A longer holiday within one month joins the start day
        // to the end date, so days 4 to 6 of March show "04-06, Mar".
        if (filterCalender.get(position).getStartDate().equals(filterCalender.get(position).getEndDate())) {
            viewHolder.tv_date1.setText(mFormat1(filterCalender.get(position).getStartDate()));
        }else
            viewHolder.tv_date1.setText(mFormat(filterCalender.get(position).getStartDate())+""+ mFormat1(filterCalender.get(position).getEndDate()));

        // When start and end months differ, this replaces the text set above, for example "28 Mar
        // - 02 Apr".
        if (!filterCalender.get(position).getStartMonth().equals(filterCalender.get(position).getEndMonth())){
            viewHolder.tv_date1.setText(mFormat2(filterCalender.get(position).getStartDate())+" - "+mFormat2(filterCalender.get(position).getEndDate()));
        }

        //Open Holiday Details
        viewHolder.holidayLayout.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(View view) {
                // The popup call comes first, but it shows nothing unless selected is empty.
                initiatePopupWindow(view, filterCalender.get(position).getHolidayTitle(), filterCalender.get(position).getDescription(), filterCalender.get(position).getStartDate(), filterCalender.get(position).getEndDate());

                // Reports this holiday's id as read with the type "holiday". It then asks the
                // activity to refresh unread notifications and dismisses the activity's progress
                // dialog.
                context.ReadNotification(String.valueOf(filterCalender.get(position).getHolidayId()), "holiday");
                context.unReadNotification();
                context.progressDialog.dismiss();

                // Compares the holiday ids of save and selected at the same index; on a match it
                // clears this row's foreground, drops that selection and clears selecting.
                for (int i = 0; i < selected.size(); i++) {
                   if (save.get(i).getHolidayId().equals(selected.get(i).id)){
                       viewHolder.holidayLayout.setForeground(null);
                       selected.remove(i);
                       selecting = false;
                    }
                }
                // selecting still holds the value from the start of getView unless the loop
                // cleared it. A new selection is therefore added only when a row was already
                // selected and nothing was removed; the redraw then refreshes all rows.
                if (selecting) {
                    MsgSelected msgSelected = new MsgSelected();
                    msgSelected.position = position;
                    msgSelected.id = filterCalender.get(position).getHolidayId();
                    selected.add(msgSelected);
                    notifyDataSetChanged();
                }
            }
        });
        return convertView;
    }

    /**
     * Caches one row's view lookups so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        LinearLayout holidayLayout;
        FrameLayout frame1, frame2;
        TextView tv_title1, tv_date1, colortxt;
    }

    /**
     * Called with title, description, start date and end date. It does nothing while any row is
     * selected.
     */
    private void initiatePopupWindow(View view, String title, String description, String startDate, String endDate) {
        if (selected.isEmpty()) {
            // Any exception while building or showing the popup is printed and swallowed, so the
            // click does not crash.
            try {
                //We need to get the instance of the LayoutInflater, use the context of this activity
                LayoutInflater inflater = LayoutInflater.from(context);
                //Inflate the view from a predefined XML layout
                View layout = inflater.inflate(R.layout.message_popup, null, false);
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.animation);
                layout.setAnimation(animation);
                // The popup fills the screen in both directions and is created non-focusable.
                final PopupWindow popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
                // display the popup in the center
                popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

                TextView tv_title = (TextView) layout.findViewById(R.id.popup_name);
                TextView tv_description = (TextView) layout.findViewById(R.id.popup_subject);
                TextView tv_date = (TextView) layout.findViewById(R.id.popup_date);

                RelativeLayout close = (RelativeLayout) layout.findViewById(R.id.popup_close);

                tv_title.setText(title);
                tv_description.setText(description);
                // The popup shows the raw "dd-MM-yyyy" strings joined by " To ", not the shortened
                // row text.
                tv_date.setText(startDate.concat(" To ").concat(endDate));

                popupWindow.showAsDropDown(layout);

                // Tapping the close area dismisses the popup.
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
