/*
 * Holds one attribute row read by Gson, a Type and Description pair that ArticleService groups by
 * type into a variant's attribute map.
 */
package com.service.ApplicationService.model;

import com.google.gson.annotations.SerializedName;

public class ItemAttribut {
    @SerializedName("Type")
    private String type;

    @SerializedName("Description")
    private String description;

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }
}
