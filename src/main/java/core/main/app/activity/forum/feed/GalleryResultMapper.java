/*
 * Maps the JSON answer of the gallery request to a list of FeedGalleryVM, one per entry of its
 * "cards" array, built from each card's topic_id, post_id, image and title strings. As an Rx Func1
 * it fits a map step between the request and the adapter.
 */
package core.main.app.activity.forum.feed;

import com.syledor.tapatalkpro.directory.feed.view.vm.FeedGalleryVM;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

/**
 * Turns the forum service's gallery answer into one card model per card.
 */
public class GalleryResultMapper implements Func1<JSONObject, List<FeedGalleryVM>> {

    public GalleryResultMapper(FeedGalleryHelper helper, String forumId) {
    }

    @Override
    public List<FeedGalleryVM> call(JSONObject answer) {
        List<FeedGalleryVM> items = new ArrayList<>();
        JSONArray cards = answer.optJSONArray("cards");
        // A missing "cards" array ends the loop at once and yields an empty list instead of
        // throwing; optString likewise returns an empty string for a missing field instead of
        // throwing.
        for (int i = 0; cards != null && i < cards.length(); i++) {
            JSONObject card = cards.optJSONObject(i);
            items.add(new FeedGalleryVM(card.optString("topic_id"), card.optString("post_id"),
                    card.optString("image"), card.optString("title")));
        }
        return items;
    }
}
