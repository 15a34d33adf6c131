/*
 * Hosts the app's four-tab bottom navigation, with each tab running an embedded activity, and
 * offers helpers that other screens reach through the static instance: switching tabs by tag,
 * dimming the window, overriding the transition and a fly-to-cart animation. onCreate first sets
 * up the status bar. initView then builds the tab labels, tab host and views, and only after that
 * is an update listener registered that switches tabs. Tab tags are the localized label strings,
 * so a tag passed to setTabByTag must match one of bottomMenuTexts exactly. The static tabHost and
 * cartCountTextView are filled in initView, so the public helpers work only after onCreate has
 * run.
 */
package com.dorlalor.store.activitys;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnticipateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlalor.store.R;
import com.dorlalor.store.interfaces.ListenerManager;
import com.dorlalor.store.interfaces.UpdateUIListener;
import com.dorlalor.store.kkui.KKIndexActivity;

import java.util.ArrayList;

public class KKHomeActivity extends TabActivity {

	private LayoutInflater layoutInflater;
	/**
	 * Drawable selectors for the four tabs, in the same order as bottomMenuTexts and the intent
	 * list in initView.
	 */
	private int[] bottomMenuImages = { R.drawable.home_tab_main_selector,
			R.drawable.home_tab_category_selector,
			R.drawable.home_tab_order_selector,
			R.drawable.home_tab_personal_selector };
	/**
	 * Filled from string resources in initView. The same strings serve as the visible labels and
	 * as the TabHost tags, so the tags change with the device language.
	 */
	public static String[] bottomMenuTexts;
	/**
	 * Set to the most recently created instance in onCreate and never cleared here.
	 */
	public static KKHomeActivity instance = null;
	private static TabHost tabHost;

	// 退出时的时间
	private long exitTime = 0;
	private int cartCount = 0;
	/**
	 * Points at the label of tab index 1 once setTabItemView has run; animation_addcart uses its
	 * screen position as the target.
	 */
	private TextView cartCountTextView;

	private ImageView icon_cart;
	private RelativeLayout rl_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBarFullTransparent();
		setContentView(R.layout.activity_home);

		layoutInflater = LayoutInflater.from(this);
		instance = this;

		initView();

		// Registered after initView so that setTabByTag finds tabHost already built. Cart count
		// updates are ignored here.
		ListenerManager.addUpdateUIListener(new UpdateUIListener() {

			@Override
			public void updateHomeActivity(String tag) {
				setTabByTag(tag);

			}

			@Override
			public void updateCartCount(int count) {

			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * On API 21 and up, the layout extends under a fully transparent status bar. On API 19 and 20
	 * the translucent status and navigation flags are used instead, and older versions keep the
	 * default bars.
	 */
	private void setStatusBarFullTransparent() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 21表示5.0
			// Transparent status bar
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 19表示4.4
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

				getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			}
		}

	}

	@SuppressLint("InflateParams")
	private View setTabItemView(int index) {

		View view;
		// Index 1 gets the layout with a number badge, and its label view is kept in
		// cartCountTextView.
		if (1 == index) {// 设置有数字的，的数字显示

			view = layoutInflater.inflate(R.layout.tab_item_view_with_number,
					null);
			((ImageView) view.findViewById(R.id.imageview))
					.setImageResource(bottomMenuImages[index]);
			((TextView) view.findViewById(R.id.textview))
					.setText(bottomMenuTexts[index]);
			cartCountTextView = (TextView) view.findViewById(R.id.textview);

		} else {
			view = layoutInflater.inflate(R.layout.tab_item_view, null);
			((ImageView) view.findViewById(R.id.imageview))
					.setImageResource(bottomMenuImages[index]);
			((TextView) view.findViewById(R.id.textview))
					.setText(bottomMenuTexts[index]);
		}

		return view;
	}

