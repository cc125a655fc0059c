/*
 * Serializable forum description built only by load, from the forum resources of the build.
 */
package com.tapatalk.base.model;

import android.content.Context;

import com.gcspublishing.tractorforum.R;
import com.tapatalk.base.util.TkRxException;

import java.io.Serializable;

/**
 * The forum this app is built for: its id, name, address and forum system code (VB, PB, IP, XF,
 * MB, KN1 or KN2), read from the forum settings in res/values/forum.xml. The system property
 * forum.url, when set, replaces the address.
 */
public class TapatalkForum implements Serializable {

    public Integer id;
    public String name;
    public String url;
    public String systemCode;

    /**
     * Only the id in R.integer.forum_id loads: with 123 configured, load(context, 123) builds the
     * forum and load(context, 5) throws TkRxException with the forum_not_found text.
     */
    public static TapatalkForum load(Context context, int forumId) {
        if (forumId != context.getResources().getInteger(R.integer.forum_id)) {
            throw new TkRxException(context.getString(R.string.forum_not_found));
        }
        TapatalkForum forum = new TapatalkForum();
        forum.id = forumId;
        forum.name = context.getString(R.string.forum_name);
        // The property is read on every load, so setting it before a load changes the address of
        // forums loaded after.
        forum.url = System.getProperty("forum.url", context.getString(R.string.forum_url));
        forum.systemCode = context.getString(R.string.forum_system);
        return forum;
    }

    public Integer getId() {
        return id;
    }
}
