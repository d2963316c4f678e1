/*
 * Shows the notice-board entries whose start date falls in the month and year of a given calendar
 * day. The constructor copies matching notices from the full list into filterDate, and the count,
 * items and row bindings all read from that filtered list. Each row shows the title, a coloured
 * strip and either a single date or a start–end range. A tap opens a popup with the notice details
 * when nothing is selected and reports the notice as read through the HomeActivity. The static
 * `selected` list is reset by each constructor, and a tap adds to it only while it already holds
 * entries.
 */
package com.syritix.Adapter;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.syritix.Bean.MsgSelected;
import com.syritix.Bean.NoticeBoard;
import com.syritix.HomeActivity;
import com.syritix.app.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class NoticeList_Adapter extends BaseAdapter {

    HomeActivity context;
    LayoutInflater inflater;
    ArrayList<NoticeBoard> save;
    /**
     * Subset of save shown by the adapter, filled only by filterMonthbyDate. Each call appends,
     * and earlier matches are kept.
     */
    ArrayList<NoticeBoard> filterDate;
    int[] androidColors;
    /**
     * Static and shared across instances; the constructor replaces it with an empty list.
     */
    public static ArrayList<MsgSelected> selected;
    /**
     * Recomputed at the start of each getView call from whether `selected` is non-empty.
     */
    private boolean selecting = false;


    public NoticeList_Adapter(HomeActivity context, ArrayList<NoticeBoard> tb, CalendarDay calendarDay) {
        this.context = context;
        filterDate = new ArrayList<>();
        this.save = tb;
        selected = new ArrayList<>();

        inflater = LayoutInflater.from(context);
        // Filtering runs once here, so later changes to the passed list are not shown unless
        // filterMonthbyDate runs again.
        filterMonthbyDate(calendarDay);

    }

    /**
     * Parses with the default locale; all three mFormat variants share the same day-month-year
     * input pattern.
     */
    public String mFormat(String s) {
        String formattedString = "";
        DateFormat originalFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        // The day and a dash, e.g. "05-". Returns "" if the input does not parse.
        DateFormat targetFormat = new SimpleDateFormat("dd-");
        try {
            Date date = originalFormat.parse(s);
            formattedString = targetFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            Log.d("Error", "=" + e.getMessage());
        }
        return formattedString;
    }

    public String mFormat1(String s) {
        String formattedString = "";
        DateFormat originalFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        // The day, a comma and the abbreviated month. Returns "" on a parse failure.
        DateFormat targetFormat = new SimpleDateFormat("dd, MMM");
        try {
            Date date = originalFormat.parse(s);
            formattedString = targetFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            Log.d("Error", "=" + e.getMessage());
        }
        return formattedString;
    }

    public String mFormat2(String s) {
        String formattedString = "";
        DateFormat originalFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        // The day and the abbreviated month. Returns "" on a parse failure.
        DateFormat targetFormat = new SimpleDateFormat("dd MMM");
        try {
            Date date = originalFormat.parse(s);
            formattedString = targetFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            Log.d("Error", "=" + e.getMessage());
        }
        return formattedString;
    }

    @Override
    public int getCount() {

        return filterDate.size();
    }

    @Override
    public Object getItem(int position) {
        return filterDate.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Keeps each notice whose start date has the same month index and year as calendarDay. A
     * notice in the same month of a different year is skipped. A parse failure is only printed.
     */
    public void filterMonthbyDate(CalendarDay calendarDay) {
        for (int i = 0; i < save.size(); i++) {
            Date uentereddate = null;
            SimpleDateFormat formate = new SimpleDateFormat("dd-MM-yyyy");
            try {
                uentereddate = formate.parse(save.get(i).getStartDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            Calendar cal = Calendar.getInstance();
            cal.setTime(uentereddate);
            // Both months are zero-based, so the +1 on each side cancels. Notices starting in
            // that month and year are kept.
            if (cal.get(Calendar.MONTH)+1 == calendarDay.getMonth()+1) {

                if (cal.get(Calendar.YEAR) == calendarDay.getYear()) {
                    filterDate.add(save.get(i));
                }
            }
        }
    }

    /**
     * Pads single digits with a leading zero, so 7 gives "07" and 12 gives "12".
     */
    public String checkDigit(int number) {
        return number <= 9 ? "0" + number : String.valueOf(number);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Determines whether a tap on this row adds it to the selection.
        selecting = selected.size() >= 1;
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fragment_noticeboard, null);

            holder = new ViewHolder();

            holder.frame1 = (FrameLayout) convertView.findViewById(R.id.fram1s);
            holder.frame2 = (FrameLayout) convertView.findViewById(R.id.fram2);
            holder.tv_date1 = (TextView) convertView.findViewById(R.id.notice_date1);
            holder.tv_title1 = (TextView) convertView.findViewById(R.id.notice_title1);
            holder.colortxt = (TextView) convertView.findViewById(R.id.colortxt);

            holder.noticeLayout = (LinearLayout) convertView.findViewById(R.id.noticeLayout);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        androidColors = context.getResources().getIntArray(R.array.androidcolors);
        // The colour follows the row index, starting over after the last entry of androidcolors.
        int randomColor = androidColors[position % androidColors.length];
        holder.colortxt.setBackgroundColor(randomColor);
        // Every row hides frame1 and shows frame2, so only the second layout variant is visible.
        holder.frame1.setVisibility(View.GONE);
        holder.frame2.setVisibility(View.VISIBLE);
        holder.tv_title1.setText(filterDate.get(position).getNoticeTitle());
        // A notice whose start and end strings are equal shows one date as day, comma, abbreviated
        // month.
        if (filterDate.get(position).getStartDate().equals(filterDate.get(position).getEndDate())) {
            holder.tv_date1.setText(mFormat1(filterDate.get(position).getStartDate()));
        } else {
            holder.tv_date1.setText(mFormat(filterDate.get(position).getStartDate()) + mFormat1(filterDate.get(position).getEndDate()));
        }
        // For a range, the row's final label is both dates as day and abbreviated month joined by
        // " - ".
        if (!filterDate.get(position).getStartDate().equals(filterDate.get(position).getEndDate())) {
            holder.tv_date1.setText(mFormat2(filterDate.get(position).getStartDate()) + " - "
                    + mFormat2(filterDate.get(position).getEndDate()));
        }


        holder.noticeLayout.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(View view) {

                // The popup appears only when no notice is selected; the read report and badge
                // refresh below run on every tap.
                initiatePopupWindow(view, filterDate.get(position).getNoticeTitle(), filterDate.get(position).getNoticeContent(), filterDate.get(position).getStartDate(),
                        filterDate.get(position).getEndDate());
                context.ReadNotification(String.valueOf(filterDate.get(position).getNoticeId()), "notice");
                context.unReadNotification();
                context.progressDialog.dismiss();

                for (int i = 0; i < selected.size(); i++) {
                    if (filterDate.get(i).equals(selected.get(i).id)) {
                        holder.noticeLayout.setForeground(null);
                        selected.remove(i);
                        selecting = false;

                    }
                }
                // In selection mode, a tap adds this notice; its numeric id is stored as a string
                // to match MsgSelected.id.
                if (selecting) {
                    MsgSelected pst = new MsgSelected();
                    pst.position = position;
                    pst.id = String.valueOf(filterDate.get(position).getNoticeId());
                    selected.add(pst);
                    notifyDataSetChanged();
                }
            }
        });


        return convertView;
    }

    /**
     * Caches the row's child views so lookups happen only when a row is first inflated.
     */
    private static class ViewHolder {

        FrameLayout frame1, frame2;
        TextView tv_date1, tv_title1,colortxt;

        LinearLayout noticeLayout;

    }

    /**
     * Builds a full-screen popup only when the selection is empty, filling in the title, content
     * and date range.
     */
    private void initiatePopupWindow(View v, String name, String subject, String date1, String date2) {


        if (selected.isEmpty()) {
            try {

                RelativeLayout cancel;

                // We need to get the instance of the LayoutInflater
                LayoutInflater inflater = LayoutInflater.from(context);
                View layout = inflater.inflate(R.layout.message_popup, null);

                layout.setAnimation(AnimationUtils.loadAnimation(context, R.anim.animation));


                // Held in a final local so the close button's listener dismisses this specific
                // popup.
                final PopupWindow popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, false);


                popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                final TextView noticeTitle = (TextView) layout.findViewById(R.id.popup_name);
                final TextView noticeContent = (TextView) layout.findViewById(R.id.popup_subject);

                final TextView noticeDate = (TextView) layout.findViewById(R.id.popup_date);
                cancel = (RelativeLayout) layout.findViewById(R.id.popup_close);
                noticeTitle.setText(name);
                noticeContent.setText(subject);

                // The raw day-month-year strings are joined with " To " without reformatting.
                noticeDate.setText(date1.concat(" To ").concat(date2));


                popupWindow.showAsDropDown(layout);
                cancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        popupWindow.dismiss();
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
