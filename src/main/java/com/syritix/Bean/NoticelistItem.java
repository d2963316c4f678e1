/*
 * Holds one unread notice's id, title, content and start date as Jackson-bound strings. It has
 * none of the end date or month fields that NoticeBoard carries.
 */
package com.syritix.Bean;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An unread notice of the unread-list answer.
 */
public class NoticelistItem {
    @JsonProperty("notice_id")
    private String noticeId;

    @JsonProperty("notice_title")
    private String noticeTitle;

    @JsonProperty("notice_content")
    private String noticeContent;

    @JsonProperty("start_date")
    private String startDate;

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
}
