/*
 * Binds the whole subject answer: the status and message strings and a resource list of
 * SubjectList that starts empty. Only the list has a getter.
 */
package com.syritix.Bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.ArrayList;
import java.util.List;

/**
 * The whole subject-listing answer: its status, message and subjects.
 */
public class Subject {
    @JsonProperty("status")
    private String status;

    @JsonProperty("message")
    private String message;

    @JsonProperty("resource")
    private List<SubjectList> resource = new ArrayList<>();

    public List<SubjectList> getResource() {
        return resource;
    }
}
