/*
 * Holds one exam's outcome as Jackson binds it: the exam name, a list of SubjectItem rows, the GPA
 * as a double, the total and out-of marks as ints, and a result status string. The subject list
 * starts empty, and numeric fields absent from the JSON stay at zero.
 */
package com.syritix.Bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.ArrayList;
import java.util.List;

/**
 * One exam of the student-result answer with its subject rows and totals.
 */
public class ExamResultItem {
    @JsonProperty("exam")
    private String exam;

    @JsonProperty("subject")
    private List<SubjectItem> subject = new ArrayList<>();

    @JsonProperty("gpa")
    private double gpa;

    @JsonProperty("total_marks")
    private int totalMarks;

    @JsonProperty("outof_mark")
    private int outofMark;

    @JsonProperty("result_status")
    private String resultStatus;

    public String getExam() {
        return exam;
    }

    public List<SubjectItem> getSubject() {
        return subject;
    }

    public double getGPA() {
        return gpa;
    }

    public int getTotalMarks() {
        return totalMarks;
    }

    public int getOutof_mark() {
        return outofMark;
    }

    public String getResult_status() {
        return resultStatus;
    }
}
