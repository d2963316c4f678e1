/*
 * Lists the holidays that start in the month and year of a given calendar day, filling the first
 * frame of the shared row layout with a title and a date text. The constructor filters the full
 * list into filterCalender once, and the count, item and row methods read only that list. Tapping
 * a row opens a detail popup with the title, description and start date while no row is selected.
 * It also updates the static selected list that each getView call reads to set the selecting flag.
 * The date formatters parse with a ParsePosition and catch nothing.
 */
package com.syritix.Adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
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
import com.syritix.app.R;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class HolidayList_Adapter1  extends BaseAdapter{
    Context context;
    LayoutInflater inflater;
    /**
     * The caller's list, kept as passed; only the filter reads it.
     */
    ArrayList<Holiday> save;
    /**
     * Created at declaration, so it already exists when the constructor runs the filter.
     */
    ArrayList<Holiday> filterCalender = new ArrayList<Holiday>();
    Fragment_Holiday fragment;
    private boolean selecting = false;
    /**
     * Static and separate from the field of the same name in HolidayList_Adapter. Every
     * constructor call resets it to an empty list.
     */
    public static ArrayList<MsgSelected> selected;
    int randomAndroidColor;
    int[] androidColors;


    /**
     * The filter runs before the inflater is set, which works because it only reads save and
     * filterCalender.
     */
    public HolidayList_Adapter1(Context context, ArrayList<Holiday> arrayList, Fragment_Holiday fragment, CalendarDay date) {
        this.context = context;
        this.save = arrayList;

        filterCalenderbyMonth(date);

        this.inflater = LayoutInflater.from(context);
        selected = new ArrayList<MsgSelected>();
        this.fragment = fragment;
    }

    /**
     * Reads "dd-MM-yyyy" and keeps the day and a dash, for example "09-". Unparseable input gives
     * a null date, on which `format` throws.
     */
    public String mFormat(String date) {
        SimpleDateFormat format1 = new SimpleDateFormat("dd-", Locale.getDefault());
        Date dt1 = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).parse(date, new ParsePosition(0));

        return format1.format(dt1);
    }

    /**
     * Gives the day, a comma and a short month name in the default locale, for example "07, Mar"
     * in English.
     */
    public String mFormat1(String date) {
        SimpleDateFormat format1 = new SimpleDateFormat("dd, MMM", Locale.getDefault());
        Date dt1 = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).parse(date, new ParsePosition(0));

        return format1.format(dt1);
    }

    /**
     * Gives "07 Mar" style text, used when a holiday's start and end months differ.
     */
    public String mFormat2(String date) {
        SimpleDateFormat format1 = new SimpleDateFormat("dd MMM", Locale.getDefault());
        Date dt1 = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).parse(date, new ParsePosition(0));

        return format1.format(dt1);
    }

    /**
     * Appends entries whose start month equals date.getMonth() + 1 and whose start year matches. A
     * month value of 0 keeps entries starting in month 1. Nothing is cleared first.
     */
    public void filterCalenderbyMonth(CalendarDay date) {

        for (int i = 0; i < save.size(); i++) {
            // filter date by month here
            if (Integer.valueOf(save.get(i).getStartMonth()).equals(date.getMonth() + 1) && Integer.valueOf(save.get(i).getStartYear()).equals(date.getYear())){
                filterCalender.add(save.get(i));
            }
        }

    }

    @Override
    public int getCount() {
        return filterCalender.size();
    }

    @Override
    public Object getItem(int position) {
        return filterCalender.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows report id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // Recomputed for every row drawn: true when any selection exists.
        selecting = (selected.size() >= 1) ? true : false;

        // The row is inflated and its lookups cached only when there is no recycled view to reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fragment_holidaylist, null);
            viewHolder = new ViewHolder();
            viewHolder.frame1 = (FrameLayout) convertView.findViewById(R.id.fram1);
            viewHolder.frame2 = (FrameLayout) convertView.findViewById(R.id.fram2);

            viewHolder.tv_date = (TextView) convertView.findViewById(R.id.holiday_startdate);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.holiday_title);

            viewHolder.holidayLayout1 = (LinearLayout) convertView.findViewById(R.id.holidayLayout1);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // With five colours, row 7 takes index 2.
        androidColors = context.getResources().getIntArray(R.array.androidcolors);
        // Indexed by position, starting over after the last entry of `R.array.androidcolors`.
        randomAndroidColor = androidColors[position % androidColors.length];
        // This is the reverse of HolidayList_Adapter: the first frame is shown and the second is
        // hidden.
        viewHolder.frame2.setVisibility(View.GONE);
        viewHolder.frame1.setVisibility(View.VISIBLE);

        viewHolder.tv_title.setText(filterCalender.get(position).getHolidayTitle());
        // A single-day holiday shows "dd, MMM"; otherwise the start day and a dash are joined to
        // the end date, as in "04-06, Mar".
        if (filterCalender.get(position).getStartDate().equals(filterCalender.get(position).getEndDate())) {
            viewHolder.tv_date.setText(mFormat1(filterCalender.get(position).getStartDate()));

        } else
            viewHolder.tv_date.setText(mFormat(filterCalender.get(position).getStartDate())+""+ mFormat1(filterCalender.get(position).getEndDate()));

        // When the months differ, this overwrites the text above, as in "28 Mar - 02 Apr".
        if (!filterCalender.get(position).getStartMonth().equals(filterCalender.get(position).getEndMonth())){
            viewHolder.tv_date.setText(mFormat2(filterCalender.get(position).getStartDate())+" - "+mFormat2(filterCalender.get(position).getEndDate()));
        }

        viewHolder.holidayLayout1.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(View view) {
                // Only the start date is passed, so the popup shows no end date.
                initiatePopupWindow(view, filterCalender.get(position).getHolidayTitle(), filterCalender.get(position).getDescription(), filterCalender.get(position).getStartDate());

                // Pairs filterCalender and selected by the same index; a matching id clears the
                // foreground, removes the selection and clears selecting.
                for (int i = 0; i < selected.size(); i++) {
                    if (filterCalender.get(i).getHolidayId().equals(selected.get(i).id)) {
                        viewHolder.holidayLayout1.setForeground(null);
                        selected.remove(i);
                        selecting = false;
                    }
                }
                // A selection is added only if one already existed when the row was drawn and the
                // loop did not clear the flag.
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
     * Holds one row's cached views for reuse through the view tag.
     */
    private static class ViewHolder {
        LinearLayout holidayLayout1;
        FrameLayout frame1, frame2;
        TextView tv_title, tv_date;
    }

    /**
     * Does nothing while selected has entries. Any exception while inflating or showing the popup
     * is printed and ignored.
     */
    private void initiatePopupWindow(View view, String title, String description, String startDate) {
        if (selected.isEmpty()) {
            try {
                //We need to get the instance of the LayoutInflater, use the context of this activity
                LayoutInflater inflater = LayoutInflater.from(context);
                //Inflate the view from a predefined XML layout
                View layout = inflater.inflate(R.layout.message_popup, null, false);
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.animation);
                layout.setAnimation(animation);
                // The popup is full screen in both directions and is not focusable.
                final PopupWindow popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
                // display the popup in the center
                popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

                TextView tv_title = (TextView) layout.findViewById(R.id.popup_name);
                TextView tv_description = (TextView) layout.findViewById(R.id.popup_subject);
                TextView tv_date = (TextView) layout.findViewById(R.id.popup_date);

                RelativeLayout close = (RelativeLayout) layout.findViewById(R.id.popup_close);

                tv_title.setText(title);
                tv_description.setText(description);
                // Shows the raw "dd-MM-yyyy" start string.
                tv_date.setText(startDate);

                popupWindow.showAsDropDown(layout);

                // The close area dismisses the popup when tapped.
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
