/*
 * Groups a class's weekly timetable as Jackson binds it: the class name, the section, and one list
 * of ClassTimeTable periods for each weekday from sunday to saturday. Each list starts empty, so a
 * day the answer leaves out reads as an empty list, though an explicit JSON null would replace it.
 * The getters hand out the live lists, so a caller's changes show in this object.
 */
package com.syritix.Bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.ArrayList;

/**
 * The class timetable of the class-routin answer: the class, its section and each weekday's
 * periods.
 */
public class ClassRoutine {
    @JsonProperty("class")
    private String jsonMemberClass;

    @JsonProperty("section")
    private String section;

    @JsonProperty("sunday")
    private ArrayList<ClassTimeTable> sunday = new ArrayList<>();

    @JsonProperty("monday")
    private ArrayList<ClassTimeTable> monday = new ArrayList<>();

    @JsonProperty("tuesday")
    private ArrayList<ClassTimeTable> tuesday = new ArrayList<>();

    @JsonProperty("wednesday")
    private ArrayList<ClassTimeTable> wednesday = new ArrayList<>();

    @JsonProperty("thursday")
    private ArrayList<ClassTimeTable> thursday = new ArrayList<>();

    @JsonProperty("friday")
    private ArrayList<ClassTimeTable> friday = new ArrayList<>();

    @JsonProperty("saturday")
    private ArrayList<ClassTimeTable> saturday = new ArrayList<>();

    public String getJsonMemberClass() {
        return jsonMemberClass;
    }

    public String getSection() {
        return section;
    }

    public ArrayList<ClassTimeTable> getSunday() {
        return sunday;
    }

    public ArrayList<ClassTimeTable> getMonday() {
        return monday;
    }

    public ArrayList<ClassTimeTable> getTuesday() {
        return tuesday;
    }

    public ArrayList<ClassTimeTable> getWednesday() {
        return wednesday;
    }

    public ArrayList<ClassTimeTable> getThursday() {
        return thursday;
    }

    public ArrayList<ClassTimeTable> getFriday() {
        return friday;
    }

    public ArrayList<ClassTimeTable> getSaturday() {
        return saturday;
    }
}
