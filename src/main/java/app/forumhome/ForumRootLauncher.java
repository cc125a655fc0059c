/*
 * Starts the sliding-menu home screen for one forum, passing its id under the same extra key that
 * LoginPrompt and ForumActionReporter use.
 */
package app.forumhome;

import android.app.Activity;
import android.content.Intent;

import com.syledor.tapatalkpro.ics.slidingMenu.SlidingMenuActivity;
import com.tapatalk.base.model.TapatalkForum;

/**
 * Opens the forum's home.
 */
public class ForumRootLauncher {

    private final Activity activity;
    private final TapatalkForum forum;

    public ForumRootLauncher(Activity activity, TapatalkForum forum) {
        this.activity = activity;
        this.forum = forum;
    }

    public void launch() {
        // Each call starts a new screen, so one launcher can be reused.
        activity.startActivity(new Intent(activity, SlidingMenuActivity.class).putExtra("tapatalk_forum_id", forum.getId()));
    }
}
