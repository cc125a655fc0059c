/*
 * Backs the GIF search grid with one mixed list holding GifItem objects and state strings. The
 * view switches it between a single state row and GIF rows. The view type of each row picks its
 * layout from LAYOUTS, and binding loads images only for GIF rows. Every row, state rows included,
 * reports clicks to the listener with its position.
 */
package app.pro.main.forum.newtopic.gif;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.base.image.ImageUtil;
import com.gcspublishing.tractorforum.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.pro.main.listener.OnItemClickListener;

/**
 * GIF previews, or one row for a state: loading, load more (after the GIFs), empty or error.
 */
public class SearchGifAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // A row's view type is its state's index + 1; a GifItem is no state, so its type is 0.
    private static final List<String> STATES = Arrays.asList("loading", "load_more", "empty", "error");
    /**
     * Indexed by view type: 0 is the GIF cell, 1 and 2 share the progress layout, 3 is empty and 4
     * is error.
     */
    private static final int[] LAYOUTS = {R.layout.search_gif_item, R.layout.search_gif_progress,
            R.layout.search_gif_progress, R.layout.search_gif_empty, R.layout.search_gif_error};

    /**
     * Set from the orientation at construction and read on every bind to size the cells.
     */
    public boolean isPortrait;

    private final Context context;
    private final OnItemClickListener listener;
    private final List<Object> data = new ArrayList<>();

    public SearchGifAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        isPortrait = context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * The live backing list: callers that add GIFs to it must send the matching notify calls
     * themselves.
     */
    public List<Object> getData() {
        return data;
    }

    public void showLoadingView() {
        showState("loading");
    }

    public void showEmptyView(String type) {
        showState("empty");
    }

    public void showErrorView() {
        showState("error");
    }

    /**
     * Replaces everything, GIFs and any load-more row alike, with the one state row.
     */
    private void showState(String state) {
        data.clear();
        data.add(state);
        notifyDataSetChanged();
    }

    /**
     * Appended at the end, so it follows the GIFs already present; the contains check keeps a
     * second one out.
     */
    public void showLoadMore() {
        if (!data.contains("load_more")) {
            data.add("load_more");
            notifyItemInserted(data.size() - 1);
        }
    }

    /**
     * Removes the row wherever it is and notifies only that position; nothing happens when it is
     * absent.
     */
    public void hideLoadMore() {
        int position = data.indexOf("load_more");
        if (position >= 0) {
            data.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, "empty" gives 2 + 1 = 3, and a GifItem gives -1 + 1 = 0.
        return STATES.indexOf(data.get(position)) + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType indexes LAYOUTS directly, so STATES and LAYOUTS must stay aligned.
        View view = LayoutInflater.from(context).inflate(LAYOUTS[viewType], parent, false);
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        // The position is read at click time, not bind time, so it stays right after inserts and
        // removals; it is -1 when the row is already gone.
        view.setOnClickListener(v -> listener.onItemClick(v, holder.getBindingAdapterPosition()));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (data.get(position) instanceof GifItem) {
            // Two cells a row: square in portrait, half as high in landscape.
            ImageView image = (ImageView) holder.itemView;
            // The GIF layout's root must be an ImageView. On a 1080 px wide screen in portrait a
            // cell is 540 px high; in landscape, a 1920 px wide screen gives 480 px.
            image.getLayoutParams().height = context.getResources().getDisplayMetrics().widthPixels / (isPortrait ? 2 : 4);
            ImageUtil.loadUrl(((GifItem) data.get(position)).getPreviewUrl(), image, 0);
        }
    }
}
