/*
 * Immutable result of AttachmentUtil.getUploadFileInfo, built once and only read.
 */
package com.syledor.tapatalkpro.activity.forum.newtopic;

/**
 * The mime type and size of a file about to be uploaded.
 */
public class UploadFileInfo {

    /**
     * Null when neither the file's bytes nor its name gave a type.
     */
    private final String mimeType;
    /**
     * Bytes counted from the stream; 0 when the file could not be opened.
     */
    private final long size;

    public UploadFileInfo(String mimeType, long size) {
        this.mimeType = mimeType;
        this.size = size;
    }

    public String getMimeType() {
        return mimeType;
    }

    public long getSize() {
        return size;
    }
}
