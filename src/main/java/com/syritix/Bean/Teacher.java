/*
 * Holds one teacher's name, subject, email and phone as Jackson-bound strings. Teacher_Adapter
 * reads them row by row to fill its four TextViews.
 */
package com.syritix.Bean;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One teacher of the teacher-listing answer.
 */
public class Teacher {
    @JsonProperty("name")
    private String name;

    @JsonProperty("subject")
    private String subject;

    @JsonProperty("email")
    private String email;

    @JsonProperty("phone")
    private String phone;

    public String getName() {
        return name;
    }

    public String getSubject() {
        return subject;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }
}
