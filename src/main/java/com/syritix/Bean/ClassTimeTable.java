/*
 * One period of a timetable day: the subject name and the start and end times, all kept as the
 * strings Jackson reads, with no parsing.
 */
package com.syritix.Bean;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One period of a day in the class timetable.
 */
public class ClassTimeTable {
    @JsonProperty("subject")
    private String subject;

    @JsonProperty("start_time")
    private String startTime;

    @JsonProperty("end_time")
    private String endTime;

    public String getSubject() {
        return subject;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
