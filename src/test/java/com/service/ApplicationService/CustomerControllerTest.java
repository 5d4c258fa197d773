/*
 * Checks the customer endpoints against the stub server: lookup by code and by e-mail, the three
 * group filters, empty results, a quote inside a filter value and an error reply. Like
 * ArticleControllerTest, it reads the bodies with JsonPath, and its expected codes come from the
 * stub's .jsonl data.
 */
package com.service.ApplicationService;

import static org.assertj.core.api.Assertions.assertThat;

import com.jayway.jsonpath.JsonPath;

import java.util.List;

import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.test.context.TestPropertySource;

class CustomerControllerTest extends StubbedErpTest {

    @Test
    void findCustomerByCodeLoadsItsDeliveryAddresses() {
        String body = get("/customer/C10000").getBody();
        assertThat(JsonPath.<String>read(body, "$.name")).isEqualTo("Adatum Corporation");
        assertThat(JsonPath.<List<String>>read(body, "$.deliveryAddress[*].city")).containsExactly("Paris", "Marseille");
    }

    @Test
    void findCustomerByEmail() {
        String body = get("/customer/email/orders@adatum.example").getBody();
        assertThat(JsonPath.<List<String>>read(body, "$[*].codeClient")).containsExactly("C10000", "C20000");
        // The second customer found by e-mail gets its own single address, so each customer in a
        // list is given its own addresses.
        assertThat(JsonPath.<List<String>>read(body, "$[1].deliveryAddress[*].code")).containsExactly("MAIN");
    }

    @Test
    void findCustomerByDiscGroup() {
        assertThat(JsonPath.<List<String>>read(get("/customers/customerDiscGroup/WHOLESALE").getBody(), "$[*].codeClient")).containsExactly("C10000", "C30000");
    }

    @Test
    void findCustomerByPriceGroup() {
        assertThat(JsonPath.<List<String>>read(get("/customers/customerPriveGroup/EXPORT").getBody(), "$[*].codeClient")).containsExactly("C20000", "C30000");
    }

    @Test
    void findCustomerByClass() {
        assertThat(JsonPath.<List<String>>read(get("/customers/customerClass/TRADE").getBody(), "$[*].codeClient")).containsExactly("C30000", "C40000");
    }

    @Test
    void noMatchGivesAnEmptyBodyOrAnEmptyList() {
        ResponseEntity<String> customer = get("/customer/C99999");
        assertThat(customer.getStatusCode()).isEqualTo(HttpStatus.OK);
        assertThat(customer.getBody()).isNull();
        // A single customer that is not found gives an empty body, while a list query with no
        // match gives "[]".
        assertThat(get("/customers/customerClass/NONE").getBody()).isEqualTo("[]");
    }

    @Test
    void customerWithoutDeliveryAddressKeepsItNull() {
        // C30000 has no delivery address rows, and the field stays null rather than becoming an
        // empty list.
        assertThat(JsonPath.<Object>read(get("/customer/C30000").getBody(), "$.deliveryAddress")).isNull();
    }

    @Test
    void quoteInAValueIsEscapedAndStillMatches() {
        // If the quote were not doubled, the stub could not parse the filter and would answer 400,
        // so finding C30000 shows that the value is escaped.
        assertThat(JsonPath.<List<String>>read(get("/customer/email/o'brien@fineart.example").getBody(), "$[*].codeClient")).containsExactly("C30000");
    }

    /**
     * The nested class inherits the outer Spring test setup, and the changed property gives it its
     * own application context. The resource name points at a file the stub lacks, so the stub
     * answers 404.
     */
    @Nested
    @TestPropertySource(properties = "api.resource.custom_path=Clients")
    class WithAResourceTheErpDoesNotPublish {
        /**
         * A field of its own is needed because this inner class does not extend StubbedErpTest and
         * so has no get helper.
         */
        @Autowired
        private TestRestTemplate restTemplate;

        @Test
        void errorReplyIsNotTakenForNoCustomer() {
            assertThat(restTemplate.getForEntity("/customer/C10000", String.class).getStatusCode()).isEqualTo(HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }
}
