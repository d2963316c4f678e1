/*
 * Maps the unread-list answer in two levels. The outer object holds status, message and resource,
 * and Resource holds three lists of NoticelistItem, MessagelistItem and HolidaylistItem. Only
 * resource has a getter at the outer level. Each inner list starts empty, so a missing key reads
 * as no items.
 */
package com.syritix.Bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.ArrayList;
import java.util.List;

/**
 * The whole unread-list answer: the user's unread notices, messages and holidays.
 */
public class Notification {
    @JsonProperty("status")
    private String status;

    @JsonProperty("message")
    private String message;

    /**
     * Stays null if the answer has no resource key, so it needs a check before its lists are read.
     */
    @JsonProperty("resource")
    private Resource resource;

    public Resource getResource() {
        return resource;
    }

    public static class Resource {
        @JsonProperty("noticelist")
        private List<NoticelistItem> noticelist = new ArrayList<>();

        @JsonProperty("messagelist")
        private List<MessagelistItem> messagelist = new ArrayList<>();

        @JsonProperty("holidaylist")
        private List<HolidaylistItem> holidaylist = new ArrayList<>();

        public List<NoticelistItem> getNoticelist() {
            return noticelist;
        }

        public List<MessagelistItem> getMessagelist() {
            return messagelist;
        }

        public List<HolidaylistItem> getHolidaylist() {
            return holidaylist;
        }
    }
}
