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

    public void setId(final String id) {
        this.id = id;
    }

    public void setWidth(final int width) {
        this.width = width;
    }

    public void setHeight(final int height) {
        this.height = height;
    }

    public void setContentType(final String contentType) {
        this.contentType = contentType;
    }
}
