/*
 * Serializable subforum record that SubforumDao fills from and writes to its table, field for
 * field.
 */
package com.tapatalk.base.cache.dao.entity;

import java.io.Serializable;

/**
 * A subforum of a forum; forumData tells that it holds the forum service's data (as cached).
 */
public class Subforum implements Serializable {

    /**
     * Written from the cache's forum_id column as text; it has no getter.
     */
    private String tapatalkForumId;
    private String subforumId;
    private String name;
    private String parentId;
    /**
     * SubforumDao stores these two flags as 1 or 0.
     */
    private boolean subscribe;
    private boolean forumData;

    public void setTapatalkForumId(String tapatalkForumId) {
        this.tapatalkForumId = tapatalkForumId;
    }

    public String getSubforumId() {
        return subforumId;
    }

    public void setSubforumId(String subforumId) {
        this.subforumId = subforumId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public boolean isSubscribe() {
        return subscribe;
    }

    public void setSubscribe(boolean subscribe) {
        this.subscribe = subscribe;
    }

    /**
     * A getter named getForumData, not isForumData; SubforumDao calls it under this name.
     */
    public boolean getForumData() {
        return forumData;
    }

    public void setForumData(boolean forumData) {
        this.forumData = forumData;
    }
}
