/*
 * Holds one holiday as Jackson binds it: its id, title, description, start and end dates, start
 * month, start year and end month, all as strings with no parsing. Only the start has a year
 * field. A holiday running from month 12 into month 1 therefore carries its end year only inside
 * end_date.
 */
package com.syritix.Bean;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One holiday of the holiday-listing answer. Dates are dd-MM-yyyy; the month and year fields are numbers as text.
 */
public class Holiday {
    @JsonProperty("holiday_id")
    private String holidayId;

    @JsonProperty("holiday_title")
    private String holidayTitle;

    @JsonProperty("description")
    private String description;

    @JsonProperty("start_date")
    private String startDate;

    @JsonProperty("end_date")
    private String endDate;

    @JsonProperty("start_month")
    private String startMonth;

    @JsonProperty("start_year")
    private String startYear;

    @JsonProperty("end_month")
    private String endMonth;

    public String getHolidayId() {
        return holidayId;
    }

    public String getHolidayTitle() {
        return holidayTitle;
    }

    public String getDescription() {
        return description;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getStartMonth() {
        return startMonth;
    }

    public String getStartYear() {
        return startYear;
    }

    public String getEndMonth() {
        return endMonth;
    }
}
