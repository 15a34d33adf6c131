/*
 * Part of the pull-to-refresh stand-ins in stubs/ (SmartRefreshLayout 1.x and handmark's
 * PullToRefresh, libraries that no registry serves): the drag that both views read. A finger
 * dragged at least 60dp, in a direction the view allows, pulls it; meanwhile the content follows
 * the finger at half speed.
 */
package standin;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public abstract class PullGesture {

	/** How far a finger must drag, in dp, to pull. */
	private static final int PULL_DP = 60;

	private final int touchSlop;
	private final float pullDistance;
	private float downY;
	/** 1 while pulling down, -1 while pulling up, 0 otherwise. */
	private int dragging;

	protected PullGesture(View view) {
		touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
		pullDistance = PULL_DP * view.getResources().getDisplayMetrics().density;
	}

	/** The direction a drag of dy may pull the view in (1 down, -1 up), or 0 when none. */
	protected abstract int direction(float dy);

	/** Moves the content by y, following the finger. */
	protected abstract void follow(float y);

	/** A pull in direction dir went far enough. */
	protected abstract void pulled(int dir);

	/** The view's onInterceptTouchEvent: true once a pull has begun. */
	public boolean intercept(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			dragging = 0;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			begin(ev.getY() - downY);
		}
		return dragging != 0;
	}

	/** The view's onTouchEvent. */
	public boolean touch(MotionEvent ev) {
		float dy = ev.getY() - downY;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			intercept(ev);
			return true;
		case MotionEvent.ACTION_MOVE:
			begin(dy);
			if (dragging != 0) {
				follow(dragging > 0 ? Math.max(dy, 0) / 2 : Math.min(dy, 0) / 2);
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (dragging != 0 && dy * dragging >= pullDistance) {
				pulled(dragging);
			}
			// fall through
		case MotionEvent.ACTION_CANCEL:
			dragging = 0;
			follow(0);
			return true;
		default:
			return true;
		}
	}

	private void begin(float dy) {
		if (dragging == 0 && Math.abs(dy) >= touchSlop) {
			dragging = direction(dy);
		}
	}
}
