/*
 * Holds one unread message's id, sender, description and date as Jackson-bound strings. Compared
 * with MessageInbox, it carries no subject.
 */
package com.syritix.Bean;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An unread message of the unread-list answer.
 */
public class MessagelistItem {
    @JsonProperty("message_id")
    private String messageId;

    @JsonProperty("message_from")
    private String messageFrom;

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

    public String getDescription() {
        return description;
    }

    public String getDate() {
        return date;
    }
}
