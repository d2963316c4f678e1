/*
 * Holds one received message as Jackson binds it: id, sender, subject, description and date, each
 * a string returned unchanged.
 */
package com.syritix.Bean;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One message of the inbox answer. The date is dd-MM-yyyy.
 */
public class MessageInbox {
    /**
     * The id is a String, so comparing it with another id needs equals, not ==.
     */
    @JsonProperty("message_id")
    private String messageId;

    @JsonProperty("message_from")
    private String messageFrom;

    @JsonProperty("subject")
    private String subject;

    @JsonProperty("description")
    private String description;

    @JsonProperty("date")
    private String date;

    public String getMessageId() {
        return messageId;
    }

    public String getMessageFrom() {
        return messageFrom;
    }

    public String getSubject() {
        return subject;
    }

    public String getDescription() {
        return description;
    }

    public String getDate() {
        return date;
    }
}
