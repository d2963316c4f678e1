/*
 * Holds one payment's title, amount, date and status as the strings Jackson binds from the
 * matching keys. Nothing is parsed, so the amount keeps the answer's own formatting.
 */
package com.syritix.Bean;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One payment of the payment-listing answer.
 */
public class Payment {
    @JsonProperty("title")
    private String title;

    @JsonProperty("amount")
    private String amount;

    @JsonProperty("date")
    private String date;

    @JsonProperty("status")
    private String status;

    public String getTitle() {
        return title;
    }

    public String getAmount() {
        return amount;
    }

    public String getDate() {
        return date;
    }

    public String getStatus() {
        return status;
    }
}
