/*
 * Starts the forum's sign-in screen with two extras: the forum id and the name of the screen that
 * asks.
 */
package app.login;

import android.app.Activity;
import android.content.Intent;

import com.syledor.tapatalkpro.directory.tapatalklogin.ObJoinActivity;
import com.tapatalk.base.forum.ForumStatus;

/**
 * Opens the forum's sign-in screen (ObJoinActivity, a sign-in stand-in).
 */
public class LoginPrompt {

    private final Activity activity;

    public LoginPrompt(Activity activity) {
        this.activity = activity;
    }

    /**
     * from, when given, names the screen that asks (extra "from").
     */
    public void start(ForumStatus forumStatus, String from) {
        // forumStatus must not be null, since its id is read here; a null from is stored as a null
        // extra.
        activity.startActivity(new Intent(activity, ObJoinActivity.class)
                .putExtra("tapatalk_forum_id", forumStatus.getId()).putExtra("from", from));
    }
}
