/*
 * Carries one fee as Jackson binds it: its type, amount, due amount, payment status and year, the
 * school and student details, and the paid amount, all as strings. The nested HistryItem list
 * holds each payment toward the fee and starts empty, so an answer without histry gives an empty
 * list. PaymentHistory_Adapter reads the date, method and amount of each HistryItem.
 */
package com.syritix.Bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.ArrayList;
import java.util.List;

/**
 * One fee of the fee-type-listing answer, with what the invoice shows and the payments made
 * towards it. paid_by_date is yyyy-MM-dd.
 */
public class FeePaymentItem {
    @JsonProperty("fee_type")
    private String feeType;

    /**
     * Amounts stay as sent. Arithmetic needs parsing first: subtracting fees_paid_amount "200"
     * from amount "500" gives 300 only once both strings are turned into numbers.
     */
    @JsonProperty("amount")
    private String amount;

    @JsonProperty("dueamount")
    private String dueamount;

    @JsonProperty("payment_status")
    private String paymentStatus;

    @JsonProperty("year")
    private String year;

    @JsonProperty("std_state_name")
    private String stdStateName;

    @JsonProperty("std_country_name")
    private String stdCountryName;

    @JsonProperty("paid_by_date")
    private String paidByDate;

    @JsonProperty("smgt_school_name")
    private String smgtSchoolName;

    @JsonProperty("smgt_school_address")
    private String smgtSchoolAddress;

    @JsonProperty("std_name_number")
    private String stdNameNumber;

    @JsonProperty("smgt_contact_number")
    private String smgtContactNumber;

    @JsonProperty("std_address")
    private String stdAddress;

    @JsonProperty("std_zip_code")
    private String stdZipCode;

    @JsonProperty("fees_paid_amount")
    private String feesPaidAmount;

    /**
     * Starts empty, so a fee without a histry key still yields a list whose size the payment
     * history adapter can read.
     */
    @JsonProperty("histry")
    private List<HistryItem> histry = new ArrayList<>();

    public String getFeeType() {
        return feeType;
    }

    public String getAmount() {
        return amount;
    }

    public String getDueamount() {
        return dueamount;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public String getYear() {
        return year;
    }

    public String getStd_state_name() {
        return stdStateName;
    }

    public String getStd_country_name() {
        return stdCountryName;
    }

    /**
     * Returns the fee-level date. Each payment's own date is read through
     * HistryItem.getPaidByDate.
     */
    public String getPaid_by_date() {
        return paidByDate;
    }

    public String getSmgtSchoolName() {
        return smgtSchoolName;
    }

    public String getSmgtSchoolAddress() {
        return smgtSchoolAddress;
    }

    public String getStdNameNumber() {
        return stdNameNumber;
    }

    public String getSmgtContactNumber() {
        return smgtContactNumber;
    }

    public String getStdAddress() {
        return stdAddress;
    }

    public String getStdZipCode() {
        return stdZipCode;
    }

    public String getFeesPaidAmount() {
        return feesPaidAmount;
    }

    public List<HistryItem> getHistry() {
        return histry;
    }

    /**
     * One payment made towards the fee.
     */
    public static class HistryItem {
        /**
         * Each payment's date, method and amount are bound from the same key names used at fee
         * level. The amount here belongs to that single payment.
         */
        @JsonProperty("paid_by_date")
        private String paidByDate;

        @JsonProperty("payment_method")
        private String paymentMethod;

        @JsonProperty("amount")
        private String amount;

        public String getPaidByDate() {
            return paidByDate;
        }

        public String getPaymentMethod() {
            return paymentMethod;
        }

        public String getAmount() {
            return amount;
        }
    }
}
