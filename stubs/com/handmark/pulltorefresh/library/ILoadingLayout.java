/*
 * Stand-in for the handmark Android-PullToRefresh library (not served by any registry): small
 * working pull-to-refresh views with the members the app calls. See PullToRefreshBase.
 */
package com.handmark.pulltorefresh.library;

/** The indicator a PullToRefreshBase shows while it refreshes. */
public interface ILoadingLayout {

	/** A second line under the indicator's text, such as the time of the last update. */
	void setLastUpdatedLabel(CharSequence label);
}
