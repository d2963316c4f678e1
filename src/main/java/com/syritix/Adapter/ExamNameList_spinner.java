/*
 * Adapter for a spinner of exams, showing each ExamResultItem by its exam name in two forms.
 * getView builds the closed spinner item from spinner_item, and getDropDownView builds each
 * open-list row from spinner_dropdown_item. Both methods reuse a view when one is passed in,
 * reading its holder back from the tag. Both write into the single viewHolder field, which holds a
 * holder only for the length of one call. The layout id given to the constructor goes to
 * ArrayAdapter, but these two overrides inflate their own layouts instead.
 */
package com.syritix.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syritix.Bean.ExamResultItem;
import com.syritix.app.R;

import java.util.ArrayList;

public class ExamNameList_spinner extends ArrayAdapter<ExamResultItem> {

    private Context context;
    private LayoutInflater inflater;
    ArrayList<ExamResultItem> values;
    private ViewHolder viewHolder;

    public ExamNameList_spinner(Context con, int txtId, ArrayList<ExamResultItem> list) {
        super(con, txtId, list);
        this.context = con;
        inflater = LayoutInflater.from(con);
        this.values = list;
    }


    @Override
    public int getCount() {
        // A null list reports zero items, so the spinner asks for no positions and the unchecked
        // values.get calls below are not reached.
        if (values == null) {
            return 0;
        } else {
            return values.size();
        }
    }


    @Override
    public ExamResultItem getItem(int i) {
        return values.get(i);
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Falls back to the system inflater service when the field is null; the constructor
        // normally sets it with LayoutInflater.from.
        if(inflater==null){
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.spinner_item,null);
                viewHolder = new ViewHolder();
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.text1);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.tv_name.setText(values.get(position).getExam());

        return convertView;
    }



    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if(inflater==null){
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        if(convertView==null){
            // The drop-down layout's text view has the id SDtext, not text1 as in the closed item,
            // so each method looks up its own id.
            convertView = inflater.inflate(R.layout.spinner_dropdown_item,null);
            viewHolder = new ViewHolder();
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.SDtext);
            convertView.setTag(viewHolder);
        }
        else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_name.setText(values.get(position).getExam());
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // Each item's id is its position, so item 2 has id 2.
        return position;
    }

    private static class ViewHolder {

        TextView tv_name;


    }



}
