/*
 * Exercises keyword search: results fill the list, the keyword is saved as history, and a row's
 * cart button adds to the app cart and updates the total. A load-more past the last page only
 * shows a toast. The second test destroys the screen while a search is under way, and passes when
 * the late reply arrives without throwing.
 */
package com.dorlalor.store.shop;

import static com.dorlalor.store.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.EditText;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.dorlalor.store.R;
import com.dorlalor.store.activitys.SearchActivity;
import com.dorlalor.store.common.ByklVolley;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest extends ShopServerTest {

	@Test
	public void aKeywordFindsProductsThatGoIntoTheCart() {
		SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
		((EditText) a.findViewById(R.id.search_edit)).setText("油");
		a.findViewById(R.id.tv_search).performClick();
		ListView list = a.findViewById(R.id.forderList);
		// Results arrive from the server asynchronously, so the test waits until the stub's two
		// matches are in the list.
		waitUntil(() -> list.getAdapter().getCount() == 2);
		assertEquals("金龙鱼调和油5L", text(row(list, 0), R.id.goodsname));
		assertEquals("油", a.getSharedPreferences("data_file", Context.MODE_PRIVATE).getString("history", ""));

		row(list, 1).findViewById(R.id.addcartimg).performClick();
		assertEquals("6902002", app().getCartWareList().get(0).getWareID());
		assertEquals("¥35.50", text(a.getWindow().getDecorView(), R.id.cartmoney));

		((SmartRefreshLayout) a.findViewById(R.id.refreshLayout)).autoLoadMore();
		// The first page already held everything, so loading more only shows a no-more-products
		// toast and adds no rows.
		waitUntil(() -> "没有更多商品了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void leavingWhileASearchIsUnderWayIsQuiet() {
		ActivityController<SearchActivity> c = Robolectric.buildActivity(SearchActivity.class).setup();
		AtomicBoolean finished = new AtomicBoolean();
		// The listener is registered before the click so that the search request's completion is
		// seen, and the URL check ignores other requests on the queue.
		RequestQueue.RequestFinishedListener<Object> done = r -> {
			if (r.getUrl().contains("/product/searchProductListByKind")) finished.set(true);
		};
		RequestQueue queue = ByklVolley.getInstance(c.get()).getRequestQueue();
		queue.addRequestFinishedListener(done);
		((EditText) c.get().findViewById(R.id.search_edit)).setText("油");
		c.get().findViewById(R.id.tv_search).performClick();
		c.pause().stop().destroy();
		// The screen is already destroyed, so waiting here lets the reply be handled against a
		// dead screen inside this test.
		waitUntil(finished::get);
		queue.removeRequestFinishedListener(done);
	}
}
