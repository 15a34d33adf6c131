package com.dorlalor.store.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.dorlalor.store.kkui.KKIndexActivity;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/**
 * The home page's pull-to-refresh scroll view. It tells the home page how far it has scrolled, so
 * the title bar darkens over the height of the carousel (width * 370 / 681).
 */
public class MyPullToRefreshScrollView extends PullToRefreshScrollView {

	public MyPullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		return new ScrollView(context, attrs) {
			@Override
			protected void onScrollChanged(int l, int t, int oldl, int oldt) {
				super.onScrollChanged(l, t, oldl, oldt);
				int max = getWidth() * 370 / 681;
				if (KKIndexActivity.instance != null && max > 0) {
					KKIndexActivity.instance.indexlayoutchangeColor(t, max);
				}
			}
		};
	}
}
