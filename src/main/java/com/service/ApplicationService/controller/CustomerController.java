/*
 * Exposes customer lookups as GET endpoints that delegate to CustomerService and wrap the result
 * in a 200 response. The single lookup filters on the customer number; the list lookups pass a
 * CriteriaEnum field name as the filter key.
 */
package com.service.ApplicationService.controller;

import com.service.ApplicationService.Enum.CriteriaEnum;
import com.service.ApplicationService.model.Customer;
import com.service.ApplicationService.service.CustomerService;

import java.util.List;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class CustomerController {

    private final CustomerService customerService;

    public CustomerController(CustomerService customerService) {
        this.customerService = customerService;
    }

    /**
     * Passes "No" as the filter field, so code is matched against the customer number; an unknown
     * code yields 200 with no body because the service returns null.
     */
    @GetMapping("/customer/{code}")
    public ResponseEntity<Customer> findCustomerByCode(@PathVariable("code") String code){
        Customer customer = customerService.getCustomerService(code, "No");
        return ResponseEntity.ok(customer);
    }

    /**
     * Returns a list; no match gives an empty list rather than null.
     */
    @GetMapping("/customer/email/{email}")
    public ResponseEntity<List<Customer>> findCustomerByEmail(@PathVariable("email") String email){
        List<Customer> customer = customerService.findCustomersByCriteria(email, CriteriaEnum.EMAIL.getValue());
        return ResponseEntity.ok(customer);
    }

    @GetMapping("/customers/customerDiscGroup/{discGroup}")
    public ResponseEntity<List<Customer>> findCustomerByDiscGroup(@PathVariable("discGroup") String discGroup){
        List<Customer> customers = customerService.findCustomersByCriteria(discGroup, CriteriaEnum.CUSTOM_DISC_GROUP.getValue());
        return ResponseEntity.ok(customers);
    }

    @GetMapping("/customers/customerPriveGroup/{priceGroup}")
    public ResponseEntity<List<Customer>> findCustomerByPriceGroup(@PathVariable("priceGroup") String priceGroup){
        List<Customer> customers = customerService.findCustomersByCriteria(priceGroup, CriteriaEnum.CUSTOMER_PRICE_GROUP.getValue());
        return ResponseEntity.ok(customers);
    }

    /**
     * The path variable is named class but bound to classValue, since class is a Java keyword.
     */
    @GetMapping("/customers/customerClass/{class}")
    public ResponseEntity<List<Customer>> findCustomerByClass(@PathVariable("class") String classValue){
        List<Customer> customers = customerService.findCustomersByCriteria(classValue, CriteriaEnum.CUSTOMER_CLASS.getValue());
        return ResponseEntity.ok(customers);
    }

}
