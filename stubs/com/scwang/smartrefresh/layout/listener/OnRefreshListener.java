/*
 * Stand-in for SmartRefreshLayout 1.x (a pull-to-refresh library that no registry serves): a small
 * working pull-to-refresh view with the members the app calls. See SmartRefreshLayout.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Told when the layout is pulled down far enough to refresh. */
public interface OnRefreshListener {
	void onRefresh(RefreshLayout refreshLayout);
}
