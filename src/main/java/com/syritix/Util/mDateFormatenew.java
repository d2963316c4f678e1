package com.syritix.Util;

import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats a server date for display.
 */
public class mDateFormatenew {

    /**
     * Parses "dd-MM-yyyy" and gives day, short month name and year, for example "05 Mar 2019". If
     * the input does not parse, it logs the error and returns "".
     */
    public String mFormat(String date) {
        DateFormat inputFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        DateFormat outputFormatter = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        String date1 = "";
        try {
            Date date2 = inputFormatter.parse(date);
            date1 = outputFormatter.format(date2);
        } catch (ParseException e1) {
            e1.printStackTrace();
            Log.d("Error", "=" + e1.getMessage());
        }
        return date1;
    }
}
