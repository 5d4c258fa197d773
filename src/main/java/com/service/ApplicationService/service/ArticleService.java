/*
 * Builds catalogue items by querying a remote OData service through ArticleComponent, then
 * enriching each item with its picture, its variants and each variant's attributes grouped by
 * type. The three list methods page with $top and $skip, add an optional filter, and turn a null
 * result into an empty list. They also give an item without variants one synthesized default
 * variant. findArticleByNo loads a single item the same way but without that default. URLs are
 * assembled from configured base URLs and resource paths, with item numbers, categories and
 * manufacturer codes escaped by toODataStringValue.
 */
package com.service.ApplicationService.service;

import com.service.ApplicationService.component.ArticleComponent;
import com.service.ApplicationService.config.AuthConfiguration;
import com.service.ApplicationService.model.EcomItem;
import com.service.ApplicationService.model.EcomItemInvariant;
import com.service.ApplicationService.model.ItemAttribut;
import com.service.ApplicationService.model.Picture;
import com.service.ApplicationService.utils.HttpRequest;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class ArticleService {
    @Autowired
    private final ArticleComponent dataExchange;

    @Autowired
    private final AuthConfiguration authConfiguration;
    /**
     * Prefix for the item, variant and attribute resource paths below.
     */
    @Value("${api.base_url}")
    private String baseUrl;
    /**
     * Separate prefix for picture requests, completed as items(<reference item>)/picture.
     */
    @Value("${api.picture_base_url}")
    private String pictureBaseUrl;

    /**
     * Resource paths appended to baseUrl for items, variants and variant attributes respectively.
     */
    @Value("${api.resource.list_item}") private String listItem;
    @Value("${api.resource.list_item_variant}") private String listItemVariant;
    @Value("${api.resource.list_attributs_variant}") private String listAttributsVariant;

    /**
     * Variant code given to the synthesized variant of an item that has none.
     */
    public final String DEFAULT = "default";

    public ArticleService(ArticleComponent dataExchange, AuthConfiguration authConfiguration) {
        this.dataExchange = dataExchange;
        this.authConfiguration = authConfiguration;
    }

    /**
     * Doubles each single quote as OData string literals require, URL-encodes as UTF-8, then turns
     * the form-style "+" for spaces into %20. For example, O'Neil A becomes O''Neil A, then
     * O%27%27Neil%20A. A literal plus is already %2B by then, so only spaces are affected, and a
     * null value becomes the text "null".
     */
    private static String toODataStringValue(final String value) {
        return URLEncoder.encode(String.valueOf(value).replace("'", "''"), StandardCharsets.UTF_8).replace("+", "%20");
    }

    /**
     * offset and size go straight into $skip and $top, so offset 20 with size 10 asks for the 21st
     * to 30th items in the service's order. A null list from fetchItems yields an empty list.
     */
    public List<EcomItem> getArticles(int offset, int size){
        List<EcomItem> ecomItemList = dataExchange.fetchItems(baseUrl + listItem +"?$top="+size+"&$skip="+offset, authConfiguration);
        if (ecomItemList == null) {
            return Collections.emptyList();
        } else {
           // The stream is sequential and lazy, so each item's future is created and joined before
           // the next item starts. supplyAsync without an executor runs on the common
           // ForkJoinPool, and join rethrows a failure as CompletionException, which ends the
           // whole call.
           return ecomItemList.stream()
                   .map(item -> CompletableFuture.supplyAsync(() -> {
                       // Items are mutated in place, so the returned list holds the same objects
                       // fetchItems produced, in the same order.
                       Picture picture = dataExchange.getPicture(pictureBaseUrl + "items("+item.getReferenceItem()+")/picture", authConfiguration);
                       item.setPicture(picture);
                       // Variants are looked up by the item's number; the reference item is used
                       // only in the picture URL.
                       List<EcomItemInvariant> ecomItemInvariantList = dataExchange.fetchVariantItems(baseUrl + listItemVariant + "?$filter=Item_No%20eq%20'" + toODataStringValue(item.getNo()) + "'", authConfiguration);
                       if (ecomItemInvariantList != null && !ecomItemInvariantList.isEmpty()) {
                           List<EcomItemInvariant> updatedVariants = ecomItemInvariantList.stream()
                                   .map(variant -> {
                                       // Attributes are filtered by both item number and variant
                                       // code; the code goes through HttpRequest.encodeUrl rather
                                       // than toODataStringValue.
                                       List<ItemAttribut> variantAttributesList = dataExchange.fetchVariantItemAttributes(baseUrl + listAttributsVariant + "?$filter=Item_No%20eq%20'" + toODataStringValue(variant.getItem_No()) + "'%20and%20Variant%20eq%20'" + HttpRequest.encodeUrl(variant.getCode()) + "'", authConfiguration);
                                       if (variantAttributesList != null) {
                                           // Groups descriptions by attribute type, keeping their
                                           // order: (Color, Red), (Color, Blue), (Size, L) become
                                           // {Color=[Red, Blue], Size=[L]}. A null type makes
                                           // groupingBy throw NullPointerException. A null
                                           // attribute list leaves the variant's attributes
                                           // untouched.
                                           Map<String, List<String>> groupedAttributes = variantAttributesList.stream()
                                                   .collect(Collectors.groupingBy(ItemAttribut::getType, Collectors.mapping(ItemAttribut::getDescription, Collectors.toList())));
                                           // Replaces any attribute map the variant already had.
                                           variant.setListItemAttributes(groupedAttributes);
                                       }
                                       return variant;
                                   })
                                   .toList();
                           // toList() has already drained the stream into its own list, so
                           // clearing here does not empty updatedVariants. The fetched list must
                           // be modifiable, or clear throws UnsupportedOperationException.
                           ecomItemInvariantList.clear();
                           ecomItemInvariantList.addAll(updatedVariants);

                           item.setVariants(ecomItemInvariantList);
                       }else{
                           // Reached for a null or empty variant list, so every returned item
                           // carries at least one variant; this one copies the item's prices, VAT
                           // rate and alcohol label under the code "default".
                           EcomItemInvariant ecomItemInvariant = new EcomItemInvariant();
                           ecomItemInvariant.setItem_No(item.getNo());
                           ecomItemInvariant.setCode(DEFAULT);
                           ecomItemInvariant.setUnitPriceHT(item.getUnitPriceHT());
                           ecomItemInvariant.setVATRate(item.getVATRate());
                           ecomItemInvariant.setUnitPriceTTC(item.getUnitPriceTTC());
                           ecomItemInvariant.setPercentAlcoholLabel(item.getPercentAlcoholLabel());
                           List<EcomItemInvariant> listVariants = new ArrayList<>();
                           listVariants.add(ecomItemInvariant);
                           item.setVariants(listVariants);
                       }
                       // Returning the same item lets join hand back the mutated instance.
                       return item;
                   }))
                   .map(CompletableFuture::join)
                   .collect(Collectors.toList());
        }
    }

    /**
     * Unlike the list methods, this adds no default variant. A null variant list leaves variants
     * null, and an empty one stays empty. Returns null when no item has that number.
     */
    public EcomItem findArticleByNo(String noItem){
        // Items are filtered here on itemNo, while variants and attributes use Item_No.
        EcomItem ecomItem = dataExchange.fetchItemByNum(baseUrl + listItem+ "?$filter=itemNo%20eq%20'"+toODataStringValue(noItem) + "'", authConfiguration);
        if (ecomItem == null) {
            // An unknown item number returns before any variant or picture request is made.
            return null;
        }
        // The variant query uses the requested number rather than the number on the fetched item.
        List<EcomItemInvariant> ecomItemInvariantList = dataExchange.fetchVariantItems(baseUrl + listItemVariant + "?$filter=Item_No%20eq%20'" + toODataStringValue(noItem) + "'", authConfiguration);

        // Same per-variant attribute enrichment and in-place list replacement as the list methods,
        // but run on the calling thread.
        if (ecomItemInvariantList != null) {
            List<EcomItemInvariant> updatedVariants = ecomItemInvariantList.stream()
                    .map(variant -> {
                        List<ItemAttribut> variantAttributesList = dataExchange.fetchVariantItemAttributes(baseUrl + listAttributsVariant + "?$filter=Item_No%20eq%20'" + toODataStringValue(variant.getItem_No()) + "'%20and%20Variant%20eq%20'" + HttpRequest.encodeUrl(variant.getCode()) + "'", authConfiguration);
                        if (variantAttributesList != null) {
                            Map<String, List<String>> groupedAttributes = variantAttributesList.stream()
                                    .collect(Collectors.groupingBy(ItemAttribut::getType, Collectors.mapping(ItemAttribut::getDescription, Collectors.toList())));
                            variant.setListItemAttributes(groupedAttributes);
                        }
                        return variant;
                    })
                    .toList();
            ecomItemInvariantList.clear();
            ecomItemInvariantList.addAll(updatedVariants);
        }
        // The picture is fetched only after all variant attribute requests have finished.
        Picture picture = dataExchange.getPicture(pictureBaseUrl + "items("+ecomItem.getReferenceItem()+")/picture", authConfiguration);
        ecomItem.setPicture(picture);
        ecomItem.setVariants(ecomItemInvariantList);

        return ecomItem;
    }

    /**
     * Same paging and enrichment as getArticles, with an Ecom_Category filter appended after
     * $skip.
     */
    public List<EcomItem> findArticleByCategorie(int offset, int size, String codeCategory){
        List<EcomItem> ecomItemList = dataExchange.fetchItems(baseUrl + listItem + "?$top=" + size + "&$skip=" + offset + "&$filter=Ecom_Category%20eq%20'" + toODataStringValue(codeCategory)+"'", authConfiguration);
        if (ecomItemList == null) {
            return Collections.emptyList();
        } else {
            return ecomItemList.stream()
                    .map(item -> CompletableFuture.supplyAsync(() -> {
                        Picture picture = dataExchange.getPicture(pictureBaseUrl + "items("+item.getReferenceItem()+")/picture", authConfiguration);
                        item.setPicture(picture);
                        List<EcomItemInvariant> ecomItemInvariantList = dataExchange.fetchVariantItems(baseUrl + listItemVariant + "?$filter=Item_No%20eq%20'" + toODataStringValue(item.getNo()) + "'", authConfiguration);
                        if (ecomItemInvariantList != null && !ecomItemInvariantList.isEmpty()) {
                            List<EcomItemInvariant> updatedVariants = ecomItemInvariantList.stream()
                                    .map(variant -> {
                                        List<ItemAttribut> variantAttributesList = dataExchange.fetchVariantItemAttributes(baseUrl + listAttributsVariant + "?$filter=Item_No%20eq%20'" + toODataStringValue(variant.getItem_No()) + "'%20and%20Variant%20eq%20'" + HttpRequest.encodeUrl(variant.getCode()) + "'", authConfiguration);
                                        if (variantAttributesList != null) {
                                            Map<String, List<String>> groupedAttributes = variantAttributesList.stream()
                                                    .collect(Collectors.groupingBy(ItemAttribut::getType, Collectors.mapping(ItemAttribut::getDescription, Collectors.toList())));
                                            variant.setListItemAttributes(groupedAttributes);
                                        }
                                        return variant;
                                    })
                                    .toList();
                            ecomItemInvariantList.clear();
                            ecomItemInvariantList.addAll(updatedVariants);

                            item.setVariants(ecomItemInvariantList);
                        }else{
                            EcomItemInvariant ecomItemInvariant = new EcomItemInvariant();
                            ecomItemInvariant.setItem_No(item.getNo());
                            ecomItemInvariant.setCode(DEFAULT);
                            ecomItemInvariant.setUnitPriceHT(item.getUnitPriceHT());
                            ecomItemInvariant.setVATRate(item.getVATRate());
                            ecomItemInvariant.setUnitPriceTTC(item.getUnitPriceTTC());
                            ecomItemInvariant.setPercentAlcoholLabel(item.getPercentAlcoholLabel());
                            List<EcomItemInvariant> listVariants = new ArrayList<>();
                            listVariants.add(ecomItemInvariant);
                            item.setVariants(listVariants);
                        }
                        return item;
                    }))
                    .map(CompletableFuture::join)
                    .collect(Collectors.toList());
        }
    }

    /**
     * Same as findArticleByCategorie, but the filter is on Manufacturer_Code.
     */
    public List<EcomItem> findArticleByManufacture(int offset, int size, String manufactureCode) {
        List<EcomItem> ecomItemList = dataExchange.fetchItems(baseUrl + listItem + "?$top=" + size + "&$skip=" + offset + "&$filter=Manufacturer_Code%20eq%20'" + toODataStringValue(manufactureCode) + "'", authConfiguration);

        if (ecomItemList == null) {
            return Collections.emptyList();
        } else {
            return ecomItemList.stream()
                    .map(item -> CompletableFuture.supplyAsync(() -> {
                        Picture picture = dataExchange.getPicture(pictureBaseUrl + "items("+item.getReferenceItem()+")/picture", authConfiguration);
                        item.setPicture(picture);
                        List<EcomItemInvariant> ecomItemInvariantList = dataExchange.fetchVariantItems(baseUrl + listItemVariant + "?$filter=Item_No%20eq%20'" + toODataStringValue(item.getNo()) + "'", authConfiguration);
                        if (ecomItemInvariantList != null && !ecomItemInvariantList.isEmpty()) {
                            List<EcomItemInvariant> updatedVariants = ecomItemInvariantList.stream()
                                    .map(variant -> {
                                        List<ItemAttribut> variantAttributesList = dataExchange.fetchVariantItemAttributes(baseUrl + listAttributsVariant + "?$filter=Item_No%20eq%20'" + toODataStringValue(variant.getItem_No()) + "'%20and%20Variant%20eq%20'" + HttpRequest.encodeUrl(variant.getCode()) + "'", authConfiguration);
                                        if (variantAttributesList != null) {
                                            Map<String, List<String>> groupedAttributes = variantAttributesList.stream()
                                                    .collect(Collectors.groupingBy(ItemAttribut::getType, Collectors.mapping(ItemAttribut::getDescription, Collectors.toList())));
                                            variant.setListItemAttributes(groupedAttributes);
                                        }
                                        return variant;
                                    })
                                    .toList();
                            ecomItemInvariantList.clear();
                            ecomItemInvariantList.addAll(updatedVariants);

                            item.setVariants(ecomItemInvariantList);
                        }else{
                            EcomItemInvariant ecomItemInvariant = new EcomItemInvariant();
                            ecomItemInvariant.setItem_No(item.getNo());
                            ecomItemInvariant.setCode(DEFAULT);
                            ecomItemInvariant.setUnitPriceHT(item.getUnitPriceHT());
                            ecomItemInvariant.setVATRate(item.getVATRate());
                            ecomItemInvariant.setUnitPriceTTC(item.getUnitPriceTTC());
                            ecomItemInvariant.setPercentAlcoholLabel(item.getPercentAlcoholLabel());
                            List<EcomItemInvariant> listVariants = new ArrayList<>();
                            listVariants.add(ecomItemInvariant);
                            item.setVariants(listVariants);
                        }
                        return item;
                    }))
                    .map(CompletableFuture::join)
                    .collect(Collectors.toList());
        }
    }
}
