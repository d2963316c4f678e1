/*
 * Keeps the signed-in user's session in the private shared-preferences file "Session". The file
 * holds a login flag, five profile strings, and one boolean per role or feature keyed by
 * StaticData constants. Each instance opens the file and one editor in its constructor. Every
 * write method puts its values and then commits, which writes to storage before the call returns.
 * checkLogin and logoutUser both send the user to LoginActivity in a fresh task. logoutUser first
 * erases every key, which returns every flag to its getter default.
 */
package com.syritix;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.syritix.Util.StaticData;

import java.util.Currency;
import java.util.HashMap;

public class SessionManager {
    String TAG = "Session";
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    SharedPreferences.Editor notice;
    Context _context;
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    boolean isavail;
    private static final String PREF_NAME = "Session";
    private static final String IS_LOGIN = "IsLoggedIn";
    public static final String KEY_NAME = "display_name";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_IMAGE = "image";
    public static final String KEY_ID = "ID";
    public static final String KEY_CURRENCY = "currency";

    public SessionManager(Context context) {
        this._context = context;
        // Only this app can read the file.
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // One editor is created here and shared by every setter; its pending puts reach storage
        // only when a commit runs.
        editor = pref.edit();

    }

    /**
     * Stores all five profile values and sets the login flag in a single commit, so they are
     * written together. getUserDetails reads them back under the same KEY_ constants.
     */
    public void createLoginSession(String name, String email, String image,String id,String currency) {
        editor.putBoolean(IS_LOGIN, true);
        editor.putString(KEY_NAME, name);
        editor.putString(KEY_EMAIL, email);
        editor.putString(KEY_IMAGE,image);
        editor.putString(KEY_ID,id);
        editor.putString(KEY_CURRENCY, currency);
        Log.w("sfs", "sfs");
        editor.commit();

    }

