/*
 * Lists holiday notifications, showing a title and a description in each row. Tapping a row opens
 * a full-screen popup with the holiday's title, description and date. It then asks HomeActivity to
 * mark that holiday read with type "holiday", calls its unReadNotification, and dismisses its
 * progressDialog, in that order. The static selected list is replaced by each constructor and must
 * be empty for the popup to show.
 */
package com.syritix.Adapter;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syritix.Bean.HolidaylistItem;
import com.syritix.Bean.MsgSelected;
import com.syritix.HomeActivity;
import com.syritix.app.R;

import java.util.ArrayList;

public class NotificationHoliday_Adapter extends BaseAdapter {

    /**
     * Overwritten by the constructor's argument, so it can be null. getCount treats null as no
     * rows.
     */
    ArrayList<HolidaylistItem> holidaylistItem=new ArrayList<>();
    LayoutInflater layoutInflater;
    HomeActivity context;
    /**
     * Static and shared by all instances; each constructor resets it to an empty list.
     */
    public static ArrayList<MsgSelected> selected;

    /**
     * Set on every bind from whether selected holds any entry.
     */
    private boolean selecting=false;

    public NotificationHoliday_Adapter(HomeActivity context, ArrayList<HolidaylistItem> holidaylistItem) {

        this.context=context;
        this.holidaylistItem=holidaylistItem;
        selected=new ArrayList<>();
        layoutInflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        if (holidaylistItem==null){
            return 0;
        }else{
            return holidaylistItem.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return holidaylistItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (selected.size()>=1){
            selecting=true;
        }else {
            selecting=false;
        }

        if(convertView == null){
            // Inflated once per new row. Recycled rows reuse the holder stored as the tag instead
            // of calling findViewById again.
            convertView = layoutInflater.inflate(R.layout.notificationholiday,null);
            viewHolder = new ViewHolder();

            viewHolder.tv_title = (TextView)convertView.findViewById(R.id.holidayTitle);
            viewHolder.tv_desc = (TextView)convertView.findViewById(R.id.holidayDesc);
            viewHolder.notification_holiday_Linear=(LinearLayout)convertView.findViewById(R.id.notification_holiday_Linear);

            convertView.setTag(viewHolder);

        } else
            viewHolder = (ViewHolder)convertView.getTag();


        viewHolder.tv_title.setText(holidaylistItem.get(position).getHolidayTitle());
        viewHolder.tv_desc.setText(holidaylistItem.get(position).getDescription());


        // A new listener is set on each bind and replaces the recycled row's old one, so the
        // captured position is always the row now shown.
        viewHolder.notification_holiday_Linear.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(View v) {
                initiatePopupWindow(v,holidaylistItem.get(position).getHolidayTitle(),holidaylistItem.get(position).getDescription(),holidaylistItem.get(position).getDate());

                // Runs even when the popup was skipped because selected was not empty.
                // context.progressDialog must already exist, or the dismiss call throws
                // NullPointerException.
                context.ReadNotification(holidaylistItem.get(position).getHolidayId(),"holiday");
                context.unReadNotification();
                context.progressDialog.dismiss();


            }
        });

        return convertView;
    }


    /**
     * Shows the popup only while selected is empty. Exceptions are printed and swallowed.
     */
    private void initiatePopupWindow(View view, String title, String description, String date){

            // Any entry in selected suppresses the popup entirely.
            if(selected.isEmpty()){
                try {
                    LayoutInflater inflater = LayoutInflater.from(context);
                    final View layout = inflater.inflate(R.layout.message_popup, null);
                    layout.setAnimation(AnimationUtils.loadAnimation(context, R.anim.animation));
                    // Fills the screen in both directions and is centred over the window that
                    // holds the tapped row.
                    final PopupWindow popup_window = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
                    popup_window.showAtLocation(view, Gravity.CENTER, 0, 0);
                    TextView popup_name = (TextView) layout.findViewById(R.id.popup_name);
                    TextView popup_messg = (TextView) layout.findViewById(R.id.popup_subject);
                    TextView popup_date = (TextView) layout.findViewById(R.id.popup_date);
                    RelativeLayout popup_close = (RelativeLayout) layout.findViewById(R.id.popup_close);
                    popup_name.setText(title);
                    popup_messg.setText(description);
                    popup_date.setText(date);
                    popup_window.showAsDropDown(layout);
                    // The close area dismisses the popup; nothing else here does.
                    popup_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popup_window.dismiss();
                        }
                    });
                } catch (Exception e) {
                    // A failure while building the popup leaves nothing on screen, and the read
                    // calls in the listener still run afterwards.
                    e.printStackTrace();
                }
            }
    }
    /**
     * Holds the row's views, looked up once at inflation.
     */
    private static class ViewHolder{
        LinearLayout notification_holiday_Linear;
        TextView tv_title;
        TextView tv_desc;
        TextView tv_comment;

    }
}
