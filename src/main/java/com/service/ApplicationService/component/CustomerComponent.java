/*
 * Fetches customer and delivery-address records over HTTP GET, using credentials from
 * AuthConfiguration, and turns the JSON into model objects with the injected Gson. Each method
 * builds and closes its own client and rejects any status other than 200. It returns null when the
 * response's "value" array is empty, and otherwise cuts the payload out of the raw body by text
 * search before handing it to Gson. getCustomer keeps a single object, while getDeliveryAddress
 * and getCustomers keep the whole array. Checked IO failures are rethrown unchecked.
 */
package com.service.ApplicationService.component;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.service.ApplicationService.config.AuthConfiguration;
import com.service.ApplicationService.model.Customer;
import com.service.ApplicationService.model.DeliveryAddress;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Optional;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.springframework.stereotype.Component;

@Component
public class CustomerComponent {

    private final Gson gson;
    public CustomerComponent(Gson gson) {
        this.gson = gson;
    }

    /**
     * Takes a fully built query URL and returns one Customer, or null for an empty result.
     */
    public Customer getCustomer(String url, AuthConfiguration authConfiguration) {
        // try-with-resources closes the client after each call, including when the status check
        // throws.
        try (CloseableHttpClient httpClient = HttpClients.custom().setDefaultCredentialsProvider(authConfiguration.authProvider()).build()){
            HttpGet httpGet = new HttpGet(url);
            HttpResponse response = httpClient.execute(httpGet);
            // An error status throws here, so that it is not taken for "no customer found".
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                throw new RuntimeException("Request failed: " + response.getStatusLine());
            }
            String responseBody = EntityUtils.toString(response.getEntity());

            // Parsing the whole body first throws a Gson or state exception if it is not a JSON
            // object, before any substring work.
            JsonObject jsonObject = JsonParser.parseString(responseBody).getAsJsonObject();
            if (jsonObject.has("value") && jsonObject.get("value").isJsonArray() && jsonObject.getAsJsonArray("value").isEmpty()) {
                return null;
            }

            // Keep only the object inside the "value" array
            Optional<String> filteredResponse = Optional.of(responseBody)
                    .map(body -> body.substring(body.indexOf("[{") + 1))
                    .map(body -> body.substring(0, body.lastIndexOf("}]") + 1));
            // For {"value":[{"No":"C1"}]} the two substring steps above leave {"No":"C1"}: the
            // first starts one past "[{", the second ends one past the last "}]".
            String filteredJson = filteredResponse.orElseThrow(() -> new RuntimeException("Invalid response format"));

            // Gson maps fields through the @SerializedName keys on Customer and ignores keys it
            // has no field for.
            return gson.fromJson(filteredJson, Customer.class);
        } catch (IOException e) {
            // The client is already closed when this runs; the IOException is wrapped so callers
            // need not declare it, while the RuntimeException from the status check passes through
            // unwrapped.
            throw new RuntimeException(e);
        }
    }

    /**
     * Same request and empty-result handling as getCustomer, but returns the whole array as a
     * list; null means no addresses.
     */
    public List<DeliveryAddress> getDeliveryAddress(String url, AuthConfiguration authConfiguration){
        try (CloseableHttpClient httpClient = HttpClients.custom().setDefaultCredentialsProvider(authConfiguration.authProvider()).build()){
            HttpGet httpGet = new HttpGet(url);
            HttpResponse response = httpClient.execute(httpGet);
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                throw new RuntimeException("Request failed: " + response.getStatusLine());
            }
            String responseBody = EntityUtils.toString(response.getEntity());

            JsonObject jsonObject = JsonParser.parseString(responseBody).getAsJsonObject();
            if (jsonObject.has("value") && jsonObject.get("value").isJsonArray() && jsonObject.getAsJsonArray("value").isEmpty()) {
                return null;
            }

            // Keep only the "value" array
            Optional<String> filteredResponse = Optional.of(responseBody)
                    .map(body -> body.substring(body.indexOf("[{")))
                    .map(body -> body.substring(0, body.lastIndexOf("}]")+2));
            // Here the cut keeps the brackets: it starts at "[{" and ends two past the last "}]",
            // so {"value":[{"a":1},{"a":2}]} becomes [{"a":1},{"a":2}].
            String filteredJson = filteredResponse.orElseThrow(() -> new RuntimeException("Invalid response format"));

            // The anonymous TypeToken subclass keeps the generic element type that erasure would
            // drop, so Gson builds DeliveryAddress objects rather than maps.
            Type listType = new TypeToken<List<DeliveryAddress>>() {}.getType();

            return gson.fromJson(filteredJson, listType);

        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns every customer in the "value" array using the same bracket-keeping cut as
     * getDeliveryAddress; null when the array is empty.
     */
    public List<Customer> getCustomers(String url, AuthConfiguration authConfiguration){
        try (CloseableHttpClient httpClient = HttpClients.custom().setDefaultCredentialsProvider(authConfiguration.authProvider()).build()){
            HttpGet httpGet = new HttpGet(url);
            HttpResponse response = httpClient.execute(httpGet);
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                throw new RuntimeException("Request failed: " + response.getStatusLine());
            }
            String responseBody = EntityUtils.toString(response.getEntity());

            JsonObject jsonObject = JsonParser.parseString(responseBody).getAsJsonObject();
            if (jsonObject.has("value") && jsonObject.get("value").isJsonArray() && jsonObject.getAsJsonArray("value").isEmpty()) {
                return null;
            }

            // Keep only the "value" array
            Optional<String> filteredResponse = Optional.of(responseBody)
                    .map(body -> body.substring(body.indexOf("[{")))
                    .map(body -> body.substring(0, body.lastIndexOf("}]")+2));
            String filteredJson = filteredResponse.orElseThrow(() -> new RuntimeException("Invalid response format"));

            Type listType = new TypeToken<List<Customer>>() {}.getType();

            return gson.fromJson(filteredJson, listType);

        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
