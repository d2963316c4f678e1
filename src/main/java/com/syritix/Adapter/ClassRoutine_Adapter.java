/*
 * Shows a class timetable as list rows. Each ClassTimeTable entry gives a subject name, a coloured
 * badge with the subject's first letters, and a start–end time range. Rows are recycled through a
 * ViewHolder kept in the view tag. Each getView call resets every field, including the badge
 * colour.
 */
package com.syritix.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syritix.Bean.ClassTimeTable;
import com.syritix.app.R;

import java.util.ArrayList;
import java.util.Random;

public class ClassRoutine_Adapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    ArrayList<ClassTimeTable> gm;

    public ClassRoutine_Adapter(Context c, ArrayList<ClassTimeTable> gm1) {
        this.context = c;
        this.inflater = LayoutInflater.from(c);
        this.gm = gm1;
    }

    @Override
    public int getCount() {
        return gm.size();
    }

    @Override
    public Object getItem(int pos) {
        return gm.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return 0;
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.class_routine, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) view.findViewById(R.id.classroutine_name);
            holder.tv_name1 = (TextView) view.findViewById(R.id.classroutine_name1);
            holder.tv_start = (TextView) view.findViewById(R.id.classroutine_name_starttime);
            holder.tv_end = (TextView) view.findViewById(R.id.classroutine_name_endtime);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.tv_name.setText(gm.get(pos).getSubject());
        // short subject names are shown whole
        String subject = gm.get(pos).getSubject();
        // Takes at most the first three characters, so "Physics" gives "Phy".
        holder.tv_name1.setText(subject.substring(0, Math.min(3, subject.length())));
        // A new Random on each call picks a fresh opaque colour. The same subject can therefore
        // get a different badge colour each time its row is bound, including when it scrolls back
        // into view.
        Random rnd = new Random();
        int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
        holder.tv_name1.setBackgroundColor(color);
        // The start time ends with " - " and the end time fills the next view, so the two read as
        // one range such as " 9:00 - 10:00".
        holder.tv_start.setText(" "+gm.get(pos).getStartTime()+" - ");
        holder.tv_end.setText(gm.get(pos).getEndTime());
        return view;
    }

    private static class ViewHolder {
        TextView tv_name;
        TextView tv_name1;
        TextView tv_start,tv_end;
    }
}
