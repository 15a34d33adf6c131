/*
 * Shows one full-size image at a time by making it the only visible child, and advances on a
 * repeating task posted to the view's own message queue. initImg rebuilds the slides and starts
 * playback; initWebUrls supplies link entries matched to slides by position, and a tap hands the
 * entry's type and parameter to the home activity.
 */
package com.dorlalor.store.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dorlalor.store.MyApplication;
import com.dorlalor.store.common.ByklVolley;
import com.dorlalor.store.kkui.KKIndexActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The home page's carousel: one picture at a time, turned every few seconds while it plays. A tapped
 * slide opens what its type and parameter say, as the page's other items do.
 */
public class SlideShowView extends FrameLayout {

	private static final long TURN_MILLIS = 4000;

	private final List<ImageView> slides = new ArrayList<ImageView>();
	private List<Map<String, String>> webUrls = new ArrayList<Map<String, String>>();
	private int current = 0;
	private boolean playing = false;

	private final Runnable turn = new Runnable() {
		@Override
		public void run() {
			// Wraps around: with three slides, current 2 gives (2 + 1) % 3 = 0; the task then
			// reposts itself, so it keeps running until stopPlay removes it.
			show((current + 1) % slides.size());
			postDelayed(this, TURN_MILLIS);
		}
	};

	public SlideShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initImg(List<String> imageUrls) {
		// Stops the old timer first, since a turn against the emptied list would compute a modulo
		// by zero.
		stopPlay();
		removeAllViews();
		slides.clear();
		for (String url : imageUrls) {
			ImageView image = new ImageView(getContext());
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			MyApplication.getInstance().loadBitmaps(image, url, ByklVolley.getInstance(getContext()).getRequestQueue());
			final int index = slides.size();
			image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					open(index);
				}
			});
			addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			slides.add(image);
		}
		show(0);
		startPlay();
	}

	public void initWebUrls(List<Map<String, String>> webUrls) {
		this.webUrls = webUrls;
	}

	public void startPlay() {
		// The flag keeps a second call from posting a second timer, and one slide or none never
		// plays.
		if (!playing && slides.size() > 1) {
			playing = true;
			postDelayed(turn, TURN_MILLIS);
		}
	}

	public void stopPlay() {
		playing = false;
		removeCallbacks(turn);
	}

	private void show(int index) {
		current = index;
		for (int i = 0; i < slides.size(); i++) {
			slides.get(i).setVisibility(i == index ? VISIBLE : GONE);
		}
	}

	private void open(int index) {
		if (index < webUrls.size() && KKIndexActivity.instance != null) {
			Map<String, String> item = webUrls.get(index);
			KKIndexActivity.instance.clickType(item.get("type"), item.get("trans_param"));
		}
	}
}
