/*
 * Lists message notifications, showing the sender and the message description in each row. Tapping
 * a row shows a full-screen popup with the sender, description and date, but only while selected
 * is empty. It then asks HomeActivity to mark the message read with type "message", calls
 * unReadNotification, and dismisses its progressDialog, in that order. Each constructor replaces
 * the shared static selected list with an empty one.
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

import com.syritix.Bean.MessagelistItem;
import com.syritix.Bean.MsgSelected;
import com.syritix.HomeActivity;
import com.syritix.app.R;

import java.util.ArrayList;

public class NotificationMessage_Adapter extends BaseAdapter {

    /**
     * Overwritten by the constructor, so it may be null. getCount reports zero rows in that case.
     */
    ArrayList<MessagelistItem> messagelistItem = new ArrayList<>();
    LayoutInflater layoutInflater;
    HomeActivity context;
    /**
     * Static, so one list serves every instance, and a new adapter clears it for all of them.
     */
    public static ArrayList<MsgSelected> selected;

    /**
     * Refreshed on every bind from whether selected has entries.
     */
    private boolean selecting = false;

    public NotificationMessage_Adapter(HomeActivity context, ArrayList<MessagelistItem> messagelistItem) {

        this.context = context;
        this.messagelistItem = messagelistItem;
        selected = new ArrayList<>();
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        if (messagelistItem == null) {
            return 0;
        } else {
            return messagelistItem.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return messagelistItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (selected.size() >= 1) {
            selecting = true;
        } else {
            selecting = false;
        }

        if (convertView == null) {
            // Built only for a new row. A recycled row takes its holder back from the tag.
            convertView = layoutInflater.inflate(R.layout.notificationmessage, null);
            viewHolder = new ViewHolder();

            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.messageTitle);
            viewHolder.tv_desc = (TextView) convertView.findViewById(R.id.messageDesc);
            viewHolder.notification_message_Linear = (LinearLayout) convertView.findViewById(R.id.notification_message_Linear);

            convertView.setTag(viewHolder);

        } else
            viewHolder = (ViewHolder) convertView.getTag();


        // The title slot shows the sender, not a subject.
        viewHolder.tv_title.setText(messagelistItem.get(position).getMessageFrom());
        viewHolder.tv_desc.setText(messagelistItem.get(position).getDescription());


        // Re-attached on each bind, so a recycled row's click always refers to the position it
        // currently shows.
        viewHolder.notification_message_Linear.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(View v) {
                initiatePopupWindow(v, messagelistItem.get(position).getMessageFrom(), messagelistItem.get(position).getDescription(), messagelistItem.get(position).getDate());

                // Called whether or not the popup appeared. HomeActivity's progressDialog must be
                // non-null here, or dismiss throws NullPointerException.
                context.ReadNotification(messagelistItem.get(position).getMessageId(), "message");
                context.unReadNotification();
                context.progressDialog.dismiss();


            }
        });

        return convertView;
    }


    /**
     * Shows the popup only while selected is empty; focusable is false. Exceptions are printed
     * and the popup is skipped.
     */
    private void initiatePopupWindow(View view, String sender, String description, String date) {

        if (selected.isEmpty()) {
            try {
                LayoutInflater inflater = LayoutInflater.from(context);
                final View layout = inflater.inflate(R.layout.message_popup, null);
                layout.setAnimation(AnimationUtils.loadAnimation(context, R.anim.animation));
                // Full width and height, centred over the window that holds the tapped row.
                final PopupWindow popup_window = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
                popup_window.showAtLocation(view, Gravity.CENTER, 0, 0);
                TextView popup_name = (TextView) layout.findViewById(R.id.popup_name);
                TextView popup_messg = (TextView) layout.findViewById(R.id.popup_subject);
                TextView popup_date = (TextView) layout.findViewById(R.id.popup_date);
                RelativeLayout popup_close = (RelativeLayout) layout.findViewById(R.id.popup_close);
                popup_name.setText(sender);
                popup_messg.setText(description);

                popup_date.setText(date);
                popup_window.showAsDropDown(layout);
                // Only this close area dismisses the popup.
                popup_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popup_window.dismiss();
                    }
                });

            } catch (Exception e) {
                // If building the popup fails, nothing is shown, but the listener still marks the
                // message read.
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps the row's child views so binding does not look them up each time.
     */
    private static class ViewHolder {
        LinearLayout notification_message_Linear;
        TextView tv_title;
        TextView tv_desc;
        TextView tv_comment;

    }
}
