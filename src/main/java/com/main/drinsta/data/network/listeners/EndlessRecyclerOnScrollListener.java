package com.main.drinsta.data.network.listeners;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page when the list is scrolled near its end, or when its end shows on screen after a layout.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    private static final int VISIBLE_THRESHOLD = 2;
    private final LinearLayoutManager layoutManager;
    private int previousTotal;
    private boolean loading;
    /**
     * Starts at 1, so the first onLoadMore call gets 2.
     */
    private int currentPage = 1;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int total = layoutManager.getItemCount();
        // A load counts as done only once the item count grows. A page that adds no items keeps
        // loading true, so no further page is asked for.
        if (loading && total > previousTotal) {
            loading = false;
            previousTotal = total;
        }
        // Example: 20 items with last visible position 18 gives 18 + 2 >= 20, so the next page is
        // asked for.
        if (!loading && layoutManager.findLastVisibleItemPosition() + VISIBLE_THRESHOLD >= total) {
            loading = true;
            onLoadMore(++currentPage);
        }
    }

    public abstract void onLoadMore(int current_page);
}
