package com.velrarex.wallet.customview;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Load-more helper: asks for more when the list is scrolled down to its end, while enabled.
 * It starts disabled; the owner enables it once a page has arrived.
 */
public class RecyclerViewUtil {
    private RecyclerViewLoadMoreListener listener;
    private boolean loadMoreEnable;

    public RecyclerViewUtil(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // Without a listener, not even onScrolled is passed on.
                if (listener == null) {
                    return;
                }
                listener.onScrolled(view, dx, dy);
                // This fires only on a downward scroll that has reached the end. Scroll steps at
                // the end can repeat it, so the owner turns it off until the next page arrives.
                if (loadMoreEnable && dy > 0 && !view.canScrollVertically(1)) {
                    listener.onLoadMore();
                }
            }
        });
    }

    public void setRecyclerViewLoadMoreListener(RecyclerViewLoadMoreListener listener) {
        this.listener = listener;
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
    }

    public interface RecyclerViewLoadMoreListener {
        void onLoadMore();

        void onScrolled(RecyclerView recyclerView, int dx, int dy);
    }
}
