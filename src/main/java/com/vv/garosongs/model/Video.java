package com.vv.garosongs.model;

import java.io.Serializable;

/**
 * One video as the backend sends it; the field names are its JSON keys. Serializable, as it
 * travels as an Intent extra.
 */
public class Video implements Serializable {
    private String videoCode;
    private String title;
    private String description;

    public String getVideoCode() {
        return videoCode;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
