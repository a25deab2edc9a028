/*
 * Holds one passenger order entry that Gson fills from the JSON keys named in the annotations. It
 * is Serializable so it can be passed whole between components. equals compares all thirteen
 * fields and hashCode hashes the same thirteen, so two items with identical data compare equal and
 * hash alike. isVerified reads the verification code status.
 */
package com.didi.gsui.orderflow2.common.comp.psgconfirm.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class OrdersPickItem implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("oid")
    public String oid;

    @SerializedName("name")
    public String name;

    @SerializedName("passenger_count")
    public String passenger_count;


    @SerializedName("headpic")
    public String headpic;

    @SerializedName("passenger_id")
    public String passenger_id;

    @SerializedName("color_id")
    public int color_id;


    @SerializedName("status")
    public int status;

    @SerializedName("select_type")
    public boolean select_type;

    @SerializedName("star")
    public String star;

    @SerializedName("frequency")
    public String frequency;

    @SerializedName("index")
    public String index;

    /**
     * The two verification fields use JSON keys that differ from their Java field names.
     */
    @SerializedName("code_verify_tip")
    public String verifyText;

    @SerializedName("code_verify_status")
    public int verifyStatus;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        // Because this compares getClass, an instance of a subclass never equals a plain
        // OrdersPickItem, even when every field matches.
        if (o == null || getClass() != o.getClass()) return false;

        OrdersPickItem that = (OrdersPickItem) o;
        return color_id == that.color_id &&
                status == that.status &&
                select_type == that.select_type &&
                Objects.equals(oid, that.oid) &&
                Objects.equals(name, that.name) &&
                Objects.equals(passenger_count, that.passenger_count) &&
                Objects.equals(headpic, that.headpic) &&
                Objects.equals(passenger_id, that.passenger_id) &&
                Objects.equals(star, that.star) &&
                Objects.equals(frequency, that.frequency) &&
                Objects.equals(index, that.index) &&
                Objects.equals(verifyText, that.verifyText) &&
                verifyStatus == that.verifyStatus;
    }

    @Override
    public int hashCode() {
        return Objects.hash(oid, name, passenger_count, headpic, passenger_id, color_id, status, select_type, star, frequency, index, verifyText, verifyStatus);
    }

    /**
     * Only status 1 counts as verified. Any other value reads as not verified, including the
     * default 0 when the key is absent.
     */
    public boolean isVerified() {
        return verifyStatus == 1;
    }
}
