/*
 * Pads every cell of the GIF grid equally on all four sides.
 */
package app.pro.main.forum.newtopic.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A 2 dp gap around every GIF cell.
 */
public class GifItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public GifItemDecoration(Context context) {
        // Converts 2 dp to pixels once: at density 3.0 that is 6 px, and two neighbouring cells
        // then sit 12 px apart because both pad.
        space = Math.round(2 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
