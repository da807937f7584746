// Stand-in for the EasyRefreshLayout library: a ViewGroup around one content view (usually a
// RecyclerView). Pulling the content down from its top past a threshold calls EasyEvent.onRefreshing();
// scrolling a RecyclerView content to its end calls EasyEvent.onLoadMore() while the load-more model is
// COMMON_MODEL. Each runs until refreshComplete() / loadMoreComplete().
package com.ajguan.library;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class EasyRefreshLayout extends ViewGroup {
    private final List<EasyEvent> events = new ArrayList<>();
    private LoadModel loadModel = LoadModel.COMMON_MODEL;
    private boolean refreshing, loading, dragging;
    private float downY;
    private final int touchSlop, pullDistance;

    public interface EasyEvent {
        void onRefreshing();

        void onLoadMore();
    }

    public EasyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = (int) (64 * getResources().getDisplayMetrics().density);
    }

    public void addEasyEvent(EasyEvent event) {
        events.add(event);
    }

    public void setLoadMoreModel(LoadModel model) {
        loadModel = model;
    }

    private void loadMore() {
        if (refreshing || loading || loadModel != LoadModel.COMMON_MODEL) return;
        // No load-more footer view is shown while loading, unlike the library.
        loading = true;
        for (EasyEvent e : new ArrayList<>(events)) e.onLoadMore();
    }

    public void refreshComplete() {
        refreshing = false;
        View content = getContent();
        if (content != null) content.setTranslationY(0);
    }

    public void loadMoreComplete() {
        loading = false;
    }

    private View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView rv, int dx, int dy) {
                    if (dy > 0 && !rv.canScrollVertically(1)) loadMore();
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View content = getContent();
        if (content != null) {
            content.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View content = getContent();
        if (content != null) {
            content.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + content.getMeasuredWidth(), getPaddingTop() + content.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = getContent();
        if (content == null || refreshing || loading) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - downY > touchSlop && !content.canScrollVertically(-1)) dragging = true;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getContent();
        if (content == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && ev.getY() - downY > touchSlop && !content.canScrollVertically(-1)) dragging = true;
                // Only the content slides, at half the finger distance; unlike the library, this
                // stub has no refresh header view to show.
                if (dragging) content.setTranslationY(Math.max(0, ev.getY() - downY) / 2);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean pulled = dragging && ev.getActionMasked() == MotionEvent.ACTION_UP && ev.getY() - downY >= pullDistance;
                dragging = false;
                content.setTranslationY(0);
                if (pulled && !refreshing && !loading) {
                    refreshing = true;
                    for (EasyEvent e : new ArrayList<>(events)) e.onRefreshing();
                }
                return true;
        }
        return false;
    }
}
