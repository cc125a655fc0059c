/*
 * Base for screens tied to one forum. onCreate reads the forum id from the intent. loadForumStatus
 * wraps the shared store's load in an Observable. bindToLifecycle ends a subscription when
 * onDestroy fires the destroyed subject. Subscriptions composed with bindToLifecycle stop
 * delivering once the screen is destroyed.
 */
package core.main.base;

import android.os.Bundle;
import android.view.View;

import com.tapatalk.base.forum.ForumStatus;

import base.util.ForumStatusStore;
import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * A screen of one forum, whose id comes in the extra "tapatalk_forum_id".
 */
public class BaseForumActivity extends BaseActivity {

    public int forumId;
    public ForumStatus forum;
    public View toolbar;
    /**
     * A PublishSubject reaches only the subscribers present when it emits, so takeUntil has to be
     * attached before onDestroy runs.
     */
    private final PublishSubject<Void> destroyed = PublishSubject.create();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra, forumId is 0.
        forumId = getIntent().getIntExtra("tapatalk_forum_id", 0);
    }

    /**
     * Emits the forum's shared ForumStatus; an unknown forum id ends in TkRxException.
     */
    public Observable<ForumStatus> loadForumStatus(int forumId) {
        // fromCallable defers the store load until someone subscribes and runs it on the scheduler
        // the caller picks; an exception thrown by load arrives as onError.
        return Observable.fromCallable(() -> ForumStatusStore.Holder.INSTANCE.load(this, forumId));
    }

    /**
     * Ends the subscription when this activity is destroyed.
     */
    public <T> Observable.Transformer<T, T> bindToLifecycle() {
        return observable -> observable.takeUntil(destroyed);
    }

    @Override
    protected void onDestroy() {
        // Emitting before super.onDestroy ends every bound subscription while the activity still
        // exists.
        destroyed.onNext(null);
        super.onDestroy();
    }
}
