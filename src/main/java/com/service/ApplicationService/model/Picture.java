/*
 * Holds the picture data that Gson reads from the single-object picture response: id, width,
 * height and a content type such as image/jpeg. Missing numbers stay 0.
 */
package com.service.ApplicationService.model;

import com.google.gson.annotations.SerializedName;

public class Picture {
    @SerializedName("id")
    private String id;

    @SerializedName("width")
    private int width;

    @SerializedName("height")
    private int height;

    @SerializedName("contentType")
    private String contentType;

    public String getId() {
        return id;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getContentType() {
        return contentType;
    }
}
