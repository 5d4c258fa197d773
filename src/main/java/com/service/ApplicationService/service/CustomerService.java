/*
 * Loads customers through CustomerComponent and attaches each one's delivery addresses with a
 * second query on Customer_No. Queries are built from the configured base URL and paths, with the
 * search value escaped by toODataStringValue and the field name inserted as given.
 */
package com.service.ApplicationService.service;

import com.service.ApplicationService.component.CustomerComponent;
import com.service.ApplicationService.config.AuthConfiguration;
import com.service.ApplicationService.model.Customer;
import com.service.ApplicationService.model.DeliveryAddress;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class CustomerService {

    @Autowired
    private final CustomerComponent customerComponent;
    @Autowired
    private final AuthConfiguration authConfiguration;
    @Value("${api.base_url}")
    private String baseUrl;
    @Value("${api.resource.custom_path}")
    private String customerPath;
    @Value("${api.resource.adressDeliveryPath}")
    private String adressDeliveryPath;
    public CustomerService(CustomerComponent customerComponent, AuthConfiguration authConfiguration) {
        this.customerComponent = customerComponent;
        this.authConfiguration = authConfiguration;
    }

    /**
     * attribut goes into the URL unchanged, so it must be a plain field name; the controller
     * passes "No". Returns null when no customer matches, without querying addresses.
     */
    public Customer getCustomerService(final String code, final String attribut){

        final Customer customer= customerComponent.getCustomer(baseUrl + customerPath +"?$filter="+attribut+"%20eq%20'"+toODataStringValue(code)+"'", authConfiguration);
        if (customer == null) {
            return null;
        }

        // Delivery addresses come from a separate resource keyed by the customer number; the list
        // is null when the customer has none.
        final List<DeliveryAddress> deliveryAddressList = customerComponent.getDeliveryAddress(baseUrl + adressDeliveryPath +"?$filter=Customer_No%20eq%20'"+customer.getCodeClient()+"'", authConfiguration);

        customer.setDeliveryAddress(deliveryAddressList);
        return customer;
    }

    /**
     * criteria is a field name such as those in CriteriaEnum. No match gives an empty list;
     * otherwise one address request is made per customer, one after another, and each customer is
     * updated in place.
     */
    public List<Customer> findCustomersByCriteria(final String valueCriteria, final String criteria){
        List<Customer> customers = customerComponent.getCustomers(baseUrl + customerPath + "?$filter="+criteria+"%20eq%20'"+toODataStringValue(valueCriteria)+"'", authConfiguration);
        if (customers == null) {
            return Collections.emptyList();
        }
        customers.forEach(customer -> {
             List<DeliveryAddress> deliveryAddresses = customerComponent.getDeliveryAddress(baseUrl + adressDeliveryPath +"?$filter=Customer_No%20eq%20'"+customer.getCodeClient()+"'", authConfiguration);
             customer.setDeliveryAddress(deliveryAddresses);
        });
        return customers;
    }

    /**
     * Same escaping as in ArticleService: quotes doubled, UTF-8 URL encoding, spaces as %20.
     */
    private static String toODataStringValue(final String value) {
        return URLEncoder.encode(String.valueOf(value).replace("'", "''"), StandardCharsets.UTF_8).replace("+", "%20");
    }
}
