/*
 * Pushes a child subforum, by its id, onto the host screen's subforum stack.
 */
package app.subforum;

import android.app.Activity;

import com.syledor.tapatalkpro.activity.forum.home.forumlist.SubForumActivity;
import com.tapatalk.base.cache.dao.entity.Subforum;
import com.tapatalk.base.forum.ForumStatus;

/**
 * Opens a subforum on top of the subforum screen's stack.
 */
public class SubforumOpener {

    /**
     * Told of the opening; it has nothing to implement.
     */
    public interface Callback {
    }

    public Callback callback;
    private final Activity activity;

    public SubforumOpener(Activity activity, ForumStatus forumStatus) {
        this.activity = activity;
    }

    /**
     * A subforum already on the stack, as in a stack restored after recreation, leaves the stack
     * as it is.
     */
    public void open(Subforum subforum) {
        // The host must be a SubForumActivity; any other activity throws ClassCastException here.
        SubForumActivity subForumActivity = (SubForumActivity) activity;
        // The check compares ids against subforumIdStack, so tapping a subforum that is already
        // open does nothing.
        if (!subForumActivity.subforumIdStack.contains(subforum.getSubforumId())) {
            subForumActivity.showSubforumFragment(subforum.getSubforumId(), false);
        }
    }
}
