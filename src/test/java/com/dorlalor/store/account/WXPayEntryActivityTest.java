/*
 * Exercises the pay screen opened with type, name and price extras. Before each test the server's
 * trade list is cleared, a fresh token is set as the application id, and the activity is built.
 * Each test then picks a pay channel and checks the trade the server recorded. The WeChat case
 * delivers the pay result back to the screen as a new intent and expects the failure toast, with
 * the trade still unpaid.
 */
package com.dorlalor.store.account;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.dorlalor.store.MyApplication;
import com.dorlalor.store.R;
import com.dorlalor.store.TestSupport;
import com.dorlalor.store.wxapi.WXPayEntryActivity;

import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import shopstub.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {
	private static ShopServer server;
	private ActivityController<WXPayEntryActivity> controller;

	@BeforeClass
	public static void startServer() {
		server = ShopServer.start(18080);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void openPayScreen() {
		// Trades live in the class-wide server, so clearing them makes get(0) below refer to this
		// test's own order.
		server.store().trades().clear();
		MyApplication.getInstance().setId(server.store().newToken("zhangsan"));
		Intent intent = new Intent().putExtra("type", "0").putExtra("name", "试用版").putExtra("price", "98");
		controller = Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup();
	}

	@Test
	public void alipayPlacesTheOrderAndEndsUnpaid() {
		controller.get().findViewById(R.id.layout_zfb).performClick();
		// The zfb flow ends in the failure toast here, and the trade is read only after that toast
		// appears.
		TestSupport.waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		Map<String, Object> trade = server.store().trades().get(0);
		assertEquals("98", trade.get("amount"));
		assertEquals("zfb", trade.get("channel"));
		assertEquals(false, trade.get("paid"));
	}

	@Test
	public void wechatPayResultReachesOnResp() {
		controller.get().findViewById(R.id.layout_wx).performClick();
		// The test waits until the wx trade exists, so the result intent below arrives after the
		// order has been placed.
		TestSupport.waitUntil(() -> !server.store().trades().isEmpty()
				&& "wx".equals(server.store().trades().get(0).get("channel")));
		// The result arrives through onNewIntent as two int extras, and the toast is checked
		// straight after, with no waiting.
		controller.newIntent(new Intent().putExtra("wx_resp_type", 5).putExtra("wx_resp_errCode", -2));
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertEquals(false, server.store().trades().get(0).get("paid"));
	}
}
