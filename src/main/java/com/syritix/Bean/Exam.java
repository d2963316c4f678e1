package com.syritix.Bean;

/**
 * One exam of the examlist answer. getExam binds fields of any visibility and ignores unknown keys,
 * so the fields carry the JSON names.
 */
public class Exam {
    private String exam_name;
    private String exam_date;
    private String exam_comment;

    public String getExamName() {
        return exam_name;
    }

    public String getExamDate() {
        return exam_date;
    }

    public String getExamComment() {
        return exam_comment;
    }
}
