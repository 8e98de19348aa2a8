// Stand-in for BaseRecyclerViewAdapterHelper 2.x (adapter inflating one layout per item, with header, empty view, clicks and load-more footer)
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int ITEM = 0, HEADER = 0x111, LOADING = 0x222, EMPTY = 0x555;
    private static final int STATUS_DEFAULT = 1, STATUS_LOADING = 2, STATUS_END = 4;

    protected Context mContext;
    private final int mLayoutResId;
    private List<T> mData;
    private LinearLayout mHeaderLayout;
    private FrameLayout mEmptyLayout;
    private View mEmptyView;
    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;
    private RequestLoadMoreListener mLoadMoreListener;
    private RecyclerView mRecyclerView;
    private boolean mLoadMoreEnable;
    private int mLoadMoreStatus = STATUS_DEFAULT;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLoadMoreEnable = mLoadMoreListener != null;
        mLoadMoreStatus = STATUS_DEFAULT;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        mData.addAll(newData);
        notifyDataSetChanged();
    }

    public void addData(int position, T data) {
        mData.add(position, data);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        mData.remove(position);
        notifyDataSetChanged();
    }

    public int addHeaderView(View header) {
        if (mHeaderLayout == null) {
            mHeaderLayout = new LinearLayout(header.getContext());
            mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
            mHeaderLayout.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        }
        mHeaderLayout.addView(header);
        notifyDataSetChanged();
        return mHeaderLayout.getChildCount() - 1;
    }

    public void setEmptyView(View emptyView) {
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            mEmptyLayout.setLayoutParams(new RecyclerView.LayoutParams(-1, -1));
        }
        mEmptyLayout.removeAllViews();
        mEmptyLayout.addView(emptyView);
        mEmptyView = emptyView;
        notifyDataSetChanged();
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        mLoadMoreListener = listener;
        mLoadMoreEnable = true;
        mLoadMoreStatus = STATUS_DEFAULT;
        if (recyclerView != null) mRecyclerView = recyclerView;
    }

    /** The current page arrived: the footer may ask for the next one when it is shown again. */
    public void loadMoreComplete() {
        if (loadMoreCount() == 0) return;
        mLoadMoreStatus = STATUS_DEFAULT;
        notifyItemChanged(headerCount() + mData.size());
    }

    /** No more pages: the footer shows "no more" until setNewData. */
    public void loadMoreEnd() {
        if (loadMoreCount() == 0) return;
        mLoadMoreStatus = STATUS_END;
        notifyItemChanged(headerCount() + mData.size());
    }

    public void disableLoadMoreIfNotFullPage() {
        // With no RecyclerView attached or given, this only turns load-more off and never turns it
        // back on; BRVAH's no-argument form throws when no RecyclerView has been bound.
        disableLoadMoreIfNotFullPage(mRecyclerView);
    }

    /** Turns load-more off, and back on once laid out if the rows fill the list. */
    public void disableLoadMoreIfNotFullPage(final RecyclerView recyclerView) {
        mLoadMoreEnable = false;
        notifyDataSetChanged();
        if (recyclerView == null || mLoadMoreListener == null) return;
        recyclerView.postDelayed(() -> {
            if (isFullPage(recyclerView)) {
                mLoadMoreEnable = true;
                notifyDataSetChanged();
            }
        }, 50);
    }

    private boolean isFullPage(RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        int count = getItemCount();
        if (manager instanceof LinearLayoutManager) {
            LinearLayoutManager lm = (LinearLayoutManager) manager;
            return lm.findLastCompletelyVisibleItemPosition() + 1 != count || lm.findFirstCompletelyVisibleItemPosition() != 0;
        }
        if (manager instanceof StaggeredGridLayoutManager) {
            int last = -1;
            for (int p : ((StaggeredGridLayoutManager) manager).findLastCompletelyVisibleItemPositions(null)) last = Math.max(last, p);
            return last + 1 != count;
        }
        return false;
    }

    private boolean showEmpty() {
        return mEmptyView != null && mData.isEmpty();
    }

    private int headerCount() {
        return mHeaderLayout != null && mHeaderLayout.getChildCount() > 0 ? 1 : 0;
    }

    private int loadMoreCount() {
        return mLoadMoreListener != null && mLoadMoreEnable && !mData.isEmpty() ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return showEmpty() ? 1 : headerCount() + mData.size() + loadMoreCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (showEmpty()) return EMPTY;
        if (position < headerCount()) return HEADER;
        return position - headerCount() < mData.size() ? ITEM : LOADING;
    }

    private boolean isSpecial(int viewType) {
        return viewType != ITEM;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        mContext = recyclerView.getContext();
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        spanFullWidth(parent);
        View view;
        if (viewType == HEADER) {
            view = detach(mHeaderLayout);
        } else if (viewType == EMPTY) {
            view = detach(mEmptyLayout);
        } else if (viewType == LOADING) {
            // The footer here is plain text with no progress indicator, unlike BRVAH, whose
            // default load-more view shows a progress spinner while loading.
            TextView footer = new TextView(mContext);
            int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
            footer.setPadding(pad, pad, pad, pad);
            footer.setGravity(Gravity.CENTER);
            footer.setTextColor(0xFF999999);
            footer.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
            view = footer;
        } else {
            view = LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false);
        }
        final K holder = (K) new BaseViewHolder(view);
        holder.adapter = this;
        if (viewType == ITEM) {
            view.setOnClickListener(v -> {
                int position = holder.getLayoutPosition() - headerCount();
                if (mOnItemClickListener != null && position >= 0 && position < mData.size()) {
                    mOnItemClickListener.onItemClick(this, v, position);
                }
            });
        }
        return holder;
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        return view;
    }

    /** Header, empty view and footer take a whole row in grid layouts. */
    private void spanFullWidth(ViewGroup parent) {
        if (!(parent instanceof RecyclerView)) return;
        RecyclerView.LayoutManager manager = ((RecyclerView) parent).getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup old = grid.getSpanSizeLookup();
            if (old instanceof FullSpanLookup) return;
            grid.setSpanSizeLookup(new FullSpanLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isSpecial(getItemViewType(position)) ? grid.getSpanCount() : old.getSpanSize(position - headerCount());
                }
            });
        }
    }

    private abstract static class FullSpanLookup extends GridLayoutManager.SpanSizeLookup {
    }

    @Override
    public void onViewAttachedToWindow(K holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams && isSpecial(holder.getItemViewType())) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == ITEM) {
            convert(holder, mData.get(position - headerCount()));
        } else if (viewType == LOADING) {
            if (mLoadMoreStatus == STATUS_DEFAULT) {
                mLoadMoreStatus = STATUS_LOADING;
                Runnable request = () -> {
                    if (mLoadMoreListener != null) mLoadMoreListener.onLoadMoreRequested();
                };
                if (mRecyclerView != null) mRecyclerView.post(request);
                else request.run();
            }
            ((TextView) holder.itemView).setText(mLoadMoreStatus == STATUS_END ? "没有更多数据了" : "正在加载...");
        }
    }

    void onChildClick(View view, int layoutPosition) {
        int position = layoutPosition - headerCount();
        if (mOnItemChildClickListener != null && position >= 0 && position < mData.size()) {
            mOnItemChildClickListener.onItemChildClick(this, view, position);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
