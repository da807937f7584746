/*
 * Puts the same fixed gap on all four sides of each RecyclerView item.
 */
package talvitia.talvitia.test.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Leaves a 5dp gap around each cell of the answer card. */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpaceItemDecoration(Context context) {
        // Converts 5dp to pixels and truncates the result, so a density of 2.75 gives 13. Because
        // each of two neighbouring items adds its own gap, they end up 2 * space apart.
        space = (int) (5 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
