/*
 * Shows per-subject exam results as rows, with subject, obtained marks, grade and grade comment
 * taken from each SubjectItem. Rows are recycled through a ViewHolder kept in the view tag. Each
 * row's background alternates by position, using colours looked up through the Fragment_Result
 * passed in. That fragment must stay attached to its activity while the list draws, because its
 * getResources needs a host.
 */
package com.syritix.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syritix.Bean.SubjectItem;
import com.syritix.Fragment.Fragment_Result;
import com.syritix.app.R;

import java.util.ArrayList;

public class ExamResultSubject_Adapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    ArrayList<SubjectItem> save;
    Fragment_Result fragment;

    public ExamResultSubject_Adapter(Context context, ArrayList<SubjectItem> save, Fragment_Result fragment) {
        this.context = context;
        this.save = save;
        this.fragment=fragment;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list reports no rows instead of failing.
        if (save == null)
            return 0;
        return save.size();
    }

    @Override
    public long getItemId(int pos) {
    return 0;
   }

    @Override
    public Object getItem(int pos) {
        return save.get(pos);
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_examresultsubjectlistview, null);
            holder = new ViewHolder();

            holder.tv_subject = (TextView) view.findViewById(R.id.subject);
            holder.tv_marks = (TextView) view.findViewById(R.id.marks);
            holder.tv_grade = (TextView) view.findViewById(R.id.grade);
            holder.tv_comment = (TextView) view.findViewById(R.id.comment);
            holder.subjectColr=(LinearLayout)view.findViewById(R.id.subjectcolor);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        if(save.get(pos).equals("null")){
            holder.tv_subject.setText("");
            holder.tv_marks.setText("");
            holder.tv_grade.setText("");
            holder.tv_comment.setText("");
        }

        // These four setText calls run for every row, so a recycled row always shows the current
        // item's text and never the text from an earlier position.
        holder.tv_subject.setText(save.get(pos).getSubject());
        holder.tv_marks.setText(save.get(pos).getObtainedMarks());
        holder.tv_grade.setText(save.get(pos).getGrade());
        holder.tv_comment.setText(save.get(pos).getGradeComment());
        // Even positions get ColorWhite and odd ones the row colour, so positions 0, 1 and 2 come
        // out white, row, white. Setting the colour on every bind stops a recycled row from
        // keeping the colour of its previous position.
        if(pos%2==0) {
            holder.subjectColr.setBackgroundColor(fragment.getResources().getColor(R.color.ColorWhite));
        }else {

            holder.subjectColr.setBackgroundColor(fragment.getResources().getColor(R.color.row));
        }
        return view;
    }

    private static class ViewHolder {

        LinearLayout subjectColr;
        TextView tv_subject;
        TextView tv_marks;
        TextView tv_grade;
        TextView tv_comment;


    }
}
