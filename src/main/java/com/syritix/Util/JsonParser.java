/*
 * Turns JSON response text from the server into beans and bean lists. Most methods follow one
 * path: parse the trimmed text with org.json, read a "status" string, and on "1" pass a payload
 * array back through Jackson to get a list of beans. On "0" they show the response's "message" as
 * an error toast through the stored Context. A few methods skip the status wrapper and bind the
 * whole text to one bean. Each call builds its own ObjectMapper, so the Context and the log tag
 * are the only state the methods share.
 */
package com.syritix.Util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.introspect.VisibilityChecker;
import com.syritix.Bean.AllUser;
import com.syritix.Bean.AttedanceItem;
import com.syritix.Bean.AttedanceItemNew;
import com.syritix.Bean.BookList;
import com.syritix.Bean.ClassList;
import com.syritix.Bean.ClassRoutine;
import com.syritix.Bean.EditProfile;
import com.syritix.Bean.Exam;
import com.syritix.Bean.ExamResorce;
import com.syritix.Bean.ExamResultItem;
import com.syritix.Bean.FeePaymentItem;
import com.syritix.Bean.Holiday;
import com.syritix.Bean.HomeNavigationMenuResponse;
import com.syritix.Bean.MemberInfo;
import com.syritix.Bean.MessageInbox;
import com.syritix.Bean.MessageSent;
import com.syritix.Bean.NoticeBoard;
import com.syritix.Bean.Notification;
import com.syritix.Bean.Payment;
import com.syritix.Bean.ResourceItem;
import com.syritix.Bean.Student;
import com.syritix.Bean.StudentList;
import com.syritix.Bean.Subject;
import com.syritix.Bean.SubjectList;
import com.syritix.Bean.Teacher;
import com.syritix.Bean.Transport;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callers must check every result for null. The list methods can only be told apart by the toast,
 * which appears for status "0" alone.
 */
public class JsonParser {
    /**
     * Simple class name, used as the tag for the debug lines that the single-bean methods log when
     * binding fails.
     */
    private final String TAG=JsonParser.class.getSimpleName();
    /**
     * Kept for the parser's whole lifetime and read only when an error toast is shown.
     */
    private Context context;
    public JsonParser(Context context){
        this.context=context;
    }

