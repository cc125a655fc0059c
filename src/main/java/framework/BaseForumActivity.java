/*
 * Extends the core forum screen. On create it copies the forum id into tapatalkForumId, takes the
 * ForumStatus already in the store, initialises the forum DAO and tip preferences, and registers
 * itself in a static list of live screens. post broadcasts an EventMessage on the main thread to
 * every screen in that list. onDestroy removes the screen again. loadTapatalkForum's result can
 * feed loadForumStatus(TapatalkForum), which keeps both in this screen's fields.
 */
package framework;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.tapatalk.base.cache.dao.TkForumDaoCore;
import com.tapatalk.base.forum.ForumStatus;
import com.tapatalk.base.model.TapatalkForum;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.prefs.TipPreferences;
import base.util.EventMessage;
import base.util.ForumStatusStore;
import rx.Observable;

/**
 * A forum screen: its forum id comes in the extra "tapatalk_forum_id", its ForumStatus from the
 * store once loaded. While it lives it receives the posted events in onEvent.
 */
public class BaseForumActivity extends core.main.base.BaseForumActivity {

    /**
     * CopyOnWriteArrayList lets post iterate while a screen adds or removes itself from inside
     * onEvent without a ConcurrentModificationException; each loop walks a snapshot.
     */
    private static final List<BaseForumActivity> LIVE = new CopyOnWriteArrayList<>();

    public int tapatalkForumId;
    public TapatalkForum tapatalkForum;
    public ForumStatus forumStatus;

    /**
     * Delivers the event to every live forum screen, on the main thread.
     */
    public static void post(EventMessage event) {
        // The list is read when the posted runnable runs, not when post is called. Screens created
        // in between receive the event, and screens destroyed in between do not; onEvent always
        // runs on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            for (BaseForumActivity activity : LIVE) {
                activity.onEvent(event);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // forumId was read from the intent by super.onCreate, so this line must follow that call.
        tapatalkForumId = forumId;
        // forumStatus starts as what the store holds for this id; loadForumStatus replaces it once
        // a load answers.
        forumStatus = ForumStatusStore.Holder.INSTANCE.get(tapatalkForumId);
        TkForumDaoCore.init(this);
        TipPreferences.INSTANCE.init(this);
        // From here until onDestroy this screen receives every posted event.
        LIVE.add(this);
    }

    /**
     * Empty by default; subclasses override it to react to posted events.
     */
    public void onEvent(EventMessage event) {
    }

    /**
     * Emits the forum of the settings; an unknown id ends in TkRxException.
     */
    public Observable<TapatalkForum> loadTapatalkForum(int forumId) {
        return Observable.fromCallable(() -> TapatalkForum.load(this, forumId));
    }

    /**
     * Emits the forum's shared ForumStatus and keeps it, and its forum, in this screen.
     */
    public Observable<ForumStatus> loadForumStatus(TapatalkForum forum) {
        // Loads through the superclass's id-based method; doOnNext sets the fields only when a
        // status arrives, so an error leaves the previous values.
        return loadForumStatus(forum.getId()).doOnNext(status -> {
            forumStatus = status;
            tapatalkForum = forum;
        });
    }

    /**
     * The toolbar becomes the action bar, with the home button that goes back.
     */
    @Override
    public void setToolbar(View toolbar) {
        super.setToolbar(toolbar);
        // getSupportActionBar is non-null here because super.setToolbar has just installed the
        // toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy so later posts skip this screen.
        LIVE.remove(this);
        super.onDestroy();
    }
}
