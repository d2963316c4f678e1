package com.syritix.Bean;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One parent of a user, listed in the view-profile answer.
 */
public class ParentsItem {
    @JsonProperty("name")
    private String name;

    @JsonProperty("relation")
    private String relation;

    @JsonProperty("image")
    private String image;

    public String getName() {
        return name;
    }

    public String getRelation() {
        return relation;
    }

    public String getImage() {
        return image;
    }
}