	private void initView() {
		// The order of these labels must match bottomMenuImages and the intent list below, because
		// all three are indexed by the same loop counter.
		bottomMenuTexts = new String[] {
				getResources().getString(R.string.home_menu_text_main),
				getResources().getString(R.string.home_menu_text_category),
				getResources().getString(R.string.home_menu_text_order),
				getResources().getString(R.string.home_menu_text_more) };
		tabHost = getTabHost();
		Intent intent1 = new Intent(this, KKIndexActivity.class);// 首页
		// This is the content for index 1. A tap on its indicator doesn't select it (see the click
		// handler below), so this content is reached through calls such as setTabByTag rather than
		// a tap.
		Intent intent2 = new Intent(this, MyActivity.class);
		Intent intent3 = new Intent(this, ForderActivity.class);
		Intent intent4 = new Intent(this, MyActivity.class);// 我的（配置）
		ArrayList<Intent> list = new ArrayList<Intent>();
		list.add(intent1);
		list.add(intent2);
		list.add(intent3);
		list.add(intent4);
		for (int i = 0; i < list.size(); i++) {

			TabHost.TabSpec tabSpec = tabHost.newTabSpec(bottomMenuTexts[i])
					.setIndicator(setTabItemView(i));
			tabHost.addTab(tabSpec.setContent(list.get(i)));
			// The indicator view becomes child i of the tab widget only once addTab has run, so
			// the background is set afterwards.
			tabHost.getTabWidget().getChildAt(i)
					.setBackgroundResource(R.drawable.home_tab_background_selector);
		}
		tabHost.setCurrentTabByTag(bottomMenuTexts[0]);
		// 第二个页签的点击在此被拦截，跳转到分类页面
		tabHost.getTabWidget().getChildAt(1).setOnClickListener(new View.OnClickListener() {

			// Replacing the indicator's own click handler keeps a tap from selecting this tab; the
			// tap opens ClassificationActivity on top instead.
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(KKHomeActivity.this.getApplicationContext(), ClassificationActivity.class);
				startActivity(intent);

			}
		});

		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// Hides the soft keyboard of whichever view has focus, so the keyboard doesn't
				// stay open over the newly shown tab.
				InputMethodManager m = (InputMethodManager) KKHomeActivity.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				View focus = getCurrentFocus();
				if (focus != null) {
					m.hideSoftInputFromWindow(focus.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}

				if (tabId.equals(bottomMenuTexts[0])) {
					tabHost.setCurrentTabByTag(bottomMenuTexts[0]);
				} else if (tabId.equals(bottomMenuTexts[1])) {
					tabHost.setCurrentTabByTag(bottomMenuTexts[1]);
				} else if (tabId.equals(bottomMenuTexts[2])) {
					tabHost.setCurrentTabByTag(bottomMenuTexts[2]);
				} else if (tabId.equals(bottomMenuTexts[3])) {
					tabHost.setCurrentTabByTag(bottomMenuTexts[3]);
				}
			}
		});
		icon_cart = (ImageView) findViewById(R.id.icon_cart);

		rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);

	}

	/**
	 * 提供外部切换的方法
	 * 
	 * @param tag
	 */
	public void setTabByTag(String tag) {
		// The tag must equal one of bottomMenuTexts; TabHost does nothing for a tag it has no tab
		// for.
		tabHost.setCurrentTabByTag(tag);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		getLocalActivityManager().getCurrentActivity();
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("xxx" + requestCode + "/" + requestCode + "/");
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				// exitTime starts at 0, so the first press always shows the hint. Example: a press
				// at 10000 ms stores 10000. A second press at 11500 ms is 1500 ms later, which is
				// not over 2000, so the activity finishes and the process exits.
				if ((System.currentTimeMillis() - exitTime) > 2000) {
					Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.press_again_to_exit),
							Toast.LENGTH_SHORT).show();
					exitTime = System.currentTimeMillis();
				} else {
					finish();
					System.exit(0);
				}
				// Only the back key's down event is consumed here; its up event and all other keys
				// go to the default handling.
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	// # popwindow变暗
	public void showPopwindowShadow() {
		// Dims the whole window to half opacity behind a popup. hidePopwindowShadow restores full
		// opacity, so the two calls should come in pairs.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.5f;
		getWindow().setAttributes(lp);
	}

	public void hidePopwindowShadow() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 1f;
		getWindow().setAttributes(lp);
	}

	/**
	 * 重写退出跳转动画
	 */
	public void homeoverridePendingTransition() {
		overridePendingTransition(R.anim.cart_anim_fadein,
				R.anim.cart_anim_fadeout);
	}

	// ###############################################
	public void freshCount() {

	}

	/**
	 * Needs cartCountTextView, so it can run only after initView. left and top are the start
	 * position of a temporary circle image added to rl_layout.
	 */
	public void animation_addcart(int left, int top) {
		int[] endLocation = new int[2];
		// 获取终点控件位置
		cartCountTextView.getLocationOnScreen(endLocation);
		ImageView anim_addcart = (ImageView) findViewById(R.id.ani_addcart);
		final ImageView img = new ImageView(getApplicationContext());
		img.setImageResource(R.drawable.textview_circle);// 设置img的图片

		img.setX(left);
		img.setY(top);

		// The circle takes the current size of the ani_addcart view from the layout.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(anim_addcart.getWidth(), anim_addcart.getHeight());
		img.setLayoutParams(params);
		rl_layout.addView(img);

		ObjectAnimator x = ObjectAnimator.ofFloat(img, "x", endLocation[0]);
		// The image ends just above the target label. With the label at screen y 1800 and 40 px
		// tall, it flies to y 1760. AnticipateInterpolator with tension 1 makes it dip back
		// briefly before moving.
		ObjectAnimator y = ObjectAnimator.ofFloat(img, "y", endLocation[1]
				- cartCountTextView.getHeight());
		y.setInterpolator(new AnticipateInterpolator(1.f));
		AnimatorSet queue = new AnimatorSet();
		queue.setDuration(500);
		queue.playTogether(x, y);
		queue.start();
		// The temporary image is removed from rl_layout when the 500 ms animation ends, so
		// repeated calls don't leave extra views behind.
		queue.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				rl_layout.removeView(img);
			}

		});
	}

}
