/*
 * Posts an action string to the forum service's report address through one shared instance. report
 * builds a cold Observable: nothing is sent until someone subscribes, each subscription sends
 * again, and the work runs on the io scheduler.
 */
package base.report;

import android.app.Activity;

import com.tapatalk.base.forum.ForumStatus;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import base.util.ForumStatusStore;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Reports a user's action to the forum service.
 */
public class ForumActionReporter {

    private static final ForumActionReporter INSTANCE = new ForumActionReporter();

    public static ForumActionReporter getInstance() {
        return INSTANCE;
    }

    /**
     * Sends the action and emits the service's answer. Without a ForumStatus yet, the action is
     * reported for the forum of the activity's "tapatalk_forum_id" extra.
     */
    public Observable<String> report(Activity activity, ForumStatus forumStatus, String action) {
        return Observable.fromCallable(() -> {
            // The fallback load happens inside the callable, so it also runs off the main thread;
            // a missing extra loads forum id 0.
            ForumStatus status = forumStatus != null ? forumStatus : ForumStatusStore.Holder.INSTANCE.load(activity,
                    activity.getIntent().getIntExtra("tapatalk_forum_id", 0));
            HttpURLConnection connection = (HttpURLConnection) new URL(status.tapatalkForum.url + "/forum/"
                    + status.getForumId() + "/report").openConnection();
            connection.setDoOutput(true);
            // The body is the raw UTF-8 bytes of action, with no encoding or wrapping.
            connection.getOutputStream().write(action.getBytes(StandardCharsets.UTF_8));
            try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
                // Reads the whole answer as one string. An HTTP error status or an empty body
                // reaches the subscriber's error callback.
                return in.useDelimiter("\\A").next();
            }
        }).subscribeOn(Schedulers.io());
    }
}
