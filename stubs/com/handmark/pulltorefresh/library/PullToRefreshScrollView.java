/*
 * Stand-in for the handmark Android-PullToRefresh library (not served by any registry): small
 * working pull-to-refresh views with the members the app calls. See PullToRefreshBase.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that refreshes when pulled. A subclass may make its own ScrollView in
 * createRefreshableView.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		return new ScrollView(context, attrs);
	}
}
