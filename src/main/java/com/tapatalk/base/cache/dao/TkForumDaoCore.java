/*
 * Static holder of the one subforum cache. init must run before getSubforumDao, which otherwise
 * returns null; repeated calls with the same application reuse the existing helper.
 */
package com.tapatalk.base.cache.dao;

import android.content.Context;

/**
 * The forum cache, a SQLite database of the app; init gives it the app's context.
 */
public class TkForumDaoCore {

    private static SubforumDao subforumDao;

    public static void init(Context context) {
        // Compared by reference with the application context, so a new helper is made only on
        // first use or when that context differs; activity contexts are never held.
        if (subforumDao == null || subforumDao.context != context.getApplicationContext()) {
            subforumDao = new SubforumDao(context.getApplicationContext());
        }
    }

    public static SubforumDao getSubforumDao() {
        return subforumDao;
    }
}
