/*
 * Fetches JSON over HTTP GET with Basic credentials and maps it to model objects with Gson. Every
 * public method goes through fetchJson, which builds a fresh client for the call and throws a
 * RuntimeException on any status other than 200 or on an I/O error. The list methods then hand the
 * reply's "value" array to fetchValue, while getPicture maps the whole reply. Only the injected
 * Gson is kept between calls.
 */
package com.service.ApplicationService.component;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.service.ApplicationService.config.AuthConfiguration;
import com.service.ApplicationService.model.EcomItem;
import com.service.ApplicationService.model.EcomItemInvariant;
import com.service.ApplicationService.model.ItemAttribut;
import com.service.ApplicationService.model.Picture;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.springframework.stereotype.Component;

/**
 * Reads items, their variants, attributes and picture as CustomerComponent reads customers. The
 * lists are null when the "value" array is empty.
 */
@Component
public class ArticleComponent {

    private final Gson gson;
    public ArticleComponent(Gson gson) {
        this.gson = gson;
    }

    public List<EcomItem> fetchItems(String url, AuthConfiguration authConfiguration) {
        // The anonymous TypeToken subclass keeps the element type at runtime, so Gson builds
        // EcomItem objects instead of generic maps.
        return fetchValue(url, authConfiguration, new TypeToken<List<EcomItem>>() {});
    }

    /**
     * The first item of the "value" array, or null when that array is empty.
     */
    public EcomItem fetchItemByNum(String url, AuthConfiguration authConfiguration) {
        List<EcomItem> ecomItemList = fetchItems(url, authConfiguration);
        return ecomItemList == null ? null : ecomItemList.get(0);
    }

    /**
     * Gson gives an ArrayList, which ArticleService clears and refills.
     */
    public List<EcomItemInvariant> fetchVariantItems(String url, AuthConfiguration authConfiguration) {
        return fetchValue(url, authConfiguration, new TypeToken<List<EcomItemInvariant>>() {});
    }

    public List<ItemAttribut> fetchVariantItemAttributes(String url, AuthConfiguration authConfiguration) {
        return fetchValue(url, authConfiguration, new TypeToken<List<ItemAttribut>>() {});
    }

    /**
     * The picture answer is one object, not a "value" array.
     */
    public Picture getPicture(String url, AuthConfiguration authConfiguration) {
        return gson.fromJson(fetchJson(url, authConfiguration), Picture.class);
    }

    private <T> List<T> fetchValue(String url, AuthConfiguration authConfiguration, TypeToken<List<T>> listType) {
        JsonArray value = fetchJson(url, authConfiguration).getAsJsonObject().getAsJsonArray("value");
        // Example: {"value":[]} gives null, while {"value":[{"itemNo":"1000"}]} gives a
        // one-element list whose getNo() is "1000"; fields absent from the JSON keep their Java
        // defaults.
        return value.isEmpty() ? null : gson.fromJson(value, listType);
    }

    private JsonElement fetchJson(String url, AuthConfiguration authConfiguration) {
        // The client is closed when this try block ends, so the body has to be read into a String
        // inside it.
        try (CloseableHttpClient httpClient = HttpClients.custom().setDefaultCredentialsProvider(authConfiguration.authProvider()).build()){
            HttpResponse response = httpClient.execute(new HttpGet(url));
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                // Any non-200 answer, such as a 404 for an unknown resource, ends the call here
                // instead of being parsed as an empty result.
                throw new RuntimeException("Request failed: " + response.getStatusLine());
            }
            return JsonParser.parseString(EntityUtils.toString(response.getEntity()));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
