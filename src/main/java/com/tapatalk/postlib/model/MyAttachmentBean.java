/*
 * Mutable record of one post attachment: plain fields set and read through accessors. Strings
 * start null and fileSize 0 until set, and nothing checks them against each other.
 */
package com.tapatalk.postlib.model;

/**
 * A file attached to a post: its local url, mime type, name, size and the url or tag it is
 * shared with once uploaded.
 */
public class MyAttachmentBean {

    private String url;
    private String mime;
    private String originalName;
    /**
     * A long, matching UploadFileInfo.getSize, which counts bytes.
     */
    private long fileSize;
    /**
     * Stays null until a setter call.
     */
    private String shareUrl;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMime() {
        return mime;
    }

    public void setMime(String mime) {
        this.mime = mime;
    }

    public String getOriginalName() {
        return originalName;
    }

    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
