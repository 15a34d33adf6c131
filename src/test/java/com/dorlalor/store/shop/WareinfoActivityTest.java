/*
 * Opens the product detail screen as a category row would, with a logged-in session. It checks
 * that each add or remove click changes the cart by the product's step of six and that the total
 * follows the price. Settling must open the order screen with isagainorder set to "0".
 */
package com.dorlalor.store.shop;

import static com.dorlalor.store.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dorlalor.store.R;
import com.dorlalor.store.activitys.OrderActivity;
import com.dorlalor.store.activitys.WareinfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WareinfoActivityTest extends ShopServerTest {

	@Test
	public void aProductGoesIntoTheCartByItsStepAndOutAgain() {
		logIn();
		// As a category row starts it.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WareinfoActivity.class).putExtra("wareID", "6906001");
		WareinfoActivity a = Robolectric.buildActivity(WareinfoActivity.class, intent).setup().get();
		// The details load from the server asynchronously, so the test waits before reading the
		// fields.
		waitUntil(() -> text(a.getWindow().getDecorView(), R.id.wareName).equals("农夫山泉饮用水550ml"));
		assertEquals("1.60", text(a.getWindow().getDecorView(), R.id.gonghuo));
		assertEquals("240", text(a.getWindow().getDecorView(), R.id.diankucun));

		a.findViewById(R.id.addcartimg).performClick();
		a.findViewById(R.id.addcartimg).performClick();
		// Two clicks at a step of six give twelve.
		assertEquals("12", app().getCartWareList().get(0).getWareCount());
		// The total is 12 × 1.60 = 19.20, the price shown in gonghuo.
		assertEquals("¥19.20", text(a.getWindow().getDecorView(), R.id.cartmoney));

		// Settling hands OrderActivity the "0" it reads (the caller sends no isagainorder).
		a.findViewById(R.id.gosettlement).performClick();
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(OrderActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("0", started.getStringExtra("isagainorder"));

		a.findViewById(R.id.discartimg).performClick();
		// Each remove click takes one step off: 12 becomes 6, and then 6 becomes 0, which removes
		// the line and shows the empty-cart text.
		assertEquals("6", app().getCartWareList().get(0).getWareCount());
		a.findViewById(R.id.discartimg).performClick();
		assertTrue(app().getCartWareList().isEmpty());
		assertEquals("购物车空空如也", text(a.getWindow().getDecorView(), R.id.cartmoney));
	}
}
