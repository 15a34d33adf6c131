/*
 * Stand-in for SmartRefreshLayout 1.x (a pull-to-refresh library that no registry serves): a small
 * working pull-to-refresh view with the members the app calls.
 *
 * It holds its content (the children given in the layout file). A finger dragged down at least
 * 60dp while the content is at its top runs the refresh listener; dragged up at least 60dp
 * while the content is at its bottom, the load-more listener. autoRefresh() and autoLoadMore() run
 * them directly. While one runs, nothing else starts until finishRefresh() or finishLoadMore().
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

	/** How far a finger must drag, in dp, to refresh or load more. */
	private static final int PULL_DP = 60;

	private boolean enableRefresh = true;
	private boolean enableLoadMore = true;
	private boolean noMoreData;
	private boolean refreshing;
	private boolean loading;
	private OnRefreshListener refreshListener;
	private OnLoadMoreListener loadMoreListener;

	private final int touchSlop;
	private final float pullDistance;
	private float downY;
	/** 1 while pulling down, -1 while pulling up, 0 otherwise. */
	private int dragging;

	public SmartRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		pullDistance = PULL_DP * getResources().getDisplayMetrics().density;
	}

	@Override
	public RefreshLayout setEnableRefresh(boolean enabled) {
		enableRefresh = enabled;
		return this;
	}

	@Override
	public RefreshLayout setEnableLoadMore(boolean enabled) {
		enableLoadMore = enabled;
		return this;
	}

	@Override
	public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
		return this;
	}

	@Override
	public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
		loadMoreListener = listener;
		return this;
	}

	@Override
	public RefreshLayout finishRefresh() {
		refreshing = false;
		return this;
	}

	@Override
	public RefreshLayout finishLoadMore() {
		loading = false;
		return this;
	}

	@Override
	public RefreshLayout finishLoadMoreWithNoMoreData() {
		loading = false;
		noMoreData = true;
		return this;
	}

	@Override
	public boolean autoRefresh() {
		if (!enableRefresh || refreshing || loading || refreshListener == null) {
			return false;
		}
		refreshing = true;
		noMoreData = false;
		refreshListener.onRefresh(this);
		return true;
	}

	@Override
	public boolean autoLoadMore() {
		if (!enableLoadMore || noMoreData || refreshing || loading || loadMoreListener == null) {
			return false;
		}
		loading = true;
		loadMoreListener.onLoadMore(this);
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			dragging = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (dragging == 0) {
				dragging = pullDirection(ev.getY() - downY);
			}
			break;
		default:
			break;
		}
		return dragging != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float dy = ev.getY() - downY;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			dragging = 0;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (dragging == 0) {
				dragging = pullDirection(dy);
			}
			if (dragging != 0) {
				// The content follows the finger at half speed, only in the pulled direction.
				offsetContent(dragging > 0 ? Math.max(dy, 0) / 2 : Math.min(dy, 0) / 2);
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (dragging > 0 && dy >= pullDistance) {
				autoRefresh();
			} else if (dragging < 0 && -dy >= pullDistance) {
				autoLoadMore();
			}
			// fall through
		case MotionEvent.ACTION_CANCEL:
			dragging = 0;
			offsetContent(0);
			return true;
		default:
			return true;
		}
	}

	/** The direction a drag of dy pulls the layout in, or 0 when it is no pull. */
	private int pullDirection(float dy) {
		if (Math.abs(dy) < touchSlop || refreshing || loading) {
			return 0;
		}
		if (dy > 0 && enableRefresh && !canScroll(this, -1)) {
			return 1;
		}
		if (dy < 0 && enableLoadMore && !noMoreData && !canScroll(this, 1)) {
			return -1;
		}
		return 0;
	}

	/** Whether the content, or any view inside it, can still scroll in direction dir. */
	private boolean canScroll(ViewGroup group, int dir) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child.canScrollVertically(dir)
					|| (child instanceof ViewGroup && canScroll((ViewGroup) child, dir))) {
				return true;
			}
		}
		return false;
	}

	private void offsetContent(float y) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setTranslationY(y);
		}
	}
}
