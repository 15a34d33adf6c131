/*
 * Stand-in for the handmark Android-PullToRefresh library (not served by any registry): small
 * working pull-to-refresh views with the members the app calls.
 *
 * The view holds a refreshable view (a GridView, a ScrollView...) that a subclass creates in
 * createRefreshableView. A finger dragged down at least 60dp while that view is at its top
 * (Mode.PULL_FROM_START), or up while it is at its bottom (Mode.PULL_FROM_END), starts a refresh
 * (the drag is standin.PullGesture):
 * the indicator shows and the listener runs. setRefreshing() starts one from code, in the mode's
 * direction. onRefreshComplete() ends it.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import standin.PullGesture;

public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

	/** The directions the view may be pulled in. */
	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END
	}

	/** Told of a refresh in either direction. */
	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/** Told of a refresh, with its direction. */
	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	private final TextView indicator;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> listener;
	private OnRefreshListener2<T> listener2;
	private boolean refreshing;
	private CharSequence startLabel;
	private CharSequence endLabel;

	private final PullGesture gesture = new PullGesture(this) {
		@Override
		protected int direction(float dy) {
			if (refreshing) {
				return 0;
			}
			if (dy > 0 && mode == Mode.PULL_FROM_START && !refreshableView.canScrollVertically(-1)) {
				return 1;
			}
			if (dy < 0 && mode == Mode.PULL_FROM_END && !refreshableView.canScrollVertically(1)) {
				return -1;
			}
			return 0;
		}

		@Override
		protected void follow(float y) {
			refreshableView.setTranslationY(y);
		}

		@Override
		protected void pulled(int dir) {
			if (!refreshing) {
				startRefresh(dir > 0);
			}
		}
	};

	/**
	 * Creates the refreshable view through createRefreshableView, which runs before the subclass's
	 * own fields are set.
	 */
	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		refreshableView = createRefreshableView(context, attrs);
		if (refreshableView.getId() == getId()) {
			// It was made from this view's attributes: the id belongs to this view alone.
			refreshableView.setId(View.NO_ID);
		}
		super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		indicator = new TextView(context);
		indicator.setGravity(Gravity.CENTER);
		indicator.setPadding(0, 16, 0, 16);
		indicator.setBackgroundColor(0xFFEEEEEE);
		indicator.setTextColor(0xFF333333);
		indicator.setVisibility(View.GONE);
		super.addView(indicator, -1, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
	}

	/** Makes the view that is refreshed; attrs are this view's own attributes. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public T getRefreshableView() {
		return refreshableView;
	}

	/** Children given in a layout file go into the refreshable view. */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		((ViewGroup) refreshableView).addView(child, index, params);
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.listener = listener;
		this.listener2 = null;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.listener2 = listener;
		this.listener = null;
	}

	/** The indicator at the start, the end, or both, for the label of the last update. */
	public ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
		return new ILoadingLayout() {
			@Override
			public void setLastUpdatedLabel(CharSequence label) {
				if (includeStart) {
					startLabel = label;
				}
				if (includeEnd) {
					endLabel = label;
				}
			}
		};
	}

	/** Starts a refresh in the mode's direction, as a pull would. Nothing when disabled or busy. */
	public void setRefreshing() {
		if (mode != Mode.DISABLED && !refreshing) {
			startRefresh(mode == Mode.PULL_FROM_START);
		}
	}

	public void onRefreshComplete() {
		refreshing = false;
		indicator.setVisibility(View.GONE);
	}

	private void startRefresh(boolean fromStart) {
		refreshing = true;
		CharSequence label = fromStart ? startLabel : endLabel;
		indicator.setText(label == null ? "正在加载..." : "正在加载...\n" + label);
		((LayoutParams) indicator.getLayoutParams()).gravity = fromStart ? Gravity.TOP : Gravity.BOTTOM;
		indicator.setVisibility(View.VISIBLE);
		if (listener != null) {
			listener.onRefresh(this);
		} else if (listener2 != null) {
			if (fromStart) {
				listener2.onPullDownToRefresh(this);
			} else {
				listener2.onPullUpToRefresh(this);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return gesture.intercept(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return gesture.touch(ev);
	}
}
