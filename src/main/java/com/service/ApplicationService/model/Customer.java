/*
 * Holds one customer record as read by Gson, with @SerializedName tying each field to a JSON key
 * of the remote customer resource. It also holds delivery addresses that CustomerService attaches
 * afterwards through setDeliveryAddress.
 */
package com.service.ApplicationService.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Customer {
    /**
     * Customer number; CustomerService uses it as the Customer_No value when fetching delivery
     * addresses.
     */
    @SerializedName("No")
    private String codeClient;

    @SerializedName("Name")
    private String name;

    @SerializedName("E_Mail")
    private String email;

    @SerializedName("Phone_No")
    private String phone;

    @SerializedName("Customer_Class")
    private String customerClass;

    @SerializedName("Customer_Disc_Group")
    private String customerDiscGroup;

    @SerializedName("Customer_Price_Group")
    private String customerPriceGroup;

    private List<DeliveryAddress> deliveryAddress;

    public String getCodeClient() {
        return codeClient;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getCustomerClass() {
        return customerClass;
    }

    public String getCustomerDiscGroup() {
        return customerDiscGroup;
    }

    public String getCustomerPriceGroup() {
        return customerPriceGroup;
    }

    public List<DeliveryAddress> getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setCodeClient(final String codeClient) {
        this.codeClient = codeClient;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    public void setPhone(final String phone) {
        this.phone = phone;
    }

    public void setCustomerClass(final String customerClass) {
        this.customerClass = customerClass;
    }

    public void setCustomerDiscGroup(final String customerDiscGroup) {
        this.customerDiscGroup = customerDiscGroup;
    }

    public void setCustomerPriceGroup(final String customerPriceGroup) {
        this.customerPriceGroup = customerPriceGroup;
    }

    /**
     * Stores the given reference without copying it, null included.
     */
    public void setDeliveryAddress(final List<DeliveryAddress> deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }
}
