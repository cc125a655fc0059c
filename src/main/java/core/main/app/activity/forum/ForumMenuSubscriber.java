/*
 * Final subscriber of the forum load. onNext makes a FeedsFragment from the forum's url and name,
 * records it as the activity's root fragment and shows it; onError shows a toast and finishes the
 * activity.
 */
package core.main.app.activity.forum;

import android.widget.Toast;

import com.syledor.tapatalkpro.activity.forum.ForumMenuActivity;
import com.tapatalk.base.forum.ForumStatus;
import com.tapatalk.base.util.TkRxException;

import core.main.app.ui.page.FeedsFragment;
import rx.Subscriber;

/**
 * Shows the forum's menu page (its own address, titled with its name) as the root fragment; a
 * failed load shows its message and closes the screen.
 */
public class ForumMenuSubscriber extends Subscriber<ForumStatus> {

    private final ForumMenuActivity activity;

    public ForumMenuSubscriber(ForumMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(ForumStatus forumStatus) {
        // A new fragment on every status emitted; each one replaces rootFragment.
        FeedsFragment feedsFragment = new FeedsFragment();
        feedsFragment.url = forumStatus.tapatalkForum.url;
        feedsFragment.title = forumStatus.tapatalkForum.name;
        // rootFragment is set before showFragment, so the activity already knows its root when the
        // fragment is shown.
        activity.rootFragment = feedsFragment;
        activity.showFragment(feedsFragment);
    }

    @Override
    public void onError(Throwable e) {
        // A TkRxException, e.g. from TapatalkForum.load with another id, gives its user text;
        // other errors give getMessage, which can be null.
        String message = e instanceof TkRxException ? ((TkRxException) e).getMsg() : e.getMessage();
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        // The screen closes after any load error, the toast staying up over what lies beneath.
        activity.finish();
    }

    @Override
    public void onCompleted() {
    }
}
