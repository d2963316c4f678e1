/*
 * Feeds a list with the notice-board entries of a single calendar month. The constructor copies
 * into filterDate each entry of save whose start month and start year match the given CalendarDay.
 * getCount, getItem and getView then read only filterDate. getView binds the title and a date
 * label built by the three formatting helpers, and gives each row a click listener that opens a
 * full-screen popup with the notice's title, content and start date. The static selected list is
 * shared by every instance and is replaced by each constructor. Its size sets the selecting flag,
 * and the popup appears only while it is empty.
 */
package com.syritix.Adapter;

import android.annotation.SuppressLint;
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
import java.util.Locale;

public class NoticeList_Adapter1 extends BaseAdapter {
    HomeActivity context;
    LayoutInflater inflater;
    ArrayList<NoticeBoard> save;
    /**
     * Static, so all instances share one list, and each constructor replaces it with an empty one.
     */
    public static ArrayList<MsgSelected> selected;
    /**
     * Recomputed at the start of every getView from whether selected has any entry. The click
     * listener adds to selected only when this is true.
     */
    private boolean selecting = false;
    int[] androidColors;
    /**
     * The rows actually shown: list positions index this list, not save. It is filled only by
     * filterMonthbyDate, which appends without clearing, so calling that method again adds the
     * matching entries a second time.
     */
    ArrayList<NoticeBoard> filterDate = new ArrayList<>();


    public NoticeList_Adapter1(HomeActivity context, ArrayList<NoticeBoard> save,CalendarDay date) {
        this.context = context;
        this.save = save;
        selected = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        // The filter runs once here, so entries added to save later do not appear unless
        // filterMonthbyDate is called again.
        filterMonthbyDate(date);

    }
    /**
     * Takes a "dd-MM-yyyy" string and returns only its day plus "-", e.g. "07-".
     * Returns "" when parsing fails.
     */
    public String mFormat(String strTraingDT) {

        @SuppressLint("SimpleDateFormat") DateFormat srcDf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        String newDateStr = "";
        // Parsing is lenient by default, so an out-of-range day rolls over: "31-02-2020" parses as
        // 2 March 2020 and gives "02-".
        DateFormat dfCard = new SimpleDateFormat("dd-");

        try {
            newDateStr = dfCard.format(srcDf.parse(strTraingDT));
        } catch (ParseException e1) {

            e1.printStackTrace();
            Log.d("Error", "=" + e1.getMessage());
        }
        return newDateStr;
    }
    /**
     * Returns day and short month name, e.g. "09, Mar", in the default locale. Returns "" on a
     * parse failure.
     */
    public String mFormat1(String strTraingDT) {

        @SuppressLint("SimpleDateFormat") DateFormat srcDf1 = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        String newDateStr1 = "";
        // MMM is the month's short name in the default locale, so the label follows the device
        // language.
        DateFormat dfCard1 = new SimpleDateFormat("dd, MMM");

        try {
            newDateStr1 = dfCard1.format(srcDf1.parse(strTraingDT));
        } catch (ParseException e1) {

            e1.printStackTrace();
            Log.d("Error", "=" + e1.getMessage());
        }
        return newDateStr1;
    }
    /**
     * Same as mFormat1 but with no comma, e.g. "09 Mar".
     * Returns "" on a parse failure.
     */
    public String mFormat2(String strTraingDT) {

        @SuppressLint("SimpleDateFormat") DateFormat srcDf1 = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        String newDateStr1 = "";
        DateFormat dfCard1 = new SimpleDateFormat("dd MMM");

        try {
            newDateStr1 = dfCard1.format(srcDf1.parse(strTraingDT));
        } catch (ParseException e1) {

            e1.printStackTrace();
            Log.d("Error", "=" + e1.getMessage());
        }
        return newDateStr1;
    }

    @Override
    public int getCount() {
        // A month with no matching notices gives zero rows.
        return filterDate.size();
    }

