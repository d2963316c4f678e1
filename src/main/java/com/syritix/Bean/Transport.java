/*
 * Holds one transport route as Jackson binds it: the route name, vehicle count, registration
 * number, driver name and phone, fare and an avatar value, all strings with no parsing.
 */
package com.syritix.Bean;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One route of the transport-list answer.
 */
public class Transport {
    @JsonProperty("route_name")
    private String routeName;

    /**
     * The vehicle count is a String, so numeric use needs parsing first: "3" passed through
     * Integer.parseInt gives 3.
     */
    @JsonProperty("number_of_vehicle")
    private String numberOfVehicle;

    @JsonProperty("vehicle_reg_num")
    private String vehicleRegNum;

    @JsonProperty("driver_name")
    private String driverName;

    @JsonProperty("driver_phone_num")
    private String driverPhoneNum;

    /**
     * The fare is also text and keeps any currency or decimal formatting the answer sends.
     */
    @JsonProperty("route_fare")
    private String routeFare;

    @JsonProperty("smgt_user_avatar")
    private String smgtUserAvatar;

    public String getRouteName() {
        return routeName;
    }

    public String getNumberOfVehicle() {
        return numberOfVehicle;
    }

    public String getVehicleRegNum() {
        return vehicleRegNum;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getDriverPhoneNum() {
        return driverPhoneNum;
    }

    public String getRouteFare() {
        return routeFare;
    }

    public String getSmgtUserAvatar() {
        return smgtUserAvatar;
    }
}
