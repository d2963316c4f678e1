/*
 * Backs a ListView of students, one row per StudentList element. getView reuses recycled rows
 * through a ViewHolder kept in the view's tag and fills the text fields from the element. It has
 * Picasso load the element's image into the circular avatar, scaled to fit. Each row's button
 * hands the clicked view to the fragment's pop method, so the fragment decides what the click
 * opens. getCount treats a null list as empty, while getItem and getView index the list without a
 * check.
 */
package com.syritix.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.syritix.Bean.StudentList;
import com.syritix.Fragment.Fragment_student;
import com.syritix.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * Lists students with photo, name, class, roll number and email. Each row's button opens the
 * fragment's attendance and result menu. A null list shows as empty.
 */
public class StudentList_adapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    ArrayList<StudentList> save;
    Fragment_student fragment;

    public StudentList_adapter(Context context, ArrayList<StudentList> save, Fragment_student fragment) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.save = save;
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the ListView asks for no row and the unguarded list
        // access in getView is not reached.
        if (save == null) {
            return 0;
        }
        return save.size();
    }

    @Override
    public Object getItem(int position) {
        return save.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The layout is inflated and its six child views are looked up only when no recycled row
        // is given. Otherwise the holder saved in the tag supplies them.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.memberlist, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_Image = (CircleImageView) convertView.findViewById(R.id.image_member);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.name_student);
            viewHolder.tv_class = (TextView) convertView.findViewById(R.id.class_student);
            viewHolder.tv_Roll = (TextView) convertView.findViewById(R.id.roll_student);
            viewHolder.tv_Email = (TextView) convertView.findViewById(R.id.email_student);
            viewHolder.button = (Button) convertView.findViewById(R.id.View);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_name.setText(save.get(position).getName());
        viewHolder.tv_class.setText(save.get(position).getJsonMemberClass());
        viewHolder.tv_Roll.setText(save.get(position).getRollno());
        viewHolder.tv_Email.setText(save.get(position).getEmail());
        // fit() scales the picture to the avatar's measured size, so the load waits until the view
        // is laid out. A new load is started on each bind, so a recycled avatar gets the picture
        // of its new row.
        Picasso.with(context)
                .load(save.get(position).getImage())
                .fit()
                .into(viewHolder.tv_Image);
        // The listener is set on every bind, replacing the one left from the row's earlier
        // position. It passes the button itself to pop, not the position.
        viewHolder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.pop(v);
            }
        });
        return convertView;
    }

    /**
     * Caches the avatar, four TextViews and the button of one row so that rebinding avoids
     * findViewById.
     */
    private static class ViewHolder {
        CircleImageView tv_Image;
        TextView tv_name, tv_class, tv_Roll, tv_Email;
        Button button;
    }
}
