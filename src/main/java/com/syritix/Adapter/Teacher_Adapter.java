/*
 * Backs a ListView of teachers, one row per Teacher element in teacher_list_item. getView inflates
 * a row only when the ListView offers no recycled one, and keeps its four TextViews in a
 * ViewHolder set as the view's tag. Every bind then copies the name, subject, email and phone of
 * the element at that position.
 */
package com.syritix.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syritix.Bean.Teacher;
import com.syritix.app.R;

import java.util.ArrayList;

/**
 * Lists teachers with name, subject, email and phone. A null list shows as empty.
 */
public class Teacher_Adapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    ArrayList<Teacher> save;

    public Teacher_Adapter(Context context, ArrayList<Teacher> save) {
        this.context = context;
        this.save = save;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView and getItem, which index the list without a
        // check, are asked for no row.
        if (save == null) {
            return 0;
        }
        return save.size();
    }

    @Override
    public Object getItem(int pos) {
        return save.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return 0;
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Only a fresh row is inflated and searched. A recycled row brings back its holder through
        // getTag.
        if (view == null) {
            view = inflater.inflate(R.layout.teacher_list_item, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) view.findViewById(R.id.teacher_name);
            holder.tv_subject = (TextView) view.findViewById(R.id.teacher_subject);
            holder.tv_email = (TextView) view.findViewById(R.id.teacher_email);
            holder.tv_phone = (TextView) view.findViewById(R.id.teacher_phone);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.tv_name.setText(save.get(pos).getName());
        holder.tv_subject.setText(save.get(pos).getSubject());
        holder.tv_email.setText(save.get(pos).getEmail());
        holder.tv_phone.setText(save.get(pos).getPhone());
        return view;
    }

    /**
     * Caches a row's four TextViews so each rebind only sets text.
     */
    private static class ViewHolder {
        TextView tv_name, tv_subject, tv_email, tv_phone;
    }
}