    //Get Teacher From json
    public ArrayList<Teacher> getTeacher(String stringDetails){
        // Trimming first lets responses with surrounding whitespace or newlines still parse. A
        // null input throws here, is caught below, and yields null.
        try {
            JSONObject responseObject = new JSONObject(stringDetails.trim());
            // getString throws when "status" is missing, which lands in the catch and gives null
            // with no toast.
            String status=responseObject.getString("status");
            // The check is against the exact strings "1" and "0". Any other status falls past both
            // branches to the final null without a toast.
            if(status.equals("1")){
                ObjectMapper m = new ObjectMapper();
                // The array is turned back into text so Jackson binds only the payload, not the
                // envelope. Jackson builds an ArrayList for a List target, which is why the result
                // can be returned as an ArrayList. This default mapper fails on any JSON key the
                // bean has no property for, so an extra server field turns the whole result into
                // null.
                return m.readValue(responseObject.getJSONArray("resource").toString(), m.getTypeFactory().constructCollectionType(List.class, Teacher.class));
            }
            else if(status.equals("0")){
                // If "message" is absent, getString throws before the toast, so the method still
                // returns null but nothing is shown.
                String message=responseObject.getString("message");
                // Toasts need a thread with a Looper, normally the main thread. Called from a
                // plain worker thread, the toast call throws, the catch swallows it and null comes
                // back with no visible message.
                Toasty.error(context, message, Toast.LENGTH_SHORT).show();
            }
        } catch(Exception e){
            e.printStackTrace();
        }
        // This single null covers a failure status, an unknown status and every caught exception
        // alike.
        return null;
    }
    //Get Classroutine From json
    public ArrayList<ClassRoutine> getClassRoutine(String stringDetails){
        // Unlike the other list methods, this one never reads "status". Any response with a
        // "resource" array is bound; a failure response without that array makes getJSONArray
        // throw, giving null and no toast.
        try {
            JSONObject responseObject = new JSONObject(stringDetails.trim());
                ObjectMapper m = new ObjectMapper();
                // Uses the default strict mapper, so one unknown key in any routine object
                // discards the whole list.
                return m.readValue(responseObject.getJSONArray("resource").toString(), m.getTypeFactory().constructCollectionType(List.class, ClassRoutine.class));
        } catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }
    //Get Exam from json
    public ArrayList<Exam> getExam(String stringDetails){
        try {
            JSONObject responseObject = new JSONObject(stringDetails.trim());
            String status=responseObject.getString("status");
            if(status.equals("1")){
                ObjectMapper m = new ObjectMapper();
                // Unlike every other mapper in this class, unknown keys in the exam objects are
                // skipped instead of failing the whole list.
                m.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                // Field visibility ANY lets Jackson bind Exam fields directly, private ones
                // included, so properties map even without public setters.
                m.setVisibilityChecker(VisibilityChecker.Std.defaultInstance().withFieldVisibility(JsonAutoDetect.Visibility.ANY));
                return m.readValue(responseObject.getJSONArray("resource").toString(), m.getTypeFactory().constructCollectionType(List.class, Exam.class));
            }
            else if(status.equals("0")){
                String message=responseObject.getString("message");
                Toasty.error(context, message, Toast.LENGTH_SHORT).show();
            }
        } catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same status handling as getTeacher, for ResourceItem lists, but only checked exceptions are
     * caught here.
     */
    public ArrayList<ResourceItem> getnaviagtion(String stringDetails) {
        try {
            // A null input throws NullPointerException, which none of the catches below takes,
            // so it reaches the caller instead of returning null.
            JSONObject responseObject = new JSONObject(stringDetails.trim());
            String status=responseObject.getString("status");
            if(status.equals("1")){
                ObjectMapper m = new ObjectMapper();
                return m.readValue(responseObject.getJSONArray("resource").toString(), m.getTypeFactory().constructCollectionType(List.class, ResourceItem.class));
            }
            else if(status.equals("0")){
                // A runtime failure while reading the message or showing the toast is not caught
                // here and reaches the caller.
                String message=responseObject.getString("message");
                Toasty.error(context, message, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    //Get Payment from json
    public ArrayList<Payment> getPayment(String stringDetails){
        // Same status flow as getTeacher, binding Payment objects from "resource".
        try {
            JSONObject responseObject = new JSONObject(stringDetails.trim());
            String status=responseObject.getString("status");
            if(status.equals("1")){
                ObjectMapper m = new ObjectMapper();
                return m.readValue(responseObject.getJSONArray("resource").toString(), m.getTypeFactory().constructCollectionType(List.class, Payment.class));
            }
            else if(status.equals("0")){
                String message=responseObject.getString("message");
                Toasty.error(context, message, Toast.LENGTH_SHORT).show();
            }
        } catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }
    //Get Transport from json
    public ArrayList<Transport> getTransport(String stringDetails){
        // Same status flow as getTeacher, binding Transport objects from "resource".
        try {
            JSONObject responseObject = new JSONObject(stringDetails.trim());
            String status=responseObject.getString("status");
            if(status.equals("1")){
                ObjectMapper m = new ObjectMapper();
                return m.readValue(responseObject.getJSONArray("resource").toString(), m.getTypeFactory().constructCollectionType(List.class, Transport.class));
            }
            else if(status.equals("0")){
                String message=responseObject.getString("message");
                Toasty.error(context, message, Toast.LENGTH_SHORT).show();
            }
        } catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }
    //Get Notice from json
    public ArrayList<NoticeBoard> getNotice(String stringDetails){
        // Same status flow as getTeacher, binding NoticeBoard objects from "resource".
        try {
            JSONObject responseObject = new JSONObject(stringDetails.trim());
            String status=responseObject.getString("status");
            if(status.equals("1")){
                ObjectMapper m = new ObjectMapper();
                return m.readValue(responseObject.getJSONArray("resource").toString(), m.getTypeFactory().constructCollectionType(List.class, NoticeBoard.class));
            }
            else if(status.equals("0")){
                String message=responseObject.getString("message");
                Toasty.error(context, message, Toast.LENGTH_SHORT).show();
            }
        } catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Binds the whole text as one MemberInfo, with no status check and no trim. Any failure,
     * including an unknown key rejected by the default mapper, is logged at debug level under TAG
     * and returns null.
     */
    public MemberInfo getMemberInfo(String userString) {
        MemberInfo memberInfo;
        try {
            ObjectMapper mObjectMapper = new ObjectMapper();
            memberInfo = mObjectMapper.readValue(userString, MemberInfo.class);
        } catch (Exception ex) {
            Log.d(TAG, "Error" + ex.toString());
            return null;
        }
        return memberInfo;
    }
    //Get Holiday from json
    public ArrayList<Holiday> getHoliday(String stringDetails){
        // Same status flow as getTeacher, binding Holiday objects from "resource".
        try {
            JSONObject responseObject = new JSONObject(stringDetails.trim());
            String status=responseObject.getString("status");
            if(status.equals("1")){
                ObjectMapper m = new ObjectMapper();
                return m.readValue(responseObject.getJSONArray("resource").toString(), m.getTypeFactory().constructCollectionType(List.class, Holiday.class));
            }
            else if(status.equals("0")){
                String message=responseObject.getString("message");
                Toasty.error(context, message, Toast.LENGTH_SHORT).show();
            }
        } catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }
    //Get Book from json
    public ArrayList<BookList> getBook(String stringDetails){
        // Same status flow as getTeacher, binding BookList objects from "resource".
        try {
            JSONObject responseObject = new JSONObject(stringDetails.trim());
            String status=responseObject.getString("status");
            if(status.equals("1")){
                ObjectMapper m = new ObjectMapper();
                return m.readValue(responseObject.getJSONArray("resource").toString(), m.getTypeFactory().constructCollectionType(List.class, BookList.class));
            }
            else if(status.equals("0")){
                String message=responseObject.getString("message");
                Toasty.error(context, message, Toast.LENGTH_SHORT).show();
            }
        } catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }
    //Get subject from json
    public ArrayList<SubjectList> getSubject(String stringDetails){
        // Same status flow as getTeacher, binding SubjectList objects from "resource".
        try {
            JSONObject responseObject = new JSONObject(stringDetails.trim());
            String status=responseObject.getString("status");
            if(status.equals("1")){
                ObjectMapper m = new ObjectMapper();
                return m.readValue(responseObject.getJSONArray("resource").toString(), m.getTypeFactory().constructCollectionType(List.class, SubjectList.class));
            }
            else if(status.equals("0")){
                String message=responseObject.getString("message");
                Toasty.error(context, message, Toast.LENGTH_SHORT).show();
            }
        } catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Reads the whole response as one EditProfile. Any wrapper keys such as status or message must
     * therefore be properties the bean accepts, or the default mapper fails the parse. Failures
     * print a stack trace and return null.
     */
    public EditProfile getEditprofile(String stringDetails){
        try {
            ObjectMapper m = new ObjectMapper();
            return m.readValue(stringDetails, EditProfile.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    //Get classlist from json
    public ArrayList<ClassList> getClassList(String stringDetails){
        // Same status flow as getTeacher, binding ClassList objects from "resource".
        try {
            JSONObject responseObject = new JSONObject(stringDetails.trim());
            String status=responseObject.getString("status");
            if(status.equals("1")){
                ObjectMapper m = new ObjectMapper();
                return m.readValue(responseObject.getJSONArray("resource").toString(), m.getTypeFactory().constructCollectionType(List.class, ClassList.class));
            }
            else if(status.equals("0")){
                String message=responseObject.getString("message");
                Toasty.error(context, message, Toast.LENGTH_SHORT).show();
            }
        } catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }
    //Get Feepayment from json
    public ArrayList<FeePaymentItem> getFeepayment(String stringDetails){
        try {
            JSONObject responseObject = new JSONObject(stringDetails.trim());
            String status=responseObject.getString("status");
            if(status.equals("1")){
                ObjectMapper m = new ObjectMapper();
                return m.readValue(responseObject.getJSONArray("resource").toString(), m.getTypeFactory().constructCollectionType(List.class, FeePaymentItem.class));
            }
            else if(status.equals("0")){
                String message=responseObject.getString("message");
                // This error toast uses LENGTH_LONG, unlike the short toasts shown by the other
                // methods.
                Toasty.error(context, message, Toast.LENGTH_LONG).show();
            }
        } catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }
    //Get Student list from json
    public ArrayList<StudentList> getStudentList(String stringDetails){
        // Same status flow as getTeacher, binding StudentList objects from "resource".
        try {
            JSONObject responseObject = new JSONObject(stringDetails.trim());
            String status=responseObject.getString("status");
            if(status.equals("1")){
                ObjectMapper m = new ObjectMapper();
                return m.readValue(responseObject.getJSONArray("resource").toString(), m.getTypeFactory().constructCollectionType(List.class, StudentList.class));
            }
            else if(status.equals("0")){
                String message=responseObject.getString("message");
                Toasty.error(context, message, Toast.LENGTH_SHORT).show();
            }
        } catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }
    //Get Student From json
    public Student getStudent(String userString) {
        Student student;
        try {
            ObjectMapper mObjectMapper = new ObjectMapper();
            student = mObjectMapper.readValue(userString, Student.class);
        } catch (Exception ex) {
            Log.d(TAG, "Error" + ex.toString());
            return null;
        }
        return student;
    }
    //Get message inbox from json
    public ArrayList<MessageInbox> getMessageInbox(String stringDetails){
        // Same status flow as getTeacher, binding MessageInbox objects from "resource".
        try {
            JSONObject responseObject = new JSONObject(stringDetails.trim());
            String status=responseObject.getString("status");
            if(status.equals("1")){
                ObjectMapper m = new ObjectMapper();
                return m.readValue(responseObject.getJSONArray("resource").toString(), m.getTypeFactory().constructCollectionType(List.class, MessageInbox.class));
            }
            else if(status.equals("0")){
                String message=responseObject.getString("message");
                Toasty.error(context, message, Toast.LENGTH_SHORT).show();
            }
        } catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Same status flow as getTeacher, binding MessageSent objects from "resource".
     */
    public ArrayList<MessageSent> getMessageSent(String stringDetails){
        try {
            JSONObject responseObject = new JSONObject(stringDetails.trim());
            String status=responseObject.getString("status");
            if(status.equals("1")){
                ObjectMapper m = new ObjectMapper();
                return m.readValue(responseObject.getJSONArray("resource").toString(), m.getTypeFactory().constructCollectionType(List.class, MessageSent.class));
            }
            else if(status.equals("0")){
                String message=responseObject.getString("message");
                Toasty.error(context, message, Toast.LENGTH_SHORT).show();
            }
        } catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Same single-bean pattern as getMemberInfo, for one Subject.
     */
    public Subject getSubj(String userString) {
        Subject subject;
        try {
            ObjectMapper mObjectMapper = new ObjectMapper();
            subject = mObjectMapper.readValue(userString, Subject.class);
        } catch (Exception ex) {
            Log.d(TAG, "Error" + ex.toString());
            return null;
        }
        return subject;
    }
    //Get attendence from json
    public ArrayList<AttedanceItemNew> getAttendancenew(String stringDetails){
        try {
            JSONObject responseObject = new JSONObject(stringDetails.trim());
            String status=responseObject.getString("status");
            if(status.equals("1")){
                ObjectMapper m = new ObjectMapper();
                // Attendance responses carry their array under "result" rather than "resource". A
                // response with only "resource" makes getJSONArray throw, and the method returns
                // null.
                return m.readValue(responseObject.getJSONArray("result").toString(), m.getTypeFactory().constructCollectionType(List.class, AttedanceItemNew.class));
            }
            else if(status.equals("0")){
                String message=responseObject.getString("message");
                Toasty.error(context, message, Toast.LENGTH_SHORT).show();
            }
        } catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }
    public ArrayList<AttedanceItem> getAttendance(String stringDetails){
        try {
            JSONObject responseObject = new JSONObject(stringDetails.trim());
            String status=responseObject.getString("status");
            if(status.equals("1")){
                ObjectMapper m = new ObjectMapper();
                // Also reads "result", not "resource", but binds the AttedanceItem bean instead of
                // AttedanceItemNew.
                return m.readValue(responseObject.getJSONArray("result").toString(), m.getTypeFactory().constructCollectionType(List.class, AttedanceItem.class));
            }
            else if(status.equals("0")){
                String message=responseObject.getString("message");
                Toasty.error(context, message, Toast.LENGTH_SHORT).show();
            }
        } catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }
    //Get Exam Result from Json
    public ArrayList<ExamResultItem> getExamresult(String stringDetails){
        // Same status flow as getTeacher, binding ExamResultItem objects from "resource".
        try {
            JSONObject responseObject = new JSONObject(stringDetails.trim());
            String status=responseObject.getString("status");
            if(status.equals("1")){
                ObjectMapper m = new ObjectMapper();
                return m.readValue(responseObject.getJSONArray("resource").toString(), m.getTypeFactory().constructCollectionType(List.class, ExamResultItem.class));
            }
            else if(status.equals("0")){
                String message=responseObject.getString("message");
                Toasty.error(context, message, Toast.LENGTH_SHORT).show();
            }
        } catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }
    //Get All User From JSOn
    public ArrayList<AllUser> getAllUser(String stringDetails){
        // Same status flow as getTeacher, binding AllUser objects from "resource".
        try {
            JSONObject responseObject = new JSONObject(stringDetails.trim());
            String status=responseObject.getString("status");
            if(status.equals("1")){
                ObjectMapper m = new ObjectMapper();
                return m.readValue(responseObject.getJSONArray("resource").toString(), m.getTypeFactory().constructCollectionType(List.class, AllUser.class));
            }
            else if(status.equals("0")){
                String message=responseObject.getString("message");
                Toasty.error(context, message, Toast.LENGTH_SHORT).show();
            }
        } catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }
    public HomeNavigationMenuResponse getNavigationdata(String stringDetails) {
       // The mapper is built outside the try, so only the read itself is guarded.
       ObjectMapper objectMapper = new ObjectMapper();
        try {
           // Binds the whole text to one HomeNavigationMenuResponse with no trim. Only IOException
           // is caught, which covers Jackson's parse and mapping errors; runtime exceptions reach
           // the caller instead of becoming null.
           return objectMapper.readValue(stringDetails,HomeNavigationMenuResponse.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Same single-bean pattern as getMemberInfo, for one ExamResorce.
     */
    public ExamResorce getExamItem(String userString) {
       ExamResorce examResorce;
        try {
            ObjectMapper m = new ObjectMapper();
            examResorce = m.readValue(userString, ExamResorce.class);
        } catch (Exception ex) {
            Log.d(TAG, "Error" + ex.toString());
            return null;
        }
        return examResorce;
    }
    /**
     * Same single-bean pattern as getMemberInfo, for one Notification.
     */
    public Notification getNotification(String userString) {
        Notification notification;
        try {
            ObjectMapper mObjectMapper = new ObjectMapper();
            notification = mObjectMapper.readValue(userString, Notification.class);
        } catch (Exception ex) {
            Log.d(TAG, "Error" + ex.toString());
            return null;
        }
        return notification;
    }
}
