/*
 * Emitter body that runs one blocking gallery fetch and reports it, shaped for an emitter-based
 * Observable creation. Exactly one value then completion, or one error, is emitted per call.
 */
package core.main.app.activity.forum.feed;

import org.json.JSONObject;

import rx.Emitter;
import rx.functions.Action1;

/**
 * Emits the forum service's answer for one page of the gallery, or its failure.
 */
public class GalleryFetchAction implements Action1<Emitter<JSONObject>> {

    private final FeedGalleryHelper helper;
    private final String forumId;
    private final int page;

    public GalleryFetchAction(FeedGalleryHelper helper, String forumId, int page) {
        this.helper = helper;
        this.forumId = forumId;
        this.page = page;
    }

    @Override
    public void call(Emitter<JSONObject> emitter) {
        // Catches every Exception, so runtime failures such as NumberFormatException or
        // TkRxException also reach onError rather than escaping the call.
        try {
            emitter.onNext(helper.fetchGallery(forumId, page));
            // Completion comes only after the page was emitted.
            emitter.onCompleted();
        } catch (Exception e) {
            emitter.onError(e);
        }
    }
}
