/*
 * Restarts the gallery from page 1 when the user pulls to refresh. It resets the activity's
 * loading, refreshing, failed and page fields and then calls loadFeed. GalleryScrollListener reads
 * the same loading and failed fields, so a refresh and a page load are not started over each
 * other.
 */
package core.main.app.activity.forum.feed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.syledor.tapatalkpro.activity.forum.feed.FeedGalleryActivity;

/**
 * Pull to refresh loads page 1 again, unless a load is running (its end stops the spinner).
 */
public class GalleryRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final FeedGalleryActivity activity;

    public GalleryRefreshListener(FeedGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // A pull during a running load changes nothing here.
        if (!activity.loading) {
            activity.loading = true;
            activity.refreshing = true;
            // Clearing failed lets GalleryScrollListener page again after a failed or empty load.
            activity.failed = false;
            activity.page = 1;
            activity.loadFeed(activity.page);
        }
    }
}
