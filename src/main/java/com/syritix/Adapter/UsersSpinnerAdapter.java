/*
 * Shows an array of User in a Spinner by name. getView and getDropDownView both let ArrayAdapter
 * build or recycle the row from the given resource. Each then overwrites the text with
 * values[position].getName() in place of the toString text that ArrayAdapter sets. Because of the
 * cast, the resource must inflate to a TextView.
 */
package com.syritix.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syritix.Bean.User;

/**
 * Spinner adapter showing each subject's name, both closed and in the dropdown. The layout's root
 * must be a TextView.
 */
public class UsersSpinnerAdapter extends ArrayAdapter<User> {

    /**
     * The same array handed to ArrayAdapter, kept so getName can be read per position.
     */
    private User[] values;

    public UsersSpinnerAdapter(Context context, int textViewResourceId, User[] values) {
        super(context, textViewResourceId, values);
        this.values = values;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView label = (TextView) super.getView(position, convertView, parent);
        label.setText(values[position].getName());
        return label;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView label = (TextView) super.getDropDownView(position, convertView, parent);
        label.setText(values[position].getName());
        return label;
    }
}
