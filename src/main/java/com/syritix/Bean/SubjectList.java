/*
 * Pairs a subject's numeric id with its name. Because id binds to an int, a missing id reads as 0.
 */
package com.syritix.Bean;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One subject of the subject-listing answer.
 */
public class SubjectList {
    @JsonProperty("id")
    private int id;

    @JsonProperty("subject_name")
    private String subjectName;

    public int getId() {
        return id;
    }

    public String getSubjectName() {
        return subjectName;
    }
}
