// Stand-in for SmartRefreshLayout 1.x (pull-down-to-refresh around one content child, with a text header)
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final TextView header;
    private final int headerHeight;
    private final int touchSlop;
    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean dragging;
    private float downY;
    private float offset;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // No XML attributes are read, unlike SmartRefreshLayout's styleable options. The header is
        // always a plain 60dp text view, and there is no footer or load-more.
        headerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setTextColor(0xFF666666);
        addView(header, new LayoutParams(-1, headerHeight, Gravity.TOP));
        moveTo(0);
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
        return this;
    }

    /** Hides the refreshing header after delayed ms. */
    @Override
    public RefreshLayout finishRefresh(int delayed) {
        // Once the delay ends, the header snaps shut with no animation and no "finished" text. The
        // library animates the header closing.
        postDelayed(() -> {
            refreshing = false;
            moveTo(0);
        }, Math.max(0, delayed));
        return this;
    }

    /** Shows the refreshing header and calls the listener, as a completed pull does. */
    public boolean autoRefresh() {
        if (refreshing) return false;
        startRefresh();
        return true;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    private void startRefresh() {
        refreshing = true;
        moveTo(headerHeight);
        header.setText("正在刷新...");
        if (listener != null) listener.onRefresh(this);
    }

    private void moveTo(float y) {
        offset = y;
        header.setTranslationY(y - headerHeight);
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != header) getChildAt(i).setTranslationY(y);
        }
        if (!refreshing) header.setText(y >= headerHeight ? "释放立即刷新" : "下拉可以刷新");
    }

    private static boolean canScrollUp(View view) {
        if (view.getVisibility() != VISIBLE) return false;
        if (view.canScrollVertically(-1)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScrollUp(group.getChildAt(i))) return true;
            }
        }
        return false;
    }

    private boolean contentCanScrollUp() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != header && canScrollUp(getChildAt(i))) return true;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            dragging = ev.getY() - downY > touchSlop && !contentCanScrollUp();
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(Math.max(0, (ev.getY() - downY) / 2));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (offset >= headerHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) startRefresh();
                else moveTo(0);
                return true;
        }
        return false;
    }
}
