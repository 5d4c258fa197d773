/*
 * Holds one variant of an item as Gson reads it, with its own code, prices and alcohol label, plus
 * an attribute map that ArticleService adds later. Unlike EcomItem it has a setter for every
 * field, so a variant can also be built without any response.
 */
package com.service.ApplicationService.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class EcomItemInvariant {
    /**
     * In the default variant that ArticleControllerTest checks, this equals the item's number,
     * "1001", and is written as "item_No" in the endpoint JSON.
     */
    @SerializedName("Item_No")
    private String item_No;

    @SerializedName("Code")
    private String code;

    @SerializedName("unitPriceHT")
    private double unitPriceHT;

    @SerializedName("VATRate")
    private double VATRate;

    @SerializedName("unitPriceTTC")
    private double unitPriceTTC;

    @SerializedName("percentAlcoholLabel")
    private String percentAlcoholLabel;

    /**
     * Not read from the variant response: ArticleService sets it, attribute descriptions grouped
     * by type.
     */
    private Map<String, List<String>> listItemAttributes;

    public String getItem_No() {
        return item_No;
    }

    public String getCode() {
        return code;
    }

    public double getUnitPriceHT() {
        return unitPriceHT;
    }

    /**
     * The endpoint JSON names this property "vatrate", derived from the getter rather than from
     * SerializedName; ArticleControllerTest reads that key.
     */
    public double getVATRate() {
        return VATRate;
    }

    public double getUnitPriceTTC() {
        return unitPriceTTC;
    }

    public String getPercentAlcoholLabel() {
        return percentAlcoholLabel;
    }

    /**
     * Example from ArticleControllerTest: {Colour=[Red], Grape=[Merlot, Syrah]} for item 1000's
     * first variant, and null for item 1002's variant, which has no attribute rows.
     */
    public Map<String, List<String>> getListItemAttributes() {
        return listItemAttributes;
    }

    public void setItem_No(final String item_No) {
        this.item_No = item_No;
    }

    public void setCode(final String code) {
        this.code = code;
    }

    public void setUnitPriceHT(final double unitPriceHT) {
        this.unitPriceHT = unitPriceHT;
    }

    public void setVATRate(final double VATRate) {
        this.VATRate = VATRate;
    }

    public void setUnitPriceTTC(final double unitPriceTTC) {
        this.unitPriceTTC = unitPriceTTC;
    }

    public void setPercentAlcoholLabel(final String percentAlcoholLabel) {
        this.percentAlcoholLabel = percentAlcoholLabel;
    }

    public void setListItemAttributes(final Map<String, List<String>> listItemAttributes) {
        this.listItemAttributes = listItemAttributes;
    }
}
