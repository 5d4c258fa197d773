/*
 * Holds one delivery address as Gson reads it from a JSON object, with SerializedName mapping the
 * service's names such as Post_Code and Customer_No onto the fields. There are only getters, so
 * the values come from deserialization alone.
 */
package com.service.ApplicationService.model;

import com.google.gson.annotations.SerializedName;

public class DeliveryAddress {
    @SerializedName("Customer_No")
    private String customerNo;

    @SerializedName("Code")
    private String code;

    @SerializedName("Name")
    private String name;

    @SerializedName("Address")
    private String address;

    @SerializedName("Post_Code")
    private String postCode;

    @SerializedName("City")
    private String city;

    public String getCustomerNo() {
        return customerNo;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getPostCode() {
        return postCode;
    }

    public String getCity() {
        return city;
    }
}
