/*
 * Maps each customer search criterion to the field name that CustomerService puts into the OData
 * $filter of customer queries.
 */
package com.service.ApplicationService.Enum;

public enum CriteriaEnum {
    EMAIL("E_Mail"),
    CUSTOM_DISC_GROUP("Customer_Disc_Group"),
    CUSTOMER_PRICE_GROUP("Customer_Price_Group"),
    CUSTOMER_CLASS("Customer_Class");

    private final String value;
    CriteriaEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
