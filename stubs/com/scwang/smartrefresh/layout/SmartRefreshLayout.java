/*
 * Stand-in for SmartRefreshLayout 1.x (a pull-to-refresh library that no registry serves): a small
 * working pull-to-refresh view with the members the app calls.
 *
 * It holds its content (the children given in the layout file). A finger dragged down at least
 * 60dp while the content is at its top runs the refresh listener; dragged up at least 60dp
 * while the content is at its bottom, the load-more listener (the drag is standin.PullGesture).
 * autoLoadMore() runs it directly. While one runs, nothing else starts until finishRefresh() or
 * finishLoadMore().
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import standin.PullGesture;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

	private boolean enableRefresh = true;
	private boolean enableLoadMore = true;
	private boolean noMoreData;
	private boolean refreshing;
	private boolean loading;
	private OnRefreshListener refreshListener;
	private OnLoadMoreListener loadMoreListener;

	private final PullGesture gesture = new PullGesture(this) {
		@Override
		protected int direction(float dy) {
			if (refreshing || loading) {
				return 0;
			}
			if (dy > 0 && enableRefresh && !canScroll(SmartRefreshLayout.this, -1)) {
				return 1;
			}
			if (dy < 0 && enableLoadMore && !noMoreData && !canScroll(SmartRefreshLayout.this, 1)) {
				return -1;
			}
			return 0;
		}

		@Override
		protected void follow(float y) {
			for (int i = 0; i < getChildCount(); i++) {
				getChildAt(i).setTranslationY(y);
			}
		}

		@Override
		protected void pulled(int dir) {
			if (dir > 0) {
				autoRefresh();
			} else {
				autoLoadMore();
			}
		}
	};

	public SmartRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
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

	private void autoRefresh() {
		if (!enableRefresh || refreshing || loading || refreshListener == null) {
			return;
		}
		refreshing = true;
		noMoreData = false;
		refreshListener.onRefresh(this);
	}

	/** Starts a load-more as a pull up would: true when the load-more listener ran. */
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
		return gesture.intercept(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return gesture.touch(ev);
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
}
