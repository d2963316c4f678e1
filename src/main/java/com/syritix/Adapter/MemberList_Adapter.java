/*
 * Shows student records as list rows with name, class, roll number, email and a round photo loaded
 * by Picasso. getView recycles rows through a ViewHolder. For each row it reads the logged-in
 * user's details from SessionManager, so the row's button shows only where the row's email equals
 * the session email.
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
import com.syritix.Fragment.Fragment_MemberList;
import com.syritix.SessionManager;
import com.syritix.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class MemberList_Adapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    /**
     * The caller's list, used directly by count, item and row lookups.
     */
    ArrayList<StudentList> save;
    Fragment_MemberList fragment;


    public MemberList_Adapter(Context context, ArrayList<StudentList> gTask, Fragment_MemberList fragment) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.save = gTask;
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return save.size();
    }

    @Override
    public Object getItem(int position) {
        return save.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A new row is inflated only when none is recycled; its lookups are stored in the tag.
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
        // Set on every bind, because a recycled row brings back its earlier state.
        viewHolder.tv_Image.setVisibility(View.VISIBLE);
        // fit() makes Picasso wait for the image view's measured size and scale the photo to it.
        Picasso.with(context)
                .load(save.get(position).getImage())
                .fit()
                .into(viewHolder.tv_Image);

        // A session manager is built for each row, using the fragment's context.
        SessionManager sessionManager = new SessionManager(fragment.getContext());
        HashMap<String, String> user = sessionManager.getUserDetails();
        // email
        String email = user.get("email");

        // If the session map has no "email" entry, email is null and this call throws
        // NullPointerException. Visibility is set in both branches so that recycled rows do not
        // keep the previous state. INVISIBLE keeps the button's space, so rows keep the same
        // layout.
        if (email.equals(save.get(position).getEmail())) {
            viewHolder.button.setVisibility(View.VISIBLE);
        } else {
            viewHolder.button.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * Caches one row's view lookups for reuse through the tag.
     */
    private static class ViewHolder {
        CircleImageView tv_Image;
        TextView tv_name, tv_section, tv_class, tv_Roll, tv_Email;
        Button button;
    }
}
