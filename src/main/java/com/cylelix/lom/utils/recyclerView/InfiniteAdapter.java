package com.cylelix.lom.utils.recyclerView;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list adapter that asks for more items when the list is scrolled near its end.<br/>
 * Subclasses give their items ({@link #getCount()}, {@link #getViewType(int)}, {@link #onCreateView(ViewGroup, int)}
 * and onBindViewHolder, calling this one) and the row shown at the end while more items load
 * ({@link #getLoadingViewHolder(ViewGroup)}).<br/>
 * While more items may come ({@link #setShouldLoadMore(boolean)}), binding one of the last
 * {@link #getVisibleThreshold()} items starts loading: the loading row is added and the listener asked for more
 * ({@link OnLoadMoreListener#onLoadMore()}); its owner calls {@link #moreDataLoaded(int, int)} once they are in.
 */
public abstract class InfiniteAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /** Asked for the next items */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /** View type of the loading row (the subclasses' types are other values) */
    public static final int VIEW_TYPE_LOADING = Integer.MAX_VALUE;

    private static final int DEFAULT_VISIBLE_THRESHOLD = 5;

    private boolean mIsLoading = false;
    private boolean mShouldLoadMore = true;
    private OnLoadMoreListener mOnLoadMoreListener;
    private RecyclerView mRecyclerView;

    /* To override -------------------------------------------------------------------------------*/

    public abstract VH getLoadingViewHolder(ViewGroup parent);

    /** Count of the items (the loading row aside) */
    public abstract int getCount();

    /** View type of the item at the position */
    public abstract int getViewType(int position);

    public abstract VH onCreateView(ViewGroup parent, int viewType);

    /** How many items before the end binding starts loading the next ones */
    public int getVisibleThreshold() {
        return DEFAULT_VISIBLE_THRESHOLD;
    }

    /* Loading -----------------------------------------------------------------------------------*/

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        mOnLoadMoreListener = onLoadMoreListener;
    }

    public boolean getShouldLoadMore() {
        return mShouldLoadMore;
    }

    /** Whether more items may come (false when the last page is in) */
    public void setShouldLoadMore(boolean shouldLoadMore) {
        mShouldLoadMore = shouldLoadMore;
        if (!shouldLoadMore && mIsLoading) {
            mIsLoading = false;
            // The loading row sat right after the items, at position getCount().
            notifyItemRemoved(getCount());
        }
    }

    /** Whether the next items are loading (the loading row shows) */
    public boolean isLoading() {
        return mIsLoading;
    }

    /**
     * The next items are in: the loading row goes away, the items (itemCount of them, from positionStart) show
     */
    public void moreDataLoaded(int positionStart, int itemCount) {
        if (mIsLoading) {
            mIsLoading = false;
            // Precondition: positionStart is the count before the new items, where the loading row
            // was. With 20 items and 10 new ones, moreDataLoaded(20, 10) removes the row at 20 and
            // inserts 20 to 29.
            notifyItemRemoved(positionStart);
        }
        if (itemCount > 0) {
            notifyItemRangeInserted(positionStart, itemCount);
        }
    }

    private void startLoading() {
        mIsLoading = true;
        // The flag is set first, so getItemCount already counts the row when it is notified.
        notifyItemInserted(getCount());
        if (mOnLoadMoreListener != null) {
            mOnLoadMoreListener.onLoadMore();
        }
    }

    /* RecyclerView.Adapter ----------------------------------------------------------------------*/

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // Once detached, loading starts at once from binding instead of being posted, and the view
        // isn't held.
        mRecyclerView = null;
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        // While loading, the loading row is one more row, always the last.
        return getCount() + (mIsLoading ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (mIsLoading && position == getCount()) {
            return VIEW_TYPE_LOADING;
        }
        return getViewType(position);
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_LOADING) {
            return getLoadingViewHolder(parent);
        }
        return onCreateView(parent, viewType);
    }

    /**
     * Starts loading the next items when the bound item is one of the last ones
     */
    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // Without a listener nothing could load, so no loading row is added.
        if (mIsLoading || !mShouldLoadMore || mOnLoadMoreListener == null) {
            return;
        }
        int count = getCount();
        // With 20 items and the threshold 5, binding positions 15 to 19 starts loading. An empty
        // list never starts it, and the loading row itself is excluded.
        if (count > 0 && position < count && position >= count - getVisibleThreshold()) {
            // the list can't change while it binds: the loading row is added right after
            if (mRecyclerView != null) {
                mRecyclerView.post(() -> {
                    // Checked again when the post runs: several bindings in the threshold post
                    // several runnables, and the last page may have come in meanwhile. Only the
                    // first starts loading.
                    if (!mIsLoading && mShouldLoadMore) {
                        startLoading();
                    }
                });
            } else {
                // Not attached, no layout runs, so the row can be added at once.
                startLoading();
            }
        }
    }
}
