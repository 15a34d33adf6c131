/*
 * Tests the shop's category screen against the stub server of the inherited base class. The screen
 * chooses its listing from intent extras for the level 1, level 2 and brand levels, and with no
 * extras it shows best sellers. It fills a pull-to-refresh grid page by page. The tests watch the
 * grid adapter's count, the level 2 and brand rows, the cart footer, Volley's finished requests
 * and the no-network view. Where a case needs it, a test changes the stub's product table or stops
 * the server, and then puts it back.
 */
package com.dorlalor.store.shop;

import static com.dorlalor.store.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.dorlalor.store.R;
import com.dorlalor.store.activitys.ClassificationActivity;
import com.dorlalor.store.activitys.LoginActivity;
import com.dorlalor.store.common.ByklVolley;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import shopstub.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class ClassificationActivityTest extends ShopServerTest {

	@Test
	public void theCategoryTabListsBestSellersAndPagesOnPullUp() {
		// The main screen's category tab starts it with no extras: the first row, best sellers.
		ClassificationActivity a = Robolectric.buildActivity(ClassificationActivity.class).setup().get();
		PullToRefreshGridView warelist = a.findViewById(R.id.warelist);
		GridView grid = warelist.getRefreshableView();
		// The adapter is set only once data arrives, so it is null-checked before its count is
		// read; the first page holds ten products.
		waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 10);
		assertEquals("农夫山泉饮用水550ml", text(row(grid, 0), R.id.goodsname));

		// setRefreshing asks for the next page, and four more products take the count from 10 to
		// 14.
		warelist.setRefreshing();
		waitUntil(() -> grid.getAdapter().getCount() == 14);
	}

	@Test
	public void aStoreButtonsCategoryAddsToTheCartAndSettlesThroughLogin() {
		// As the home page's store button "05"/"003" starts it.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassificationActivity.class)
				.putExtra("class_id_level1", "05").putExtra("class_id_level2", "003");
		ClassificationActivity a = Robolectric.buildActivity(ClassificationActivity.class, intent).setup().get();
		GridView grid = ((PullToRefreshGridView) a.findViewById(R.id.warelist)).getRefreshableView();
		// The products and the brand row load on their own, so the wait covers both before either
		// is checked.
		waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1
				&& ((ViewGroup) a.findViewById(R.id.threelevelayout)).getChildCount() == 1);
		assertEquals(5, ((ViewGroup) a.findViewById(R.id.twolevelayout)).getChildCount());
		assertEquals("德芙", text(a.findViewById(R.id.threelevelayout), R.id.classification_title));

		row(grid, 0).findViewById(R.id.addcartimg).performClick();
		assertEquals("2", app().getCartWareList().get(0).getWareCount());
		assertEquals("2", text(a.findViewById(android.R.id.content), R.id.number_textview_classification));
		assertEquals("¥22.00", text(a.findViewById(android.R.id.content), R.id.cartmoney));

		// This test calls no logIn, and settling starts LoginActivity instead of an order.
		a.findViewById(R.id.gosettlement).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aNewListingOrLeavingDropsTheListingUnderWay() {
		ActivityController<ClassificationActivity> c = Robolectric.buildActivity(ClassificationActivity.class).setup();
		GridView grid = ((PullToRefreshGridView) c.get().findViewById(R.id.warelist)).getRefreshableView();
		waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 10);
		AtomicInteger finished = new AtomicInteger();
		// The listings of the category rows go to /product/topSell, so this counts each listing
		// request the screen makes.
		RequestQueue.RequestFinishedListener<Object> counter = r -> {
			if (r.getUrl().contains("/product/topSell")) finished.incrementAndGet();
		};
		RequestQueue queue = ByklVolley.getInstance(c.get()).getRequestQueue();
		// The listener is added after the first page has loaded, so that page's request is not
		// counted.
		queue.addRequestFinishedListener(counter);
		// New goods (4), then at once goods on offer (10 on the first page): only the second stays.
		ListView levels = c.get().findViewById(R.id.catergory_listview);
		levels.performItemClick(null, 1, 1);
		levels.performItemClick(null, 2, 2);
		// Both requests have to finish, and the grid then holds the ten of the second listing, so
		// the first reply was not applied.
		waitUntil(() -> finished.get() == 2);
		assertEquals(10, grid.getAdapter().getCount());

		levels.performItemClick(null, 1, 1);
		// The screen is destroyed while this third listing is under way, and the test waits until
		// Volley reports it finished.
		c.pause().stop().destroy();
		waitUntil(() -> finished.get() == 3);
		// The queue comes from ByklVolley.getInstance, so the listener is removed to stop it
		// counting after this test.
		queue.removeRequestFinishedListener(counter);
	}

	@Test
	public void theBrandFollowsTheLevel2() {
		// A rice of the oil's brand, so that brand is listed under both level 2s of 粮油调味.
		Map<String, Object> rice = new HashMap<>(server.store().product("6902011"));
		rice.put("productNo", "6902012");
		rice.put("productName", "金龙鱼东北大米5kg");
		rice.put("prodBrand", "金龙鱼");
		List<Map<String, Object>> products = server.store().table("products");
		products.add(rice);
		// The finally block removes the added rice even if a wait fails, so the table does not
		// keep it for later tests.
		try {
			// A brand that this level 2 does not list: its products show unfiltered.
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassificationActivity.class)
					.putExtra("class_id_level1", "02").putExtra("class_id_level2", "001").putExtra("class_id_level3", "五常");
			ClassificationActivity a = Robolectric.buildActivity(ClassificationActivity.class, intent).setup().get();
			GridView grid = ((PullToRefreshGridView) a.findViewById(R.id.warelist)).getRefreshableView();
			ViewGroup level2 = a.findViewById(R.id.twolevelayout), brands = a.findViewById(R.id.threelevelayout);
			// Two products and two brand rows show, which is the level 2 listing with no brand
			// filter.
			waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2 && brands.getChildCount() == 2);

			brands.getChildAt(0).performClick();
			// Picking the first brand narrows the grid to that brand's single product.
			waitUntil(() -> grid.getAdapter().getCount() == 1);
			assertEquals("金龙鱼调和油5L", text(row(grid, 0), R.id.goodsname));
			// The next level 2 lists all its goods, not only those of the brand picked before.
			level2.getChildAt(1).performClick();
			waitUntil(() -> grid.getAdapter().getCount() == 2 && brands.getChildCount() == 2
					&& "五常".equals(text(brands.getChildAt(0), R.id.classification_title)));
		} finally {
			products.remove(rice);
		}
	}

	@Test
	public void withoutTheServerTheRetryViewShowsAndReloads() {
		server.stop();
		// The screen is built while the server is down, so its first listing fails.
		ClassificationActivity a = Robolectric.buildActivity(ClassificationActivity.class).setup().get();
		waitUntil(() -> a.findViewById(R.id.layout_nonework).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, a.findViewById(R.id.loadimg).getVisibility());

		// The field is reassigned so it refers to the running server from here on.
		server = ShopServer.start(18080);
		a.findViewById(R.id.renetworkbtn).performClick();
		GridView grid = ((PullToRefreshGridView) a.findViewById(R.id.warelist)).getRefreshableView();
		// The retry loads the first page of ten again, and the no-network view is hidden.
		waitUntil(() -> grid.getAdapter().getCount() == 10);
		assertEquals(View.GONE, a.findViewById(R.id.layout_nonework).getVisibility());
	}
}
