/*
 * Drives the scan-to-buy screen against the stub shop server. An unknown code only shows a
 * not-found toast and leaves the cart empty. A known code adds one line to the app's cart and
 * opens the cart screen, tagged as coming from scan-buy.
 */
package com.dorlalor.store.shop;

import static com.dorlalor.store.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.dorlalor.store.R;
import com.dorlalor.store.activitys.CartNewActivity;
import com.dorlalor.store.activitys.ScanBuyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScanBuyActivityTest extends ShopServerTest {

	@Test
	public void aScannedCodeGoesIntoTheCartAndTheCartOpens() {
		ScanBuyActivity a = Robolectric.buildActivity(ScanBuyActivity.class).setup().get();
		EditText code = a.findViewById(R.id.scan_code);
		code.setText("123");
		a.findViewById(R.id.scan_ok).performClick();
		// The lookup answers asynchronously, so the test waits for the toast instead of asserting
		// right after the click.
		waitUntil(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(app().getCartWareList().isEmpty());

		code.setText("6906001");
		a.findViewById(R.id.scan_ok).performClick();
		waitUntil(() -> app().getCartWareList().size() == 1);
		// The count starts at the product's step, six here, and not at one.
		assertEquals("6", app().getCartWareList().get(0).getWareCount());
		assertEquals("http://127.0.0.1:18080/pic/ware/6906001.png", app().getCartWareList().get(0).getCapacity_description());
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(CartNewActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("scanbuy", started.getStringExtra("from"));
	}
}