    @Override
    public Object getItem(int position) {
        return filterDate.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    public void filterMonthbyDate(CalendarDay date) {
        // Example: for a CalendarDay in March 2021, getMonth() is 2, so an entry with start_month
        // 3 and start date "05-03-2021" (year part "2021") is kept. A start date with fewer than
        // three dash-separated parts throws ArrayIndexOutOfBoundsException, which aborts the
        // constructor.
        for (int i = 0; i < save.size(); i++) {

                // start_month is numbered from 1, so the month from the CalendarDay is shifted by 1
                // before comparing. The year is the last part of the dd-MM-yyyy start date.
                if (Integer.valueOf(save.get(i).getStart_month()).equals(date.getMonth() + 1) &&
                        Integer.valueOf(save.get(i).getStartDate().split("-")[2]).equals(date.getYear())) {
                    filterDate.add(save.get(i));
                }


        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (selected.size() >= 1) {
            selecting = true;
        } else {
            selecting = false;
        }

        if (convertView == null) {
            // Inflating with a null parent means the XML root's layout parameters are not applied.
            // The holder stored as the tag lets a recycled row skip the lookups.
            convertView = inflater.inflate(R.layout.fragment_noticeboard, null);
            viewHolder = new ViewHolder();
            viewHolder.frame2 = (FrameLayout) convertView.findViewById(R.id.fram2);
            viewHolder.frame1 = (FrameLayout) convertView.findViewById(R.id.fram1s);
            viewHolder.tv_date = (TextView) convertView.findViewById(R.id.notice_date);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.notice_title);
            viewHolder.noticeLayout1 = (LinearLayout) convertView.findViewById(R.id.noticeLayout1);
            convertView.setTag(viewHolder);


        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        androidColors = context.getResources().getIntArray(R.array.androidcolors);

        // Reset on every bind so a recycled row never keeps the frame visibility of the row it
        // showed before.
        viewHolder.frame1.setVisibility(View.VISIBLE);
        viewHolder.frame2.setVisibility(View.GONE);


        viewHolder.tv_title.setText(filterDate.get(position).getNoticeTitle());
        // A single-day notice shows only its start date, e.g. "09-03-2021" gives "09, Mar".
        // Otherwise the start day and the end date are joined, e.g. "07-03-2021" to "09-03-2021"
        // gives "07-09, Mar".
        if (filterDate.get(position).getStartDate().equals(filterDate.get(position).getEndDate())) {

            String mon1 = mFormat1(filterDate.get(position).getStartDate());

            viewHolder.tv_date.setText(mon1);
        } else {
            String mon = mFormat(filterDate.get(position).getStartDate());
            String mon1 = mFormat1(filterDate.get(position).getEndDate());
            viewHolder.tv_date.setText(mon + mon1);
        }
        // Runs after the block above and overwrites its label when the start and end months
        // differ, e.g. "28-02-2021" to "03-03-2021" gives "28 Feb - 03 Mar".
        if (!filterDate.get(position).getStart_month().equals(filterDate.get(position).getEnd_month())) {
            String mon = mFormat2(filterDate.get(position).getStartDate());
            String mon1 = mFormat2(filterDate.get(position).getEndDate());
            viewHolder.tv_date.setText(mon + " - " + mon1);
        }

        final ViewHolder finalViewHolder = viewHolder;
        // A new listener replaces the old one on each bind, so a recycled row acts on its current
        // position.
        viewHolder.noticeLayout1.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(View v) {



                    // The popup appears only while selected is empty, as checked inside
                    // initiatePopupWindow.
                    initiatePopupWindow(v, filterDate.get(position).getNoticeTitle(), filterDate.get(position).getNoticeContent(), filterDate.get(position).getStartDate());

                    for(int i=0;i<selected.size();i++)
                    {
                        if (filterDate.get(i).equals(selected.get(i).id))
                        {
                            finalViewHolder.noticeLayout.setForeground(null);
                            selected.remove(i);
                            selecting = false;
                        }
                    }

                    // If entries were already selected when the row was bound, the click records
                    // this row's position and notice id, then redraws the list so every row
                    // re-reads selected.
                    if (selecting) {
                        MsgSelected msgSelected = new MsgSelected();
                        msgSelected.position = position;
                        msgSelected.id=String.valueOf(filterDate.get(position).getNoticeId());
                        selected.add(msgSelected);
                        notifyDataSetChanged();
                    }

            }
        });
        return convertView;
    }

    /**
     * Caches the child views found once per inflated row.
     */
    private static class ViewHolder {
        TextView tv_title;
        TextView tv_date;
        LinearLayout noticeLayout;
        LinearLayout noticeLayout1;

        FrameLayout frame1;
        FrameLayout frame2;
    }
    /**
     * Builds a popup from message_popup that fills the screen, centres it over the window holding
     * view, fills in the title, content and date, and wires the close area to dismiss it. Any
     * exception is printed and the popup is skipped.
     */
    private void initiatePopupWindow(View view, String title, String content, String date)  {

        if(selected.isEmpty()){
            try {
                LayoutInflater inflater = LayoutInflater.from(context);
                final View layout = inflater.inflate(R.layout.message_popup, null);
                layout.setAnimation(AnimationUtils.loadAnimation(context, R.anim.animation));
                // false leaves the window not focusable.
                final PopupWindow popup_window = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
                popup_window.showAtLocation(view, Gravity.CENTER, 0, 0);
                TextView popup_name = (TextView) layout.findViewById(R.id.popup_name);
                TextView popup_messg = (TextView) layout.findViewById(R.id.popup_subject);
                TextView popup_date = (TextView) layout.findViewById(R.id.popup_date);
                RelativeLayout popup_close = (RelativeLayout) layout.findViewById(R.id.popup_close);
                popup_name.setText(title);
                popup_messg.setText(content);
                popup_date.setText(date);
                popup_window.showAsDropDown(layout);
                popup_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popup_window.dismiss();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
