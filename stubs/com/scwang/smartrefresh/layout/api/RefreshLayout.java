/*
 * Stand-in for SmartRefreshLayout 1.x (a pull-to-refresh library that no registry serves): a small
 * working pull-to-refresh view with the members the app calls. See SmartRefreshLayout.
 */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/** A layout that refreshes its content when pulled down and loads more when pulled up. */
public interface RefreshLayout {

	RefreshLayout setEnableRefresh(boolean enabled);

	RefreshLayout setEnableLoadMore(boolean enabled);

	RefreshLayout setOnRefreshListener(OnRefreshListener listener);

	RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

	/** Ends a refresh; the layout can refresh or load again. */
	RefreshLayout finishRefresh();

	/** Ends a load-more; the layout can refresh or load again. */
	RefreshLayout finishLoadMore();

	/** Ends a load-more and loads no more until the next refresh. */
	RefreshLayout finishLoadMoreWithNoMoreData();
}
