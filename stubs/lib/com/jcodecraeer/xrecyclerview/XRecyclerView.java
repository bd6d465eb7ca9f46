// Stand-in for XRecyclerView (library not served): only the members this app calls.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A RecyclerView with pull-to-refresh and load-more. Dragging down at the top by more than
 * about 60dp and letting go calls onRefresh; reaching the last item (by scrolling, or by a drag
 * upwards when nothing is left to scroll) calls onLoadMore, unless loading or no-more. A footer
 * row after the items shows the loading or no-more text. No progress animation, no arrow.
 */
public class XRecyclerView extends RecyclerView {
    private static final int FOOTER_TYPE = Integer.MIN_VALUE + 7;

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private LoadingListener loadingListener;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noMore;
    private String loadingText = "Loading...";
    private String noMoreText = "No more";
    private Adapter<ViewHolder> inner;
    private TextView footer;
    private float downY;
    private boolean downAtTop;

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Accepted and ignored: the app always enables it, so refresh is always on here. */
    public void setPullRefreshEnabled(boolean enabled) {
    }

    /** Accepted and ignored: the app always enables it, so load-more is always on here. */
    public void setLoadingMoreEnabled(boolean enabled) {
    }

    /** Accepted and ignored: this stand-in draws no progress animation. */
    public void setRefreshProgressStyle(int style) {
    }

    /** Accepted and ignored: this stand-in draws no progress animation. */
    public void setLoadingMoreProgressStyle(int style) {
    }

    /** Accepted and ignored: this stand-in has no refresh header arrow. */
    public void setArrowImageView(int resId) {
    }

    public void setFootViewText(String loading, String noMore) {
        loadingText = loading;
        noMoreText = noMore;
        updateFooter();
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingMore = false;
        updateFooter();
    }

    /** Ends the refresh and the load-more states. */
    public void refreshComplete() {
        refreshing = false;
        loadingMore = false;
        updateFooter();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setAdapter(Adapter adapter) {
        inner = adapter;
        super.setAdapter(adapter == null ? null : new FooterAdapter());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downAtTop = !canScrollVertically(-1);
                break;
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - downY;
                float threshold = 60 * getResources().getDisplayMetrics().density;
                if (dy > threshold && downAtTop && !canScrollVertically(-1)) {
                    startRefresh();
                } else if (-dy > threshold / 3 && !canScrollVertically(1)) {
                    checkLoadMore();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy > 0) {
            checkLoadMore();
        }
    }

    private void startRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        noMore = false;
        updateFooter();
        loadingListener.onRefresh();
    }

    private void checkLoadMore() {
        if (loadingMore || noMore || refreshing || inner == null || inner.getItemCount() == 0) {
            return;
        }
        LayoutManager lm = getLayoutManager();
        if (!(lm instanceof LinearLayoutManager)
                || ((LinearLayoutManager) lm).findLastVisibleItemPosition() < inner.getItemCount() - 1) {
            return;
        }
        loadingMore = true;
        updateFooter();
        loadingListener.onLoadMore();
    }

    private void updateFooter() {
        if (footer == null) {
            return;
        }
        boolean show = loadingMore || noMore;
        footer.setText(noMore ? noMoreText : loadingText);
        footer.setVisibility(show ? View.VISIBLE : View.GONE);
        ViewGroup.LayoutParams lp = footer.getLayoutParams();
        int height = show ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
        if (lp != null && lp.height != height) {
            lp.height = height;
            footer.setLayoutParams(lp);
        }
    }

    /** Wraps the app's adapter and adds the footer row at the end. */
    private class FooterAdapter extends Adapter<ViewHolder> {
        FooterAdapter() {
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start, count);
                }

                @Override
                public void onItemRangeChanged(int start, int count, Object payload) {
                    notifyItemRangeChanged(start, count, payload);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start, count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start, count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == inner.getItemCount() ? FOOTER_TYPE : inner.getItemViewType(position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType != FOOTER_TYPE) {
                return inner.onCreateViewHolder(parent, viewType);
            }
            footer = new TextView(parent.getContext());
            footer.setGravity(Gravity.CENTER);
            footer.setTextColor(Color.GRAY);
            int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
            footer.setPadding(pad, pad, pad, pad);
            footer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
            updateFooter();
            return new ViewHolder(footer) {
            };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (holder.getItemViewType() != FOOTER_TYPE) {
                inner.onBindViewHolder(holder, position);
            } else {
                footer = (TextView) holder.itemView;
                updateFooter();
            }
        }

        @Override
        public void onViewRecycled(ViewHolder holder) {
            if (holder.getItemViewType() != FOOTER_TYPE) {
                inner.onViewRecycled(holder);
            }
        }
    }
}
