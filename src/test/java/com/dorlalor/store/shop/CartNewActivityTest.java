/*
 * Tests the cart screen after the inherited helpers log in and put two lines in the app's cart:
 * six bottles of water at 2.00 and one bag of crisps at 7.50. A plus click takes the water from 6
 * to 12, and a minus click takes it from 6 to 0, which drops the line. The totals in the footer
 * follow the cart, and the screen finishes once the cart is empty, whether it was cleared all at
 * once or line by line.
 */
package com.dorlalor.store.shop;

import static com.dorlalor.store.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorlalor.store.R;
import com.dorlalor.store.activitys.CartNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CartNewActivityTest extends ShopServerTest {

	/**
	 * Fills the cart before the screen is built, so the screen's first layout already shows both
	 * lines.
	 */
	private CartNewActivity openCart() {
		logIn();
		addToCart("6906001", "农夫山泉饮用水550ml", "2.00", "6", "http://127.0.0.1:18080/pic/ware/6906001.png");
		addToCart("6905041", "乐事原味薯片", "7.50", "1", "http://127.0.0.1:18080/pic/ware/6905041.png");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CartNewActivity.class).putExtra("from", "wareinfo");
		return Robolectric.buildActivity(CartNewActivity.class, intent).setup().get();
	}

	/**
	 * Row views sit directly under alllayout in cart order, so index 0 is the water until its line
	 * is removed.
	 */
	private static View line(CartNewActivity a, int index) {
		return ((ViewGroup) a.findViewById(R.id.alllayout)).getChildAt(index);
	}

	@Test
	public void aCountGoesUpByItsStepAndTheCartClears() {
		CartNewActivity a = openCart();
		assertEquals(2, ((ViewGroup) a.findViewById(R.id.alllayout)).getChildCount());
		// The row's picture is the one the adding screen stored.
		ImageView picture = line(a, 0).findViewById(R.id.cartitemimg);
		waitUntil(() -> picture.getDrawable() != null);

		line(a, 0).findViewById(R.id.cart_addcount_btn).performClick();
		// One plus click takes the water from 6 to 12; the footer then shows 12 + 1 = 13 items and
		// 12 × 2.00 + 7.50 = ¥31.50.
		assertEquals("12", app().getCartWareList().get(0).getWareCount());
		assertEquals("13", text(a.getWindow().getDecorView(), R.id.number_textview_classification));
		assertEquals("¥31.50", text(a.getWindow().getDecorView(), R.id.commodity_price));

		a.findViewById(R.id.deleteall).performClick();
		assertTrue(app().getCartWareList().isEmpty());
		assertTrue(a.isFinishing());
	}

	@Test
	public void aLineTakenToZeroLeavesTheCart() {
		CartNewActivity a = openCart();
		// One minus click takes the water from 6 to 0, which removes its line, so the crisps move
		// to index 0.
		line(a, 0).findViewById(R.id.cart_discount_btn).performClick();
		assertEquals(1, app().getCartWareList().size());
		assertEquals("6905041", app().getCartWareList().get(0).getWareID());
		assertEquals(1, ((ViewGroup) a.findViewById(R.id.alllayout)).getChildCount());

		line(a, 0).findViewById(R.id.cart_discount_btn).performClick();
		// The crisps go from 1 to 0, which empties the cart, and the screen finishes.
		assertTrue(app().getCartWareList().isEmpty());
		assertTrue(a.isFinishing());
	}
}
