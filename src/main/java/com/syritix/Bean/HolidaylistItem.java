/*
 * Holds one unread holiday's id, title, description and date, all strings bound by Jackson. Unlike
 * Holiday, it has a single date rather than a start and end range.
 */
package com.syritix.Bean;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An unread holiday of the unread-list answer.
 */
public class HolidaylistItem {
    @JsonProperty("holiday_id")
    private String holidayId;

    @JsonProperty("holiday_title")
    private String holidayTitle;

    @JsonProperty("description")
    private String description;

    @JsonProperty("date")
    private String date;

    public String getHolidayId() {
        return holidayId;
    }

    public String getHolidayTitle() {
        return holidayTitle;
    }

    public String getDescription() {
        return description;
    }

    public String getDate() {
        return date;
    }
}
