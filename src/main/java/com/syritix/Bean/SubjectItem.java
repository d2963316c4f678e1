/*
 * Holds one subject row of an exam result: the subject name, obtained marks, grade and grade
 * comment, all strings. The marks stay text, so summing them needs parsing first.
 */
package com.syritix.Bean;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One subject row of an exam result.
 */
public class SubjectItem {
    @JsonProperty("subject")
    private String subject;

    @JsonProperty("obtained_marks")
    private String obtainedMarks;

    @JsonProperty("grade")
    private String grade;

    @JsonProperty("grade_comment")
    private String gradeComment;

    public String getSubject() {
        return subject;
    }

    public String getObtainedMarks() {
        return obtainedMarks;
    }

    public String getGrade() {
        return grade;
    }

    public String getGradeComment() {
        return gradeComment;
    }
}
