/*
 * RxJava step for the forum menu that stores the loaded ForumStatus on ForumMenuActivity, then
 * re-emits the same status. Its shape, a value in and an Observable out, fits flatMap, so it sets
 * the field before later steps see the status.
 */
package core.main.app.activity.forum;

import com.syledor.tapatalkpro.activity.forum.ForumMenuActivity;
import com.tapatalk.base.forum.ForumStatus;

import rx.Observable;
import rx.functions.Func1;

/**
 * Keeps the loaded forum status in the activity and hands it on.
 */
public class ForumMenuStatusMapper implements Func1<ForumStatus, Observable<ForumStatus>> {

    private final ForumMenuActivity activity;

    public ForumMenuStatusMapper(ForumMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public Observable<ForumStatus> call(ForumStatus forumStatus) {
        // The activity's forum field is set before the status is passed on, so
        // ForumMenuSubscriber.onNext runs with it already in place.
        activity.forum = forumStatus;
        return Observable.just(forumStatus);
    }
}
