/*
 * Mutable thread reference, Serializable so it can be carried inside
 * OpenThreadBuilder.ThreadParams.
 */
package com.tapatalk.postlib.model;

import java.io.Serializable;

/**
 * A forum thread, named by its topic id and the post to open it at.
 */
public class Topic implements Serializable {

    private String id;
    private String postId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }
}
