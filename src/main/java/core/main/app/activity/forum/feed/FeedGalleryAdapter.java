/*
 * RecyclerView adapter for gallery cards followed by at most one footer row. The footer field
 * holds one view type, or 0 for none, and every change to it goes through setFooter, which redraws
 * the whole list. getItemCount and getItemViewType both derive the footer row from that field, and
 * an empty-state footer counts only while there are no cards. Card clicks reach the listener with
 * the card and its position.
 */
package core.main.app.activity.forum.feed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.base.image.ImageUtil;
import com.gcspublishing.tractorforum.R;
import com.syledor.tapatalkpro.directory.feed.CardActionName;
import com.syledor.tapatalkpro.directory.feed.view.vm.FeedGalleryVM;

import java.util.ArrayList;
import java.util.List;

/**
 * The gallery cards, then at most one more row: loading, load-more, or the empty state (shown
 * only while there are no cards).
 */
public class FeedGalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Unlike CardActionListener, this one also gets the clicked card object.
     */
    public interface OnCardActionListener {
        void onCardAction(CardActionName name, Object object, int position);
    }

    /**
     * TYPE_CARD shares the value 0 with "no footer" in the footer field; that footer type is never
     * asked for, since getItemCount adds no row for it.
     */
    private static final int TYPE_CARD = 0;
    private static final int TYPE_LOADING = 1;
    private static final int TYPE_LOAD_MORE = 2;
    private static final int TYPE_EMPTY = 3;

    private final Activity activity;
    private final OnCardActionListener listener;
    /**
     * Holds FeedGalleryVM objects; onBindViewHolder casts each one, so anything else added through
     * getData fails at bind time.
     */
    private final List<Object> data = new ArrayList<>();
    private int footer;
    private String emptyKey;

    public FeedGalleryAdapter(Activity activity, OnCardActionListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * The live list, not a copy: cards added through it show only after a notify, e.g. the one
     * setFooter sends.
     */
    public List getData() {
        return data;
    }

    public void showLoading() {
        setFooter(TYPE_LOADING);
    }

    public void showLoadMore() {
        setFooter(TYPE_LOAD_MORE);
    }

    /**
     * Drops the cards and shows the empty text of the key: the string "empty_" + key.
     */
    public void showEmpty(String key) {
        // The key is kept for binding; clearing data makes the empty row count right away.
        emptyKey = key;
        data.clear();
        setFooter(TYPE_EMPTY);
    }

    public void hideLoading() {
        // Clears only its own footer, so a shown load-more or empty row survives a late
        // hideLoading.
        if (footer == TYPE_LOADING) {
            setFooter(0);
        }
    }

    public void hideLoadMore() {
        if (footer == TYPE_LOAD_MORE) {
            setFooter(0);
        }
    }

    private void setFooter(int type) {
        footer = type;
        // The footer row may appear, vanish or change type, so the whole list is redrawn.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // With 10 cards and load-more: 11 rows. With 0 cards and empty: 1 row. With 3 cards and
        // empty: 3 rows.
        boolean footerShown = footer != 0 && (footer != TYPE_EMPTY || data.isEmpty());
        return data.size() + (footerShown ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // With 10 cards, position 10 is the footer and gets the footer's own type.
        return position < data.size() ? TYPE_CARD : footer;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than card, loading or load-more gets the empty layout.
        int layout = viewType == TYPE_CARD ? R.layout.gallery_card
                : viewType == TYPE_LOADING ? R.layout.gallery_loading
                : viewType == TYPE_LOAD_MORE ? R.layout.gallery_load_more : R.layout.gallery_empty;
        View view = activity.getLayoutInflater().inflate(layout, parent, false);
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass for footer rows.
        return viewType == TYPE_CARD ? new CardHolder(view) : new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Loading and load-more rows need no binding; only cards and the empty text do.
        if (holder instanceof CardHolder) {
            FeedGalleryVM card = (FeedGalleryVM) data.get(position);
            ImageUtil.loadUrl(card.getImageUrl(), ((CardHolder) holder).image, 0);
            ((CardHolder) holder).title.setText(card.getTitle());
        } else if (footer == TYPE_EMPTY) {
            ((TextView) holder.itemView).setText(activity.getResources()
                    .getIdentifier("empty_" + emptyKey, "string", activity.getPackageName()));
        }
    }

    /**
     * Inner, not static, so the click handler reaches the adapter's data and listener.
     */
    class CardHolder extends RecyclerView.ViewHolder {

        final ImageView image;
        final TextView title;

        CardHolder(View view) {
            super(view);
            image = view.findViewById(R.id.gallery_card_image);
            title = view.findViewById(R.id.gallery_card_title);
            // The position is read at click time, so it follows the card after the list shifts.
            view.setOnClickListener(v -> listener.onCardAction(CardActionName.FeedGallery_CardClick,
                    data.get(getAdapterPosition()), getAdapterPosition()));
        }
    }
}
