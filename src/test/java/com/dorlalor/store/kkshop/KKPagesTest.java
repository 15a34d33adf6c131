/*
 * Drives two kk shop screens under Robolectric against a stub shop server that is started on port
 * 18080 before the tests and stopped after them. The category screen is opened with a url extra
 * and polled until its list fills from the server. A row is then clicked to check which goods
 * screen it starts. The web view screen is opened twice, once with type post and once without. The
 * PostingWebView shadow named in the Config records whether each page used postUrl or loadUrl.
 */
package com.dorlalor.store.kkshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlalor.store.MyApplication;
import com.dorlalor.store.R;
import com.dorlalor.store.TestSupport;
import com.dorlalor.store.kkui.KKClassificationActivity;
import com.dorlalor.store.kkui.KKGoodInfoActivity;
import com.dorlalor.store.kkui.KKUrlWebViewActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import shopstub.ShopServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostingWebView.class)
public class KKPagesTest {

	private static ShopServer server;

	@BeforeClass
	public static void startServer() {
		server = ShopServer.start(18080);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Test
	public void categoryListsItsGoods() {
		String url = MyApplication.getInstance().getString(R.string.address_base_kk) + "category.php?id=1";
		KKClassificationActivity activity = Robolectric.buildActivity(KKClassificationActivity.class,
				new Intent().putExtra("url", url)).setup().get();
		final ListView list = activity.findViewById(R.id.list);
		// The adapter fills from the server reply after setup, so the count is polled, not read at
		// once; category 1 in the stub gives four rows.
		TestSupport.waitUntil(() -> list.getAdapter().getCount() == 4);
		assertEquals("茶叶", ((TextView) activity.findViewById(R.id.title_searchresult)).getText().toString());

		// Position 1 is the second row, and the stub gives it the goods id 102.
		list.performItemClick(null, 1, 0);
		Intent goods = shadowOf(activity).getNextStartedActivity();
		assertEquals(KKGoodInfoActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals("102", goods.getStringExtra("goodid"));
	}

	@Test
	public void postPagePostsTheTokenAndAPlainPageLoads() {
		// The token and currency set here must appear in the posted body: tok1 and USD are part of
		// the expected data string below.
		MyApplication.getInstance().setId("tok1");
		MyApplication.getInstance().setMoneyStyle("USD");
		String url = MyApplication.getInstance().getString(R.string.address_base_kk) + "userfr.php?act=growth_fund";
		KKUrlWebViewActivity post = Robolectric.buildActivity(KKUrlWebViewActivity.class, new Intent()
				.putExtra("url", url).putExtra("type", "post").putExtra("title", "成长基金")).setup().get();
		PostingWebView page = Shadow.extract(post.findViewById(R.id.webview));
		assertEquals(url, page.postedUrl);
		assertEquals("app_user_token=tok1&currency=USD&vesion_number=" + post.getString(R.string.version_number) + "&app_type=2", page.postedData);
		// A post-type page makes no loadUrl call as well, so the shadow's last loaded URL stays
		// null.
		assertNull(page.getLastLoadedUrl());
		assertEquals("成长基金", ((TextView) post.findViewById(R.id.title)).getText().toString());

		KKUrlWebViewActivity plain = Robolectric.buildActivity(KKUrlWebViewActivity.class, new Intent()
				.putExtra("url", "http://127.0.0.1:18080/app/helprun.html").putExtra("title", "站内咨询")).setup().get();
		PostingWebView loaded = Shadow.extract(plain.findViewById(R.id.webview));
		// Without a type extra the page is loaded by URL, so nothing is posted.
		assertEquals("http://127.0.0.1:18080/app/helprun.html", loaded.getLastLoadedUrl());
		assertNull(loaded.postedUrl);
	}
}
