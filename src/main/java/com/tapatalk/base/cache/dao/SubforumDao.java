/*
 * SQLite store of subforums per forum in forum_cache.db. save swaps a forum's whole set inside one
 * transaction; the fetch methods go through one query helper that turns rows into Subforum
 * objects. Rows come back in rowid order, that is the order save inserted them.
 */
package com.tapatalk.base.cache.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tapatalk.base.cache.dao.entity.Subforum;

import java.util.ArrayList;
import java.util.List;

/**
 * The cached subforums of each forum, as the forum service last listed them.
 */
public class SubforumDao extends SQLiteOpenHelper {

    /**
     * Package-visible so TkForumDaoCore can tell whether this instance was made for the current
     * application context.
     */
    final Context context;

    /**
     * Package-private: instances come from TkForumDaoCore.init. Version 1 is passed to the helper.
     */
    SubforumDao(Context context) {
        super(context, "forum_cache.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The composite key makes a subforum id unique within its forum. The column order matters:
        // the query helper reads columns by position 0 to 5.
        db.execSQL("CREATE TABLE subforum (forum_id INTEGER, subforum_id TEXT, name TEXT, parent_id TEXT,"
                + " subscribe INTEGER, forum_data INTEGER, PRIMARY KEY (forum_id, subforum_id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Subforum fetchSubforum(int forumId, String subforumId) {
        List<Subforum> found = query("forum_id = ? AND subforum_id = ?", forumId, subforumId);
        // First match or null; the key makes at most one match.
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Names are not unique, so on a tie the earliest inserted row wins.
     */
    public Subforum fetchDataWithSubforumName(Integer forumId, String name) {
        List<Subforum> found = query("forum_id = ? AND name = ?", forumId, name);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * An empty list, never null, when the parent has no children.
     */
    public List<Subforum> fetchChildren(int forumId, String parentId) {
        return query("forum_id = ? AND parent_id = ?", forumId, parentId);
    }

    /**
     * Replaces the forum's cached subforums.
     */
    public void save(int forumId, List<Subforum> subforums) {
        SQLiteDatabase db = getWritableDatabase();
        // Delete and inserts commit together; if anything throws, endTransaction without
        // setTransactionSuccessful rolls back and the old rows stay.
        db.beginTransaction();
        try {
            // Clears only this forum's rows; other forums' cache is left alone.
            db.delete("subforum", "forum_id = ?", new String[]{String.valueOf(forumId)});
            for (Subforum subforum : subforums) {
                ContentValues values = new ContentValues();
                values.put("forum_id", forumId);
                values.put("subforum_id", subforum.getSubforumId());
                values.put("name", subforum.getName());
                values.put("parent_id", subforum.getParentId());
                // Booleans are stored as 1 or 0 and read back with != 0.
                values.put("subscribe", subforum.isSubscribe());
                values.put("forum_data", subforum.getForumData());
                // insert returns -1 instead of throwing on a key clash, so of two subforums with
                // the same id in the list only the first is stored.
                db.insert("subforum", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * forumId is an Object so both int and Integer callers fit; String.valueOf turns 12 into the
     * selection argument "12".
     */
    private List<Subforum> query(String where, Object forumId, String value) {
        List<Subforum> found = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query("subforum", null, where,
                new String[]{String.valueOf(forumId), value}, null, null, "rowid")) {
            while (cursor.moveToNext()) {
                Subforum subforum = new Subforum();
                // forum_id is an INTEGER column but is read as text: a stored 12 comes back as
                // "12".
                subforum.setTapatalkForumId(cursor.getString(0));
                subforum.setSubforumId(cursor.getString(1));
                subforum.setName(cursor.getString(2));
                subforum.setParentId(cursor.getString(3));
                subforum.setSubscribe(cursor.getInt(4) != 0);
                subforum.setForumData(cursor.getInt(5) != 0);
                found.add(subforum);
            }
        }
        return found;
    }
}
