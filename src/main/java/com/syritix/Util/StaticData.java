/*
 * Holds shared string keys and one timeout value used across the app. Each IS_ string holds its
 * own name as its value. The MENU_ keys map to lowercase menu identifiers, some of which differ
 * from the constant names.
 */
package com.syritix.Util;

public class StaticData {
    /**
     * The IS_ fields are not final, so any code can reassign them at runtime and every reader sees
     * the change. They are also not compile-time constants, so they cannot be used as switch case
     * labels.
     */
    public static String IS_RESULT="IS_RESULT" ;
    public static String IS_MARKS="IS_MARKS";
    public static String IS_HOLIDAY="IS_HOLIDAY";
    public static String IS_CLASSROUTINE="IS_CLASSROUTINE";
    public static String IS_EXAM="IS_EXAM";
    public static String IS_REPORT= "IS_REPORT";
    public static String IS_CHILD="IS_CHILD";
    public static String IS_TEACHER="IS_TEACHER";
    public static String IS_FEEPAYMENT="IS_FEEPAYMENT";
    public static String IS_SUBJECT="IS_SUBJECT";
    public static String IS_NOTICEBOARD="IS_NOTICEBOARD";
    public static String IS_ACCOUNT="IS_ACCOUNT";
    public static String IS_ATTANDANCE="IS_ATTANDANCE";
    public static String IS_TRANSPORT="IS_TRANSPORT";
    public static String IS_MESSAGE="IS_MESSAGE";
    public static String IS_LIBRARY="IS_LIBRARY";
    public static String IS_PAYMENT="IS_PAYMENT";
    public static String IS_STUDENT="IS_STUDENT";
    public static String IS_PARENT="IS_PARENT";



    //Menu keys
    public static final String  MENU_NOTICEBOARD =    "notice";
    public static final String MENU_TEACHER=  "teacher";
    public static final String MENU_HOLIDAY=  "holiday";
    public static final String MENU_SUBJECT=   "subject";
    public static final String  MENU_LIBRARY=  "library";
    public static final String  MENU_MESSAGE=  "message";
    public static final String MENU_ASSIGNMENTS= "assignments";
    public static final String  MENU_FEEPAYMENT=  "feepayment";
    /**
     * The value is "schedule", not a spelling of the constant's name, so match against the
     * constant rather than a literal.
     */
    public static final String  MENU_CLASSROUTINE=  "schedule";
    public static final String  MENU_REPORT=  "report";
    public static final String  MENU_EXAM=  "exam";
    public static final String  MENAGE_MARKS= "manage_marks";
    public static final String  MENU_ACCOUNT= "account";
    public static final String  MENU_DOCUMENT= "document";


    public static final String  MENU_PAYMENT=  "payment";
    public static final String  MENU_TRANSPORT=  "transport";
    public static final String  MENU_ATTANDANCE=  "attendance";
    public static final String  MENU_CHILD=  "child";
    public static final String  MENU_PARENT=  "parent";
    public static final String  MENU_STUDENT=  "student";




    //Response Timeout
    public static final int API_RESPONSE_TIMEOUT      = 20000 ;



}
