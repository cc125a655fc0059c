/*
 * Watches downward scrolls of the GIF grid and asks the activity's presenter for the next page
 * near the end. The presenter drops the call while a page is loading, when no pages remain, or
 * when the text has changed.
 */
package app.pro.main.forum.newtopic.gif;

import androidx.recyclerview.widget.RecyclerView;

import com.syledor.tapatalkpro.activity.forum.newtopic.SearchGifActivity;

/**
 * Scrolling down the GIF grid to its last two rows asks for the next page of the query.
 */
public class SearchGifListListener extends RecyclerView.OnScrollListener {

    private final SearchGifActivity activity;

    public SearchGifListListener(SearchGifActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy > 0 && recyclerView.getLayoutManager() == activity.staggeredLayoutManager) {
            int last = 0;
            // The staggered layout returns one last visible position per span; the largest of them
            // is the lowest visible item.
            for (int position : activity.staggeredLayoutManager.findLastVisibleItemPositions(null)) {
                last = Math.max(last, position);
            }
            // With 20 items, last positions 16 to 19 trigger a request.
            if (last >= activity.adapter.getItemCount() - 4) {
                activity.gifPresenter.search(activity.searchEditText.getText().toString(), true);
            }
        }
    }
}
