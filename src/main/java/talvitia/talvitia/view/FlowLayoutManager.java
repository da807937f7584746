/*
 * A RecyclerView layout manager that places items left to right, starts a new row when the next
 * item would pass the inner width, and scrolls the whole block vertically. offset is the current
 * scroll amount. onLayoutChildren subtracts it so a relayout keeps the scroll position, and it
 * stores contentHeight, which scrollVerticallyBy uses to clamp scrolling.
 */
package talvitia.talvitia.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Lays items out left to right and wraps them into rows; scrolls vertically. */
public class FlowLayoutManager extends RecyclerView.LayoutManager {
    /**
     * When true, RecyclerView may measure itself by running this layout, so wrap_content sizes
     * follow the rows.
     */
    private final boolean autoMeasure;
    private int offset;
    private int contentHeight;

    public FlowLayoutManager(Context context, boolean autoMeasure) {
        this.autoMeasure = autoMeasure;
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return autoMeasure;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every child is scrapped and then laid out again from the first item on each pass. Every
        // item, visible or not, is bound and attached.
        detachAndScrapAttachedViews(recycler);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int w = getDecoratedMeasuredWidth(child), h = getDecoratedMeasuredHeight(child);
            // With an inner width of 300 and items 120 wide, the first two go at x = 0 and x =
            // 120. The third would end at 360, so it starts a new row. The x > 0 check keeps an
            // item wider than the row on the current row instead of opening an empty one.
            if (x + w > width && x > 0) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            layoutDecorated(child, getPaddingLeft() + x, getPaddingTop() + y - offset, getPaddingLeft() + x + w, getPaddingTop() + y + h - offset);
            x += w;
            // A row is as tall as its tallest item, and the next row starts that far down.
            rowHeight = Math.max(rowHeight, h);
        }
        // Total height of all rows, not counting padding.
        contentHeight = y + rowHeight;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int visible = getHeight() - getPaddingTop() - getPaddingBottom();
        // Clamps the scroll between 0 and contentHeight minus the visible height. With content
        // 1000, visible 400 and offset 550, a request of 100 moves only 50. The returned amount
        // tells RecyclerView how much scrolling was used.
        int moved = Math.max(-offset, Math.min(dy, Math.max(0, contentHeight - visible) - offset));
        offset += moved;
        // Children move the opposite way to the offset: scrolling down by 50 shifts every child up
        // by 50.
        offsetChildrenVertical(-moved);
        return moved;
    }
}
