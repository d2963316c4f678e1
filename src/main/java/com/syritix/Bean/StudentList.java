/*
 * Holds one student's name, class, roll number, email and image as Jackson-bound strings.
 * StudentList_adapter shows the text fields and hands the image to Picasso.
 */
package com.syritix.Bean;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One student of the student-listing answer.
 */
public class StudentList {
    @JsonProperty("name")
    private String name;

    @JsonProperty("class")
    private String jsonMemberClass;

    @JsonProperty("rollno")
    private String rollno;

    @JsonProperty("email")
    private String email;

    @JsonProperty("image")
    private String image;

    public String getName() {
        return name;
    }

    public String getJsonMemberClass() {
        return jsonMemberClass;
    }

    public String getRollno() {
        return rollno;
    }

    public String getEmail() {
        return email;
    }

    public String getImage() {
        return image;
    }
}
