/*
 * Holds one attendance entry bound by Jackson: the date as text, the numeric subject id and the
 * status string. An absent subject_id key leaves the id at 0.
 */
package com.syritix.Bean;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One subject-wise attendance record of the view-student-subjectwise-attandance answer.
 */
public class AttedanceItem {
    @JsonProperty("attendance_date")
    private String attendanceDate;

    @JsonProperty("subject_id")
    private int subjectId;

    @JsonProperty("status")
    private String status;

    public String getAttendanceDate() {
        return attendanceDate;
    }

    public int getsubject_id() {
        return subjectId;
    }

    public String getStatus() {
        return status;
    }
}
