/*
 * Holds one item as Gson reads it from the item resource, with three price figures and an alcohol
 * label. It also carries a picture and a variant list that are filled in afterwards through the
 * two setters. The endpoints' JSON takes its property names from the getters, such as "no", not
 * from the SerializedName values.
 */
package com.service.ApplicationService.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EcomItem {
    /**
     * ArticleService filters the item resource on "itemNo".
     */
    @SerializedName("itemNo")
    private String no;

    /**
     * The item id placed in the picture URL.
     */
    @SerializedName("referenceItem")
    private String referenceItem;

    @SerializedName("unitPriceHT")
    private double unitPriceHT;

    @SerializedName("VATRate")
    private double VATRate;

    @SerializedName("unitPriceTTC")
    private double unitPriceTTC;

    @SerializedName("percentAlcoholLabel")
    private String percentAlcoholLabel;

    /**
     * Not read from the item response: ArticleService sets these two from further requests.
     */
    private Picture picture;

    /**
     * Stays null unless setVariants is called; ArticleControllerTest shows /article/1001 keeping
     * it null while the list endpoints give that item one default variant.
     */
    private List<EcomItemInvariant> variants;

    public String getNo() {
        return no;
    }

    public String getReferenceItem() {
        return referenceItem;
    }

    public double getUnitPriceHT() {
        return unitPriceHT;
    }

    public double getVATRate() {
        return VATRate;
    }

    public double getUnitPriceTTC() {
        return unitPriceTTC;
    }

    public String getPercentAlcoholLabel() {
        return percentAlcoholLabel;
    }

    public Picture getPicture() {
        return picture;
    }

    public List<EcomItemInvariant> getVariants() {
        return variants;
    }

    public void setPicture(final Picture picture) {
        this.picture = picture;
    }

    public void setVariants(final List<EcomItemInvariant> variants) {
        this.variants = variants;
    }
}
