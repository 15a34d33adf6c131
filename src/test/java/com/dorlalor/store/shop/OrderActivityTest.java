/*
 * Tests the order screen opened on a cart holding the same oil twice, added through the inherited
 * helpers, and reads what the stub server stored for the submitted order. The total is parsed from
 * the screen's all field. The submit helper confirms through the dialog, waits for the app's cart
 * to empty and returns the newest order in the stub. One case lowers the product's stock on the
 * server to check that a refused order keeps the screen open and the cart unchanged.
 */
package com.dorlalor.store.shop;

import static com.dorlalor.store.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.dorlalor.store.R;
import com.dorlalor.store.activitys.OrderActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest extends ShopServerTest {

	/** Checkout of a cart holding two bottles of oil, as the cart's settle button opens it. */
	private OrderActivity checkout() {
		logIn();
		// The same product is added twice, and the submitted order lists it as one line with count
		// 2.
		for (int i = 0; i < 2; i++) {
			addToCart("6902001", "金龙鱼调和油5L", "69.90", "1", "http://127.0.0.1:18080/pic/ware/6902001.png");
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class).putExtra("isagainorder", "0");
		OrderActivity a = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
		// total returns 0 until the priced text arrives, so this waits for the server's price.
		waitUntil(() -> total(a) > 0);
		return a;
	}

	private static double total(OrderActivity a) {
		String all = text(a.getWindow().getDecorView(), R.id.all);
		// The prefix is three characters long, so substring(3) leaves only the number: 总计¥50.00
		// would give 50.0.
		return all.startsWith("总计¥") ? Double.parseDouble(all.substring(3)) : 0;
	}

	/** Submits in the confirmation dialog and returns the order the server made. */
	private static Map<String, Object> submit(OrderActivity a) {
		// The order count before the submit is the index the new order will take in the stub's
		// list.
		int orders = server.store().orders().size();
		a.findViewById(R.id.commitBtn).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.getWindow().findViewById(R.id.tv_confirm_delete).performClick();
		// An empty cart shows that the server accepted the order.
		waitUntil(() -> app().getCartWareList().isEmpty());
		assertTrue(a.isFinishing());
		return server.store().orders().get(orders);
	}

	@Test
	public void theCartIsSettledAndSubmittedAsAnOrder() {
		OrderActivity a = checkout();
		assertEquals("¥124.00", text(a.getWindow().getDecorView(), R.id.paymoney));
		assertEquals("¥124.00", text(a.getWindow().getDecorView(), R.id.paymoney2));
		waitUntil(() -> text(a.getWindow().getDecorView(), R.id.address).equals("上海市徐汇区漕溪北路88号公司前台"));
		double shown = total(a);

		Map<String, Object> order = submit(a);
		assertEquals("zhangsan", order.get("user_name"));
		assertEquals("上海市徐汇区漕溪北路88号公司前台", order.get("address"));
		assertEquals("13800138001", order.get("tel_no"));
		assertEquals("0", order.get("is_sendself"));
		List<?> lines = (List<?>) order.get("lines");
		assertEquals("6902001", ((Map<?, ?>) lines.get(0)).get("productNo"));
		assertEquals(2, ((Map<?, ?>) lines.get(0)).get("count"));
		// The stored total must equal the total shown on screen, formatted with two decimals.
		assertEquals(String.format("%.2f", shown), order.get("total"));
	}

	@Test
	public void usingPointsTakesTheirValueOffTheTotal() {
		OrderActivity a = checkout();
		double without = total(a);
		// Thirty points are available, and checking the box takes exactly 30 off the total.
		assertEquals("(可用兔币:30.0)", text(a.getWindow().getDecorView(), R.id.allintegral));

		a.findViewById(R.id.check).performClick();
		waitUntil(() -> total(a) != without);
		assertEquals(without - 30, total(a), 0.001);
		String shown = String.format("%.2f", total(a));

		// Picked up at the store, and charged what the screen showed.
		a.findViewById(R.id.tv_sendself_small).performClick();
		Map<String, Object> order = submit(a);
		assertEquals(shown, order.get("total"));
		assertEquals("1", order.get("is_sendself"));
	}

	@Test
	public void aRefusedOrderSaysWhyAndStays() {
		OrderActivity a = checkout();
		Map<String, Object> oil = server.store().product("6902001");
		// put returns the old stock, which is kept so the finally block can restore it; a stock of
		// 1 is below the 2 bottles in the order.
		Object stock = oil.put("invCount", 1);
		try {
			a.findViewById(R.id.commitBtn).performClick();
			ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.tv_confirm_delete).performClick();
			waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		} finally {
			oil.put("invCount", stock);
		}
		assertEquals("金龙鱼调和油5L 库存不足", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		// The cart keeps its one line, because it is emptied only when an order succeeds.
		assertEquals(1, app().getCartWareList().size());
	}
}
