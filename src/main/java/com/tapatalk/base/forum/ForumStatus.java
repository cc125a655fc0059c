/*
 * Loaded state of one forum: the TapatalkForum plus a mutable login flag. The id getters and the
 * forum-system tests all read through tapatalkForum, so it has to be set.
 */
package com.tapatalk.base.forum;

import com.tapatalk.base.model.TapatalkForum;

/**
 * The loaded state of a forum: the forum and whether the user is signed in to it.
 */
public class ForumStatus {

    public TapatalkForum tapatalkForum;
    /**
     * Public and written directly, e.g. by ObJoinActivity after sign-in; isLogin reads it.
     */
    public boolean login;

    public ForumStatus(TapatalkForum tapatalkForum) {
        this.tapatalkForum = tapatalkForum;
    }

    public Integer getId() {
        return tapatalkForum.getId();
    }

    public String getForumId() {
        // String.valueOf of the Integer id: 42 gives "42", a null id gives "null".
        return String.valueOf(tapatalkForum.getId());
    }

    public boolean isLogin() {
        return login;
    }

    public boolean isVB() {
        // equals is called on the literal, so a null systemCode gives false from every isXX test
        // rather than throwing.
        return "VB".equals(tapatalkForum.systemCode);
    }

    public boolean isPB() {
        return "PB".equals(tapatalkForum.systemCode);
    }

    public boolean isIP() {
        return "IP".equals(tapatalkForum.systemCode);
    }

    public boolean isXF() {
        return "XF".equals(tapatalkForum.systemCode);
    }

    public boolean isMB() {
        return "MB".equals(tapatalkForum.systemCode);
    }

    public boolean isKN1() {
        return "KN1".equals(tapatalkForum.systemCode);
    }

    public boolean isKN2() {
        return "KN2".equals(tapatalkForum.systemCode);
    }
}
