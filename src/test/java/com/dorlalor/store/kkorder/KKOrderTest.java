/*
 * Covers the kk order list, the points mall with its exchange, and the help web page, with the
 * PostingWebView shadow installed so a web view's loaded URL can be read. Before each test,
 * zhangsan is logged in with a new token and CNY as the currency. The order list is paged through
 * the refresh layout and an order is cancelled from its row. A pull-down refresh with a token the
 * server does not know then empties the list. The exchange test reads the server's points before
 * and after each pay-password attempt.
 */
package com.dorlalor.store.kkorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlalor.store.MyApplication;
import com.dorlalor.store.R;
import com.dorlalor.store.TestSupport;
import com.dorlalor.store.activitys.KKXieyiDialogWebViewActivity;
import com.dorlalor.store.kkshop.PostingWebView;
import com.dorlalor.store.kkui.KKOrderListActivity;
import com.dorlalor.store.kkui.KKScoreGoodInfoActivity;
import com.dorlalor.store.kkui.KKScoreGoodSubmitActivity;
import com.dorlalor.store.kkui.KKScoreGoodsActivity;
import com.dorlalor.store.model.Order;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

import shopstub.ShopServer;

/** The kk order list, the points mall with its goods detail and exchange, and the help page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostingWebView.class)
public class KKOrderTest {

	private static ShopServer server;

	@BeforeClass
	public static void startServer() {
		server = ShopServer.start(18080);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Logged in as zhangsan, as the login screen leaves it: the token and the chosen currency. */
	@Before
	public void logIn() {
		MyApplication.getInstance().setId(server.store().newToken("zhangsan"));
		MyApplication.getInstance().setMoneyStyle("CNY");
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Counts the server's kk orders whose user_name matches, across the orders of all users.
	 */
	private static int orders(String user) {
		int n = 0;
		for (Map<String, Object> o : server.store().kkOrders()) {
			n += user.equals(o.get("user_name")) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void orderListPagesOnAndACancelChangesTheOrder() {
		KKOrderListActivity activity = Robolectric.buildActivity(KKOrderListActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.list);
		// The first page holds four orders. autoLoadMore asks for the rest, and the test waits
		// until every order of the user is listed.
		TestSupport.waitUntil(() -> list.getAdapter().getCount() == 4);
		((SmartRefreshLayout) activity.findViewById(R.id.refreshLayout)).autoLoadMore();
		int all = orders("zhangsan");
		TestSupport.waitUntil(() -> list.getAdapter().getCount() == all);

		int unpaid = all - 1; // the oldest order, listed last, is the unpaid one
		// Row views are built straight from the adapter, so their texts and buttons can be read
		// without any layout pass.
		Order order = (Order) list.getAdapter().getItem(unpaid);
		View row = list.getAdapter().getView(unpaid, null, list);
		assertEquals("订单号：" + order.getOrderCode(), text(row, R.id.order_sn));
		assertEquals("待付款", text(row, R.id.status));
		// An unpaid order's row hides btn_sure.
		assertEquals(View.GONE, row.findViewById(R.id.btn_sure).getVisibility());
		row.findViewById(R.id.btn_cancel).performClick();
		// After the cancel the list reloads its first page of four orders.
		TestSupport.waitUntil(() -> list.getAdapter().getCount() == 4);
		Object status = null;
		// Scans every server order for the cancelled order's order_sn and keeps that order's
		// status.
		for (Map<String, Object> o : server.store().kkOrders()) {
			status = o.get("order_sn").equals(order.getOrderCode()) ? o.get("order_status") : status;
		}
		assertEquals("已取消", status);

		// A pull to refresh once the session is gone (code 202) leaves no stale rows behind.
		MyApplication.getInstance().setId("expired");
		View refresh = activity.findViewById(R.id.refreshLayout);
		// A down, move and up gesture on the refresh layout, from y 10 to y 300 at x 10, which is
		// what starts a pull-to-refresh here.
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 300 }, { MotionEvent.ACTION_UP, 300 } }) {
			refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 10, e[1], 0));
		}
		TestSupport.waitUntil(() -> list.getCount() == 0);
	}

	@Test
	public void pointsMallListsGoodsAndARowOpensItsDetail() {
		KKScoreGoodsActivity mall = Robolectric.buildActivity(KKScoreGoodsActivity.class, new Intent()
				.putExtra("url", MyApplication.getInstance().getString(R.string.address_base_kk) + "exchange.php?cat_id=0")).setup().get();
		ListView list = mall.findViewById(R.id.list);
		// The mall lists four goods, and the first row's price reads 800 followed by the points
		// label.
		TestSupport.waitUntil(() -> list.getAdapter().getCount() == 4);
		assertEquals("800积分", text(list.getAdapter().getView(0, null, list), R.id.price));

		list.performItemClick(null, 0, 0);
		Intent detail = shadowOf(mall).getNextStartedActivity();
		// Clicking row 0 starts the detail screen with goodid 501.
		assertEquals("501", detail.getStringExtra("goodid"));
		KKScoreGoodInfoActivity info = Robolectric.buildActivity(KKScoreGoodInfoActivity.class, detail).setup().get();
		// The goods data arrives asynchronously, so the test polls until the name is shown.
		TestSupport.waitUntil(() -> text(info.getWindow().getDecorView(), R.id.goodName).equals("晴雨折叠伞"));
		assertEquals("需要消耗：800积分", text(info.getWindow().getDecorView(), R.id.exchange_integral));
	}

	@Test
	public void exchangeTakesThePointsWithTheRightPayPasswordOnly() {
		KKScoreGoodInfoActivity info = Robolectric.buildActivity(KKScoreGoodInfoActivity.class,
				new Intent().putExtra("goodid", "501")).setup().get();
		ViewGroup chips = info.findViewById(R.id.rl_attr_type1);
		// The test waits for both spec chips to load and then picks the second one.
		TestSupport.waitUntil(() -> chips.getChildCount() == 2);
		chips.getChildAt(1).performClick();
		((EditText) ((ViewGroup) info.findViewById(R.id.rl_attr_type3)).getChildAt(0).findViewById(R.id.msg)).setText("13800138001");
		info.findViewById(R.id.submit).performClick();
		Intent next = shadowOf(info).getNextStartedActivity();
		// The chosen chip reaches the submit screen as spec id 5012, and the field reaches it as
		// one labelled line.
		assertEquals(Arrays.asList("5012"), next.getStringArrayListExtra("list_spec"));
		assertEquals(Arrays.asList("收货人手机：13800138001"), next.getStringArrayListExtra("list_spec1"));

		KKScoreGoodSubmitActivity submit = Robolectric.buildActivity(KKScoreGoodSubmitActivity.class, next).setup().get();
		assertEquals(2, ((ViewGroup) submit.findViewById(R.id.ly_msg)).getChildCount());
		((EditText) submit.findViewById(R.id.et_pwd)).setText("654321");
		submit.findViewById(R.id.submit).performClick();
		// A wrong pay password leaves the balance at its starting 3000 points.
		TestSupport.waitUntil(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(3000, server.store().points("zhangsan"));

		((EditText) submit.findViewById(R.id.et_pwd)).setText("123456");
		submit.findViewById(R.id.submit).performClick();
		TestSupport.waitUntil(() -> submit.isFinishing());
		assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
		// The right password takes 800 points, so 3000 - 800 = 2200. The new order is the last one
		// in the server's list.
		assertEquals(2200, server.store().points("zhangsan"));
		Map<String, Object> order = server.store().kkOrders().get(server.store().kkOrders().size() - 1);
		// The order's goods text joins the chip's label and the filled field, separated by a
		// full-width semicolon.
		assertTrue(order.get("goods").toString().contains("颜色：酒红；收货人手机：13800138001"));
	}

	@Test
	public void helpPageLoadsItsPageAndClosesByItsButton() {
		Activity help = Robolectric.buildActivity(KKXieyiDialogWebViewActivity.class).setup().get();
		// The shadow of the web view records the last URL it loaded.
		PostingWebView page = Shadow.extract(help.findViewById(R.id.webview));
		// With no url extra, the help page loads the url_help resource.
		assertEquals(help.getString(R.string.url_help), page.getLastLoadedUrl());
		help.findViewById(R.id.back).performClick();
		assertTrue(help.isFinishing());

		String url = help.getString(R.string.address_base_kk) + "goodsfr2.php?id=1";
		Activity given = Robolectric.buildActivity(KKXieyiDialogWebViewActivity.class,
				new Intent().putExtra("url", url)).setup().get();
		page = Shadow.extract(given.findViewById(R.id.webview));
		// Given a url extra, the page loads that URL instead.
		assertEquals(url, page.getLastLoadedUrl());
	}
}
