/*
 * Lists exams one Exam per row, showing title, date and comment. Each row is inflated from
 * exam_list and reused through a ViewHolder kept in the view tag. The exam date passes through
 * mDateFormatenew's mFormat before it is shown.
 */
package com.syritix.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syritix.Bean.Exam;
import com.syritix.UI.OpenSenseTextView;
import com.syritix.Util.mDateFormatenew;
import com.syritix.app.R;

import java.util.ArrayList;

public class Exam_Adapter extends BaseAdapter {
    Context context;
    LayoutInflater layoutInflater;
    ArrayList<Exam> save;

    public Exam_Adapter(Context context, ArrayList<Exam> save) {
        this.context = context;
        this.save = save;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list reports no rows, so getItem and getView are never asked for a position.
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
        ViewHolder vh;
        if (convertView == null) {
            // Passing the parent with attach set to false lets the row take its layout parameters
            // from the list, while the list view itself adds the row.
            convertView = layoutInflater.inflate(R.layout.exam_list,parent,false);
            vh = new ViewHolder();
            // Setting the tag before the lookups works because the tag holds the same holder
            // object that the next lines fill in.
            convertView.setTag(vh);
            vh.tv_title=(OpenSenseTextView)convertView.findViewById(R.id.exam_title);
            vh.tv_date=(OpenSenseTextView)convertView.findViewById(R.id.exam_date);
            vh.tv_comment=(OpenSenseTextView)convertView.findViewById(R.id.exam_comment);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // An exam with no name gets an empty title, so a recycled row keeps no earlier title.
        if(save.get(position).getExamName()!=null) {
            vh.tv_title.setText(save.get(position).getExamName());
        } else {
            vh.tv_title.setText("");
        }
        // The formatted date gets two leading spaces to line up with the comment below.
        vh.tv_date.setText("  "+new mDateFormatenew().mFormat(save.get(position).getExamDate()));
        // Concatenation turns a null comment into the word "null" after the two spaces.
        vh.tv_comment.setText("  "+save.get(position).getExamComment());
        return convertView;
    }

    private static class ViewHolder {
        OpenSenseTextView tv_title;
        OpenSenseTextView tv_date;
        OpenSenseTextView tv_comment;
    }
}
