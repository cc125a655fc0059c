/*
 * Item decoration that gives every row the same fixed margin on all sides.
 */
package core.main.app.activity.forum.feed;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.gcspublishing.tractorforum.R;

/**
 * Spaces the cards apart.
 */
public class GalleryItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public GalleryItemDecoration(Activity activity) {
        // Read once as a whole pixel offset from the gallery_card_spacing dimension.
        space = activity.getResources().getDimensionPixelOffset(R.dimen.gallery_card_spacing);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every row, footers included, gets the space on all four sides, so neighbours sit twice
        // apart: 8px spacing leaves 16px between cards and 8px at the edges.
        outRect.set(space, space, space, space);
    }
}
