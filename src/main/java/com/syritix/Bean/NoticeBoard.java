/*
 * Holds one notice as Jackson binds it: its id, title, content, start and end dates and start and
 * end months, all strings with no parsing. Each getter returns its field unchanged.
 */
package com.syritix.Bean;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One notice of the notice-list answer. Dates are dd-MM-yyyy; the month fields are numbers as text.
 */
public class NoticeBoard {
    @JsonProperty("notice_id")
    private String noticeId;

    @JsonProperty("notice_title")
    private String noticeTitle;

    @JsonProperty("notice_content")
    private String noticeContent;

    @JsonProperty("start_date")
    private String startDate;

    @JsonProperty("end_date")
    private String endDate;

    /**
     * The month field and its getter keep snake_case names, so callers use getStart_month and
     * getEnd_month rather than camel-case forms.
     */
    @JsonProperty("start_month")
    private String start_month;

    @JsonProperty("end_month")
    private String end_month;

    public String getNoticeId() {
        return noticeId;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getStart_month() {
        return start_month;
    }

    public String getEnd_month() {
        return end_month;
    }
}
