/*
 * Implements endless scrolling for the gallery. On every scroll it finds the lowest visible card
 * across the staggered grid's columns. When that card is within the last four positions, it raises
 * the activity's page, shows the adapter's load-more row and calls loadFeed. It shares loading,
 * failed and page with GalleryRefreshListener.
 */
package core.main.app.activity.forum.feed;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.syledor.tapatalkpro.activity.forum.feed.FeedGalleryActivity;

/**
 * Loads the next page when the last two rows of cards come into view, unless a load is running or
 * the last one failed (or returned nothing).
 */
public class GalleryScrollListener extends RecyclerView.OnScrollListener {

    private final FeedGalleryActivity activity;

    public GalleryScrollListener(FeedGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (activity.loading || activity.failed) {
            return;
        }
        // cards are shown, so the list has the two-column manager
        StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
        int last = 0;
        // findLastVisibleItemPositions gives one position per column; the largest is the lowest
        // card on screen.
        for (int position : manager.findLastVisibleItemPositions(null)) {
            last = Math.max(last, position);
        }
        // Four positions are two rows of the two columns. Example: with 40 items the threshold is
        // 36, so a last visible position of 37 starts the next page.
        if (last >= manager.getItemCount() - 4) {
            // loading is set before the request so the scroll events that follow return at the top
            // until loadFeed's end clears it.
            activity.loading = true;
            activity.page++;
            activity.adapter.showLoadMore();
            activity.loadFeed(activity.page);
        }
    }
}
