/*
 * Mutable, Serializable record of a picked image, so it can ride in intents and bundles.
 */
package com.syledor.tapatalkpro.photo_selector.bean;

import java.io.Serializable;

/**
 * A picked image: a local file or a GIF with its thumbnail and original urls.
 */
public class Image implements Serializable {

    /**
     * The uri, name, mime type, path and load path are only written here; readers of these values
     * are elsewhere.
     */
    private String uri;
    private String name;
    private String mimeType;
    private String path;
    /**
     * Kept apart from path; the code does not tie the two together.
     */
    private String loadPath;
    /**
     * thumnailGiphyUrl and originalGiphyUrl are the only fields with getters as well as setters;
     * both stay null until set.
     */
    private String thumnailGiphyUrl;
    private String originalGiphyUrl;

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setLoadPath(String loadPath) {
        this.loadPath = loadPath;
    }

    public String getThumnailGiphyUrl() {
        return thumnailGiphyUrl;
    }

    public void setThumnailGiphyUrl(String thumnailGiphyUrl) {
        this.thumnailGiphyUrl = thumnailGiphyUrl;
    }

    public String getOriginalGiphyUrl() {
        return originalGiphyUrl;
    }

    public void setOriginalGiphyUrl(String originalGiphyUrl) {
        this.originalGiphyUrl = originalGiphyUrl;
    }
}
