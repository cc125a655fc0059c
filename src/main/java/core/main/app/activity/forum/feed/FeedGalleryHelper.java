/*
 * Blocking HTTP client for one page of a forum's gallery. The forum id is checked and resolved to
 * an address with TapatalkForum.load, and the JSON body is read whole and parsed. It does network
 * I/O on the calling thread, so it runs off the main thread, as GalleryFetchAction lets it.
 */
package core.main.app.activity.forum.feed;

import android.app.Activity;

import com.tapatalk.base.model.TapatalkForum;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Asks the forum service, at the forum's address, for the forum's gallery.
 */
public class FeedGalleryHelper {

    /**
     * Sent as per_page; also the page size callers can compare a page's length with.
     */
    public static final int PER_PAGE = 10;

    private final Activity activity;

    public FeedGalleryHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * One page of the forum's gallery cards, newest first: {"cards": [{topic_id, post_id, image,
     * title}, ...]}. An unknown forum or a failed request throws.
     */
    public JSONObject fetchGallery(String forumId, int page) throws IOException, JSONException {
        // A non-numeric id throws NumberFormatException; any id other than the configured one
        // throws TkRxException.
        TapatalkForum forum = TapatalkForum.load(activity, Integer.parseInt(forumId));
        // E.g. forum 5, page 2: the forum's url plus "/forum/5/gallery?page=2&per_page=10".
        HttpURLConnection connection = (HttpURLConnection) new URL(forum.url + "/forum/" + forumId
                + "/gallery?page=" + page + "&per_page=" + PER_PAGE).openConnection();
        // getInputStream throws IOException on an error status, so only a successful answer is
        // parsed.
        try (InputStream in = connection.getInputStream()) {
            // The \A delimiter makes the whole body one token; an empty body throws
            // NoSuchElementException, and text that is not a JSON object throws JSONException.
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } finally {
            // Disconnects once the stream is closed, success or not.
            connection.disconnect();
        }
    }
}
