/*
 * Extends SwipeRefreshLayout so that its listener learns the pull direction. With TOP it behaves
 * like the base layout. With BOTTOM it blocks the top pull and instead fires the listener once,
 * when a nested scroll leaves downward motion unconsumed at the end of the list.
 */
package com.main.drinsta.utils.pull_to_refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull to refresh, telling its listener in which direction the list was pulled: down from its top, or, when the
 * direction is BOTTOM, up past its end.
 */
public class SwipyRefreshLayout extends SwipeRefreshLayout {

    public interface OnRefreshListener {
        void onRefresh(SwipyRefreshLayoutDirection direction);
    }

    private SwipyRefreshLayoutDirection direction = SwipyRefreshLayoutDirection.TOP;
    private OnRefreshListener listener;

    public SwipyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDirection(SwipyRefreshLayoutDirection direction) {
        this.direction = direction;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
        super.setOnRefreshListener(() -> listener.onRefresh(direction));
    }

    @Override
    public boolean canChildScrollUp() {
        // Reporting that the child can still scroll up keeps the base layout from starting its top
        // pull while the direction is BOTTOM.
        return direction == SwipyRefreshLayoutDirection.BOTTOM || super.canChildScrollUp();
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, @NonNull int[] consumed) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);
        // A positive dyUnconsumed means the child had nothing left to scroll downward; the
        // isRefreshing check blocks repeats until setRefreshing(false) is called.
        if (direction == SwipyRefreshLayoutDirection.BOTTOM && dyUnconsumed > 0 && !isRefreshing() && listener != null) {
            setRefreshing(true);
            listener.onRefresh(direction);
        }
    }
}
