/*
 * Loads a forum's subforum list over HTTP, stores it through TkForumDaoCore's subforum dao, and
 * tells listening screens by posting an EventMessage. update is the cold step that fetches and
 * saves. fetch wraps update: it posts one event before the fetch when the cache is wanted, and one
 * after it whatever the outcome.
 */
package app.request;

import android.app.Activity;

import com.tapatalk.base.cache.dao.TkForumDaoCore;
import com.tapatalk.base.cache.dao.entity.Subforum;
import com.tapatalk.base.forum.ForumStatus;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;

import base.util.EventMessage;
import framework.BaseForumActivity;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Fetches the forum's subforums from the forum service into the cache, and answers with the
 * event "com.syledor.tapatalkpro.activity|get_category_subforum".
 */
public class SubforumDataFetcher {

    public SubforumDataFetcher(Activity activity) {
    }

    /**
     * Answers first from the cache when fromCache is set, then after the fetch (done or failed).
     */
    public void fetch(Activity activity, ForumStatus forumStatus, boolean fromCache) {
        // This first event is posted right away on the caller's thread, before any network work
        // starts.
        if (fromCache) {
            answer(forumStatus, true);
        }
        // There is no observeOn here, so the second event is posted from an io thread. Failures
        // post the same event as success, so receivers learn only that the fetch ended.
        update(forumStatus).subscribeOn(Schedulers.io())
                .subscribe(done -> answer(forumStatus, false), e -> answer(forumStatus, false));
    }

    /**
     * Fetches the forum's subforums and replaces the cached ones with them.
     */
    public Observable<Void> update(ForumStatus forumStatus) {
        // Nothing runs until the Observable is subscribed, and every subscription fetches again.
        // Any exception, a null status included, reaches the subscriber's error callback.
        return Observable.fromCallable(() -> {
            URL url = new URL(forumStatus.tapatalkForum.url + "/forum/" + forumStatus.getForumId() + "/subforums");
            try (Scanner in = new Scanner(url.openStream(), "UTF-8")) {
                // A body without a subforums array throws JSONException, so nothing is saved.
                JSONArray items = new JSONObject(in.useDelimiter("\\A").next()).getJSONArray("subforums");
                List<Subforum> subforums = new ArrayList<>();
                for (int i = 0; i < items.length(); i++) {
                    Subforum subforum = new Subforum();
                    // getString throws when an item lacks id, name or parent, which aborts the
                    // whole list before the save.
                    subforum.setSubforumId(items.getJSONObject(i).getString("id"));
                    subforum.setName(items.getJSONObject(i).getString("name"));
                    subforum.setParentId(items.getJSONObject(i).getString("parent"));
                    // Marks each entry as fetched from the service; SubforumFragment refetches
                    // only entries where this flag is false.
                    subforum.setForumData(true);
                    subforums.add(subforum);
                }
                TkForumDaoCore.getSubforumDao().save(forumStatus.getId(), subforums);
            }
            // Void has no instance, so the single emitted item is null.
            return null;
        });
    }

    private void answer(ForumStatus forumStatus, boolean fromCache) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("tapatalk_forumid", forumStatus.getForumId());
        // Tells receivers whether this event comes before the fetch or after it.
        params.put("is_from_cache", fromCache);
        BaseForumActivity.post(new EventMessage("com.syledor.tapatalkpro.activity|get_category_subforum", params));
    }
}
