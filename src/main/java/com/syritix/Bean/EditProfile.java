/*
 * Holds the profile fields Jackson binds: name, email, phone, image and a list of ParentsItem. The
 * parents list starts empty, so an answer without a parents key yields an empty list. getParents
 * returns that same list object.
 */
package com.syritix.Bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's profile, the resource object of the view-profile answer.
 */
public class EditProfile {
    @JsonProperty("name")
    private String name;

    @JsonProperty("email")
    private String email;

    @JsonProperty("phone")
    private String phone;

    @JsonProperty("image")
    private String image;

    @JsonProperty("parents")
    private List<ParentsItem> parents = new ArrayList<>();

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getImage() {
        return image;
    }

    public List<ParentsItem> getParents() {
        return parents;
    }
}
