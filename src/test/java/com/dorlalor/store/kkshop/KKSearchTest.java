/*
 * Exercises the kk search screen and its results screen against the stub shop server, with a fresh
 * server token for zhangsan and the CNY currency set before each test. The search screen fills a
 * FlowLayout with hot words from the server. Clicking a chip starts the results screen with a
 * keywords extra, and on resume the history chips show the words searched. The results screen
 * pages through SmartRefreshLayout's load-more, and a keyword with no match shows the no-data
 * view. Started activities are read from the Robolectric shadow's queue.
 */
package com.dorlalor.store.kkshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlalor.store.MyApplication;
import com.dorlalor.store.R;
import com.dorlalor.store.TestSupport;
import com.dorlalor.store.kkui.FlowLayout;
import com.dorlalor.store.kkui.KKClassificationActivity;
import com.dorlalor.store.kkui.KKGoodInfoActivity;
import com.dorlalor.store.kkui.KKSearchGoodActivity;
import com.dorlalor.store.kkui.KKSearchGoodResultActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import shopstub.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class KKSearchTest {

	private static ShopServer server;

	@BeforeClass
	public static void startServer() {
		server = ShopServer.start(18080);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void login() {
		// Each test gets a new token from the stub store, so the tests do not share a session
		// token.
		MyApplication.getInstance().setId(server.store().newToken("zhangsan"));
		MyApplication.getInstance().setMoneyStyle("CNY");
	}

	@Test
	public void hotWordsShowAndAHistoryChipSearches() {
		ActivityController<KKSearchGoodActivity> controller = Robolectric.buildActivity(KKSearchGoodActivity.class).setup();
		KKSearchGoodActivity activity = controller.get();
		final FlowLayout hot = activity.findViewById(R.id.rl_hot);
		TestSupport.waitUntil(() -> hot.getChildCount() > 0);
		assertEquals("龙井", ((TextView) hot.getChildAt(0)).getText().toString());
		// No search has run yet, so the history block starts hidden.
		assertEquals(View.GONE, activity.findViewById(R.id.layout_history).getVisibility());

		hot.getChildAt(0).performClick();
		Intent result = shadowOf(activity).getNextStartedActivity();
		assertEquals(KKSearchGoodResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals("龙井", result.getStringExtra("keywords"));

		// Back from the results: the history now holds the word, and its chip searches again.
		controller.pause().resume();
		FlowLayout history = activity.findViewById(R.id.rl_history);
		// The single click on the hot word leaves exactly one history entry.
		assertEquals(1, history.getChildCount());
		history.getChildAt(0).performClick();
		assertEquals("龙井", shadowOf(activity).getNextStartedActivity().getStringExtra("keywords"));

		// A category tag opens that category's goods.
		FlowLayout tags = activity.findViewById(R.id.rl_keywords_tag_list);
		tags.getChildAt(0).performClick();
		Intent category = shadowOf(activity).getNextStartedActivity();
		assertEquals(KKClassificationActivity.class.getName(), category.getComponent().getClassName());
		// Only the end of the URL is checked, since its front comes from the app's base address.
		assertTrue(category.getStringExtra("url").endsWith("mobile/fr/category.php?id=11"));

		activity.findViewById(R.id.clearhistory).performClick();
		// Clearing the history hides the whole block again, as before any search.
		assertEquals(View.GONE, activity.findViewById(R.id.layout_history).getVisibility());
	}

	@Test
	public void resultsPageOnAndOpenTheGoods() {
		Intent intent = new Intent().putExtra("keywords", "茶");
		KKSearchGoodResultActivity activity = Robolectric.buildActivity(KKSearchGoodResultActivity.class, intent).setup().get();
		final ListView list = activity.findViewById(R.id.list);
		TestSupport.waitUntil(() -> list.getAdapter().getCount() == 4);

		SmartRefreshLayout refresh = activity.findViewById(R.id.refreshLayout);
		// autoLoadMore returns true when it starts a load; the stub then adds one item, taking the
		// count from 4 to 5, and a second call returns false.
		assertTrue(refresh.autoLoadMore());
		TestSupport.waitUntil(() -> list.getAdapter().getCount() == 5);
		assertFalse(refresh.autoLoadMore());

		// Position 0 is the first result, which has the id 101 in the stub.
		list.performItemClick(null, 0, 0);
		Intent goods = shadowOf(activity).getNextStartedActivity();
		assertEquals(KKGoodInfoActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals("101", goods.getStringExtra("goodid"));
	}

	@Test
	public void noMatchShowsTheEmptyPicture() {
		Intent intent = new Intent().putExtra("keywords", "没有这种商品");
		final KKSearchGoodResultActivity activity = Robolectric.buildActivity(KKSearchGoodResultActivity.class, intent).setup().get();
		// The keyword matches none of the stub's products, so the test only waits for the no-data
		// picture to become visible.
		TestSupport.waitUntil(() -> activity.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
	}
}
