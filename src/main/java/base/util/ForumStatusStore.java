/*
 * Caches one ForumStatus per forum id in a synchronized map held by a single holder instance. load
 * creates and stores a status, while get only reads.
 */
package base.util;

import android.content.Context;

import com.tapatalk.base.forum.ForumStatus;
import com.tapatalk.base.model.TapatalkForum;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one ForumStatus per forum id, so every screen shares the same one.
 */
public class ForumStatusStore {

    public static class Holder {
        public static final ForumStatusStore INSTANCE = new ForumStatusStore();
    }

    private final Map<Integer, ForumStatus> statuses = new HashMap<>();

    /**
     * Returns null for a forum whose status was never loaded.
     */
    public synchronized ForumStatus get(int forumId) {
        return statuses.get(forumId);
    }

    /**
     * The stored status of the forum, made from its settings on the first call.
     */
    public synchronized ForumStatus load(Context context, int forumId) {
        // The check and the store happen under the same lock, so two threads loading one id get
        // the same object.
        ForumStatus status = statuses.get(forumId);
        if (status == null) {
            status = new ForumStatus(TapatalkForum.load(context, forumId));
            statuses.put(forumId, status);
        }
        return status;
    }
}
