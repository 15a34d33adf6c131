/*
 * Checks the launcher screen and its embedded home page against the ShopServer. It covers the four
 * tab labels, the category tab starting the category screen, the back-key hint, the view added by
 * the cart animation, and the home sections loaded from the server with their click targets.
 * nextStarted takes the oldest activity start from the application's queue. It is therefore called
 * once before each click, to drop starts queued during setup.
 */
package com.dorlalor.store.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TabWidget;
import android.widget.TextView;

import com.dorlalor.store.R;
import com.dorlalor.store.TestSupport;
import com.dorlalor.store.activitys.ClassificationActivity;
import com.dorlalor.store.activitys.KKHomeActivity;
import com.dorlalor.store.activitys.WareinfoActivity;
import com.dorlalor.store.kkui.KKIndexActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopstub.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	private static ShopServer server;

	@BeforeClass
	public static void startServer() {
		server = ShopServer.start(18080);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/**
	 * Removes and returns the oldest recorded activity start, or null when none is queued.
	 */
	private static Intent nextStarted() {
		Application app = RuntimeEnvironment.getApplication();
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void launcherShowsFourTabsAndCategoryTabOpensCategories() {
		KKHomeActivity home = Robolectric.buildActivity(KKHomeActivity.class).setup().get();
		TabWidget tabs = home.getTabHost().getTabWidget();

		assertEquals(4, tabs.getTabCount());
		String[] labels = { "首页", "分类", "订单", "我的" };
		for (int i = 0; i < 4; i++) {
			assertEquals(labels[i], ((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.textview)).getText().toString());
		}
		// Drops any start queued during setup, so the next read is the one caused by the tab
		// click.
		nextStarted();
		tabs.getChildTabViewAt(1).performClick();
		assertEquals(ClassificationActivity.class.getName(), nextStarted().getComponent().getClassName());

		// A single back press shows the exit hint toast instead of leaving.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());

		ViewGroup root = home.findViewById(R.id.rl_layout);
		int views = root.getChildCount();
		// The animation adds exactly one view to the root layout, so the count is compared with
		// the count taken before the call.
		home.animation_addcart(10, 20);
		assertEquals(views + 1, root.getChildCount());
	}

	@Test
	public void homePageShowsSectionsAndItemsOpenTheirScreens() {
		KKHomeActivity home = Robolectric.buildActivity(KKHomeActivity.class).setup().get();
		// The home page runs as a child activity of the tab host and is reached through its
		// LocalActivityManager.
		final KKIndexActivity index = (KKIndexActivity) home.getLocalActivityManager().getCurrentActivity();
		final ViewGroup grid = (ViewGroup) index.findViewById(R.id.contain_moregames);
		// The sections are filled asynchronously from the server, so the grid is polled until it
		// has children.
		TestSupport.waitUntil(() -> grid.getChildCount() > 0);

		assertEquals(8, grid.getChildCount());
		assertEquals(3, ((ViewGroup) index.findViewById(R.id.slideshowView)).getChildCount());
		assertEquals(3, ((ViewGroup) index.findViewById(R.id.contain_pinzhi)).getChildCount());
		index.indexlayoutchangeColorback();
		// After indexlayoutchangeColorback the root background is a ColorDrawable whose color is
		// 0, that is, fully transparent.
		assertEquals(0, ((ColorDrawable) index.findViewById(R.id.rl_layout).getBackground()).getColor());

		nextStarted();
		grid.getChildAt(0).performClick();
		Intent product = nextStarted();
		assertEquals(WareinfoActivity.class.getName(), product.getComponent().getClassName());
		// The first grid item passes its product id as the wareID string extra.
		assertEquals("6902001", product.getStringExtra("wareID"));

		index.findViewById(R.id.store2).performClick();
		Intent category = nextStarted();
		assertEquals(ClassificationActivity.class.getName(), category.getComponent().getClassName());
		// The store2 entry passes both category levels as string extras.
		assertEquals("05", category.getStringExtra("class_id_level1"));
		assertEquals("003", category.getStringExtra("class_id_level2"));
	}
}
