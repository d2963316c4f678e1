/*
 * Lists notice notifications, showing a title and content in each row. A tap opens a full-screen
 * popup with the title, content and start date while selected is empty. It then reports the notice
 * read to HomeActivity with type "notice", calls unReadNotification, and dismisses the activity's
 * progressDialog, in that order. The static selected list is reset by each constructor.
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

import com.syritix.Bean.MsgSelected;
import com.syritix.Bean.NoticelistItem;
import com.syritix.HomeActivity;
import com.syritix.app.R;

import java.util.ArrayList;

public class NotificationNotice_Adapter extends BaseAdapter {

    /**
     * Replaced by the constructor's argument. A null list counts as zero rows in getCount.
     */
    ArrayList<NoticelistItem> noticelistItem=new ArrayList<>();
    LayoutInflater layoutInflater;
    HomeActivity context;
    /**
     * Static and shared across instances; constructing an adapter empties it.
     */
    public static ArrayList<MsgSelected> selected;

    /**
     * Updated at each bind from whether selected is non-empty.
     */
    private boolean selecting=false;

    public NotificationNotice_Adapter(HomeActivity context, ArrayList<NoticelistItem> noticelistItem) {

        this.context=context;
        this.noticelistItem=noticelistItem;
        selected=new ArrayList<>();
        layoutInflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        if (noticelistItem==null){
            return 0;
        }else{
            return noticelistItem.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return noticelistItem.get(position);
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
            // Inflated only when no recycled row is available. Otherwise the holder comes back
            // from the tag.
            convertView = layoutInflater.inflate(R.layout.notificationnotice,null);
            viewHolder = new ViewHolder();

            viewHolder.tv_title = (TextView)convertView.findViewById(R.id.noticeTitle);
            viewHolder.tv_desc = (TextView)convertView.findViewById(R.id.noticeDesc);
            viewHolder.notification_notice_Linear=(LinearLayout)convertView.findViewById(R.id.notification_notice_Linear);

            convertView.setTag(viewHolder);

        } else
            viewHolder = (ViewHolder)convertView.getTag();


        viewHolder.tv_title.setText(noticelistItem.get(position).getNoticeTitle());
        viewHolder.tv_desc.setText(noticelistItem.get(position).getNoticeContent());


        // A fresh listener per bind, so recycled rows act on their current position.
        viewHolder.notification_notice_Linear.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(View v) {
                // The popup's date field shows the notice's start date.
                initiatePopupWindow(v,noticelistItem.get(position).getNoticeTitle(),noticelistItem.get(position).getNoticeContent(),noticelistItem.get(position).getStartDate());
                // The notice id is passed to ReadNotification as a string. This runs even when the
                // popup was suppressed, and progressDialog must be non-null or dismiss throws
                // NullPointerException.
                context.ReadNotification(String.valueOf(noticelistItem.get(position).getNoticeId()),"notice");
                context.unReadNotification();
                context.progressDialog.dismiss();


            }
        });

        return convertView;
    }


    /**
     * Shows the popup only while selected is empty. Exceptions are printed and swallowed.
     */
    private void initiatePopupWindow(View view, String title, String content, String date){

            if(selected.isEmpty()){
                try {
                    LayoutInflater inflater = LayoutInflater.from(context);
                    final View layout = inflater.inflate(R.layout.message_popup, null);
                    layout.setAnimation(AnimationUtils.loadAnimation(context, R.anim.animation));
                    // Fills the screen and is centred over the window holding the tapped row.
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
                    // Tapping the close area is what dismisses the popup.
                    popup_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popup_window.dismiss();
                        }
                    });
                } catch (Exception e) {
                    // A failure while building leaves no popup, and the read calls in the listener
                    // still run.
                    e.printStackTrace();
                }
            }
    }
    /**
     * Caches the row's views, looked up once at inflation.
     */
    private static class ViewHolder{
        LinearLayout notification_notice_Linear;
        TextView tv_title;
        TextView tv_desc;

    }
}