    /**
     * Does nothing when the login flag is set. Otherwise it starts LoginActivity with CLEAR_TASK
     * and NEW_TASK, which removes the existing task's activities so Back cannot return to them.
     * NEW_TASK also lets a non-activity context start the activity.
     */
    public void checkLogin() {
        if (!this.isLoggedIn()) {
            Intent i = new Intent(_context, LoginActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            _context.startActivity(i);

        }

    }

    /**
     * Returns a new map keyed by the public KEY_ constants; any key never stored, or removed by
     * logout, maps to null.
     */
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_NAME, pref.getString(KEY_NAME, null));
        user.put(KEY_EMAIL, pref.getString(KEY_EMAIL, null));
        user.put(KEY_IMAGE, pref.getString(KEY_IMAGE, null));
        user.put(KEY_ID, pref.getString(KEY_ID, null));
        user.put(KEY_CURRENCY, pref.getString(KEY_CURRENCY, null));
        return user;
    }

    /**
     * clear() removes every key in the file, including the role and feature flags. The commit
     * writes that out before LoginActivity starts with the same flags checkLogin uses.
     */
    public void logoutUser() {
        editor.clear();
        editor.commit();
        Intent i = new Intent(_context, LoginActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        _context.startActivity(i);
    }

    /**
     * Looks up the stored currency code and returns the last character of its symbol for the
     * device's default locale. A symbol "US$" gives '$', and a one-character symbol is returned
     * unchanged.
     */
    public char getCurrency(){
       Currency cur= Currency.getInstance(pref.getString(KEY_CURRENCY,"Currency"));
       char cs= cur.getSymbol().charAt(cur.getSymbol().length()-1);
        Log.d("CURRENCY",""+cs);
        return cs;
    }

    /**
     * Defaults to false, so an empty or cleared file counts as logged out.
     */
    public boolean isLoggedIn() {
        return pref.getBoolean(IS_LOGIN, false);
    }
    /**
     * Each role and feature setter writes one boolean under its StaticData key and commits at
     * once; the matching getter reads it back, defaulting to false unless noted.
     */
    public void setTeacherStatus(boolean status) {
        editor.putBoolean(StaticData.IS_TEACHER, status);
        editor.commit();

    }
    public boolean getTeacherStatus() {
        return pref.getBoolean(StaticData.IS_TEACHER, false);
    }

    public void setStudentStatus(boolean status) {
        editor.putBoolean(StaticData.IS_STUDENT, status);
        editor.commit();

    }
    public boolean getStudentStatus() {
        return pref.getBoolean(StaticData.IS_STUDENT, false);
    }

    public void setchildstatus(boolean status) {
        editor.putBoolean(StaticData.IS_CHILD, status);
        editor.commit();

    }
    public boolean getchildstatus() {
        return pref.getBoolean(StaticData.IS_CHILD, false);
    }
    public void setParentStatus(boolean status) {
        editor.putBoolean(StaticData.IS_PARENT, status);
        editor.commit();

    }
    public boolean getParentsStatus() {
        return pref.getBoolean(StaticData.IS_PARENT, false);
    }

    public void setSubjectStatus(boolean status) {
        editor.putBoolean(StaticData.IS_SUBJECT, status);
        editor.commit();

    }
    public boolean getSubjectStatus() {
        return pref.getBoolean(StaticData.IS_SUBJECT, false);
    }
    public void setClassroutineStatus(boolean status) {
        editor.putBoolean(StaticData.IS_CLASSROUTINE, status);
        editor.commit();

    }
    public boolean getClassroutineStatus() {
        return pref.getBoolean(StaticData.IS_CLASSROUTINE, false);
    }

    public void setAttandanceStatus(boolean status) {
        editor.putBoolean(StaticData.IS_ATTANDANCE, status);
        editor.commit();

    }
    public boolean getAttandanceStatus() {
        return pref.getBoolean(StaticData.IS_ATTANDANCE, false);
    }

    public void setExamStatus(boolean status) {
        editor.putBoolean(StaticData.IS_EXAM, status);
        editor.commit();

    }

    /**
     * Unlike the other flags, the exam flag defaults to true. Exams therefore count as enabled
     * until they are explicitly set false, including after logout clears the file.
     */
    public boolean getExamStatus() {
        return pref.getBoolean(StaticData.IS_EXAM, true);
    }

    public void setMarksStaus(boolean status) {
        editor.putBoolean(StaticData.IS_MARKS, status);
        editor.commit();

    }

    public boolean getMarksStatus() {
        return pref.getBoolean(StaticData.IS_MARKS, false);
    }

    public void setFreePaymentStauts(boolean status) {
        editor.putBoolean(StaticData.IS_FEEPAYMENT, status);
        editor.commit();

    }

    public boolean getFreePaymentStatus() {
        return pref.getBoolean(StaticData.IS_FEEPAYMENT, false);
    }

    /**
     * Uses a separate key from the fee-payment flag above, so the two are set and read
     * independently.
     */
    public void setPaymentStatus(boolean status) {
        editor.putBoolean(StaticData.IS_PAYMENT, status);
        editor.commit();

    }

    public boolean getPaymentStatus() {
        return pref.getBoolean(StaticData.IS_PAYMENT, false);
    }
    public void setTransportStatus(boolean status) {
        editor.putBoolean(StaticData.IS_TRANSPORT, status);
        editor.commit();

    }
    public boolean getTransportStatus() {
        return pref.getBoolean(StaticData.IS_TRANSPORT, false);
    }
    public void setNoticeboardStatus(boolean status) {
        editor.putBoolean(StaticData.IS_NOTICEBOARD, status);
        editor.commit();

    }
    public boolean getNoticeboardStatus() {
        return pref.getBoolean(StaticData.IS_NOTICEBOARD, false);
    }

    public void setMessageStatus(boolean status) {
        editor.putBoolean(StaticData.IS_MESSAGE, status);
        editor.commit();

    }
    public boolean getMessageStatus() {
        return pref.getBoolean(StaticData.IS_MESSAGE, false);
    }

    public void setHolidayStaus(boolean status) {
        editor.putBoolean(StaticData.IS_HOLIDAY, status);
        editor.commit();

    }
    public boolean getHolidayStatus() {
        return pref.getBoolean(StaticData.IS_HOLIDAY, false);
    }

    public void setLibraryStatus(boolean status) {
        editor.putBoolean(StaticData.IS_LIBRARY, status);
        editor.commit();

    }
    public boolean getLibraryStatus() {
        return pref.getBoolean(StaticData.IS_LIBRARY, false);
    }

    public void setAccountStatus(boolean status) {
        editor.putBoolean(StaticData.IS_ACCOUNT, status);
        editor.commit();

    }
    public boolean getAccountStatus() {
        return pref.getBoolean(StaticData.IS_ACCOUNT, false);
    }

    public void setReportStatus(boolean status) {
        editor.putBoolean(StaticData.IS_REPORT, status);
        editor.commit();

    }
    public boolean getReportStatus() {
        return pref.getBoolean(StaticData.IS_REPORT, false);
    }

    public void  setResultstatus(boolean status) {
        editor.putBoolean(StaticData.IS_RESULT, status);
        editor.commit();

    }
    public boolean getresultstatus() {
        return pref.getBoolean(StaticData.IS_RESULT, false);
    }


}
