/*
 * Binds a list of inbox messages to rows that show the sender's first character in a coloured
 * circle, the sender, subject, body and a short date. A tap opens a full-screen popup with the
 * message details and reports the message as read through the HomeActivity. A long press starts
 * selection mode: the row goes into the static `selected` list, gets a tinted foreground and
 * reveals the fragment's delete control. While anything is selected, a tap toggles a row's
 * selection instead of opening the popup. Each bind re-derives the highlight from `selected`, so
 * that list is the single source of which rows are selected.
 */
package com.syritix.Adapter;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syritix.Bean.MessageInbox;
import com.syritix.Bean.MsgSelected;
import com.syritix.Fragment.Fragment_MessageInbox;
import com.syritix.HomeActivity;
import com.syritix.app.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Message_Adapter extends BaseAdapter {
    /**
     * Static, so it is shared by every adapter instance and readable from outside. The constructor
     * replaces it, so each new adapter starts with nothing selected. Each entry pairs a row
     * position with its message id.
     */
    public static ArrayList<MsgSelected> selected;
    /**
     * Set once to the list size at construction and returned by getItem for every position. It is
     * not updated if the list changes later.
     */
    public static int counter;
    LayoutInflater inflater;
    ArrayList<MessageInbox> save;
    private int[] androidColors;
    /**
     * Recomputed at the start of every getView call, so click handlers see the value left by the
     * most recent bind.
     */
    private boolean selecting = false;
    private HomeActivity context;
    private Fragment fragment;
    private PopupWindow popupWindow;
    /**
     * Selection tint applied as the row foreground; it is distinct from the local oval drawable
     * built per row in getView.
     */
    private final Drawable drawable;

    public Message_Adapter(HomeActivity context, ArrayList<MessageInbox> save, Fragment fragment) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.save = save;
        selected = new ArrayList<>();
        this.fragment = fragment;
        drawable = new ColorDrawable(context.getResources().getColor(R.color.selection));

        counter = save.size();

    }

    @Override
    public int getCount() {

        return save.size();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // True whenever at least one message is selected, which switches taps from opening the
        // popup to toggling selection.
        selecting = selected.size() >= 1;


        final MessageInbox item = save.get(position);
        final ViewHolder holder;
        // Standard view-holder reuse: inflate and look up children only for a new row, otherwise
        // reuse the holder stored in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.message_inbox, null);

            holder = new ViewHolder();

            holder.tv_usertext = (TextView) convertView.findViewById(R.id.usertext);
            holder.tv_person = (TextView) convertView.findViewById(R.id.msg_person);
            holder.tv_subject = (TextView) convertView.findViewById(R.id.msg_subject);
            holder.tv_body = (TextView) convertView.findViewById(R.id.msg_body);
            holder.tv_date = (TextView) convertView.findViewById(R.id.msg_date);
            holder.relativeLayout = (FrameLayout) convertView.findViewById(R.id.msg_recycle);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Requires a non-empty sender, since substring(0, 1) takes its first character.
        holder.tv_usertext.setText(item.getMessageFrom().substring(0, 1));

        androidColors = context.getResources().getIntArray(R.array.androidcolors);
        // The colour is chosen by row index, starting over after the last entry of androidcolors.
        int randomColor = androidColors[position % androidColors.length];


        // This local drawable shadows the selection field; a new oval is created on every bind so
        // recycled rows get the colour of their new position.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(randomColor);
        holder.tv_usertext.setBackground(drawable);
        holder.tv_person.setText(item.getMessageFrom());
        holder.tv_subject.setText(item.getSubject());
        holder.tv_body.setText(item.getDescription());

        // Item dates are expected as day-month-four-digit-year and shown as the day and
        // abbreviated month name; a parse failure is only printed.
        DateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy");
        DateFormat outputFormat = new SimpleDateFormat("dd MMM");

        String inputString = item.getDate();
        Date date = null;
        try {
            date = inputFormat.parse(inputString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String outputText = outputFormat.format(date);
        holder.tv_date.setText(outputText);

        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The popup method shows nothing while the selection is non-empty, so in selection
                // mode a tap only updates selection and read state.
                initiatePopupWindow(v, item.getMessageFrom(), item.getSubject(), item.getDescription(),item.getDate());

                // The read report and badge refresh run on every tap, whether or not the popup is
                // shown.
                context.ReadNotification(String.valueOf(save.get(position).getMessageId()),"message");
                context.unReadNotification();
                context.progressDialog.dismiss();

                // A tap on an already selected item deselects it
                for (int i = 0; i < selected.size(); i++) {
                    if (save.get(position).getMessageId().equals(selected.get(i).id)) {
                        holder.relativeLayout.setForeground(null);
                        selected.remove(i);
                        // Clearing the flag keeps the block below from re-adding the item that was
                        // just deselected.
                        selecting = false;
                        notifyDataSetChanged();

                    }
                }
                // In selection mode, a tap on a row not yet selected adds it. For example, with
                // two rows selected, tapping a third makes three.
                if (selecting) {
                    MsgSelected pst = new MsgSelected();
                    pst.position = position;
                    pst.id = save.get(position).getMessageId();
                    selected.add(pst);
                    notifyDataSetChanged();
                }

                // Once the last selected row is removed, the delete control is hidden again.
                if (selected.isEmpty() && fragment instanceof Fragment_MessageInbox) {
                    ((Fragment_MessageInbox) fragment).delete.setVisibility(View.GONE);
                }
            }
        });

        // Rows are recycled, so the foreground must be set in both branches; otherwise a reused
        // view would keep the previous row's highlight.
        if(checkItemSelected(save.get(position).getMessageId())){
            holder.relativeLayout.setForeground(this.drawable);
        }else{
            holder.relativeLayout.setForeground(null);
        }


        // A long press always appends this row to the selection, shows the delete control with a
        // fade-in and rebinds every row.
        holder.relativeLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                selecting = true;

                MsgSelected pst = new MsgSelected();
                pst.position = position;
                pst.id = save.get(position).getMessageId();

                selected.add(pst);


                if (fragment instanceof Fragment_MessageInbox) {
                    ((Fragment_MessageInbox) fragment).delete.setVisibility(View.VISIBLE);
                    ((Fragment_MessageInbox) fragment).delete.setAnimation(getAnimation());
                }
                notifyDataSetChanged();


                // Returning true consumes the long press, so the click listener does not also run
                // for the same gesture.
                return true;
            }
        });


        return convertView;
    }

    /**
     * Linear scan by message id; positions stored in the entries are not consulted.
     */
    private boolean checkItemSelected(String id) {
        for (MsgSelected select : selected) {
            if (select.id.equals(id)) {
                return true;
            }
        }
        return false;
    }

    private Animation getAnimation() {
        // Fades from fully transparent to opaque over 500 ms with no delay.
        AlphaAnimation alpha = new AlphaAnimation(0f, 1f);
        alpha.setDuration(500);
        alpha.setStartOffset(0);
        return alpha;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public Object getItem(int position) {

        // Returns the item count captured at construction rather than the message at the position.
        return counter;
    }

    /**
     * Shows details only when no rows are selected. The created popup is kept in the popupWindow
     * field so the close button can dismiss it.
     */
    private void initiatePopupWindow(View v, String name, String subject, String detail,String date) {


        if (selected.isEmpty()) {
            try {

                RelativeLayout cancel;

                // We need to get the instance of the LayoutInflater
                LayoutInflater inflater = LayoutInflater.from(context);
                View layout = inflater.inflate(R.layout.message_popup, null);

                layout.setAnimation(AnimationUtils.loadAnimation(context, R.anim.animation));


                // Fills the screen and is created without focus.
                popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, false);


                popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                final TextView popup_name = (TextView) layout.findViewById(R.id.popup_name);
                final TextView popup_subject = (TextView) layout.findViewById(R.id.popup_subject);
                final TextView popup_detail = (TextView) layout.findViewById(R.id.popup_detail);
                final TextView popup_date = (TextView) layout.findViewById(R.id.popup_date);
                cancel = (RelativeLayout) layout.findViewById(R.id.popup_close);
                popup_name.setText(name);
                popup_subject.setText(subject);
                popup_date.setText(date);
                popup_detail.setText(detail);

                popupWindow.setFocusable(false);
                popupWindow.showAsDropDown(layout);

                // Back-key events reaching the popup's content view are consumed (returning true)
                // and only logged.
                popupWindow.getContentView().setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {

                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            Log.w("DFGGGD", "DFGDFG");
                            return true;


                        }
                        return false;
                    }
                });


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

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    private static class ViewHolder {
        FrameLayout relativeLayout;
        TextView tv_person, tv_usertext, tv_subject, tv_body, tv_date;

    }
}
