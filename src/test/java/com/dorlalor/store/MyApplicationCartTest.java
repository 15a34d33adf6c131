/*
 * Drives MyApplication's cart counting through the calls the product rows use. addCartCount grows
 * a line or creates one, disCartCount takes a step off and drops a line that reaches zero, and
 * setWareCell shows or hides a row's count and minus button. Each test checks the app's cart list
 * after the calls.
 */
package com.dorlalor.store;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlalor.store.request.CartWareItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The cart counting rules of MyApplication, as the product rows' + and - buttons use them. */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationCartTest {

	private MyApplication app;
	private ArrayList<CartWareItem> cart;

	@Before
	public void setUp() {
		app = MyApplication.getInstance();
		cart = app.getCartWareList();
	}

	/** A line as the rows build it: one divideUnit of the goods. */
	private static CartWareItem line(String id, String second, String count) {
		CartWareItem item = new CartWareItem();
		item.setWareID(id);
		item.setWareID_second(second);
		item.setWareCount(count);
		item.setMobileSellPrice("2.5");
		// A line whose second id differs from its id is the second-goods line and points back to
		// its goods through WareID_fa; a goods' own line leaves that field empty.
		item.setWareID_fa(second.equals(id) ? "" : id);
		return item;
	}

	@Test
	public void addingMakesANewLineThenGrowsItInStepsAndTheCellShowsIt() {
		TextView count = new TextView(app);
		ImageView add = new ImageView(app);
		ImageView dis = new ImageView(app);
		app.setWareCell(count, add, dis, "P1");
		assertEquals(View.GONE, count.getVisibility());
		assertEquals(View.GONE, dis.getVisibility());

		// Two adds of 3 for P1 grow one line to 6 rather than making two lines; P2 gets a line of
		// its own.
		app.addCartCount(line("P1", "P1", "3"), "P1", "3");
		app.addCartCount(line("P1", "P1", "3"), "P1", "3");
		app.addCartCount(line("P2", "P2", "1"), "P2", "1");

		assertEquals(2, cart.size());
		assertEquals("6", cart.get(0).getWareCount());
		assertEquals("1", cart.get(1).getWareCount());
		app.setWareCell(count, add, dis, "P1");
		assertEquals("6", count.getText().toString());
		assertEquals(View.VISIBLE, count.getVisibility());
		assertEquals(View.VISIBLE, dis.getVisibility());
	}

	@Test
	public void takingALineDownToZeroRemovesIt() {
		app.addCartCount(line("P1", "P1", "3"), "P1", "3");
		app.addCartCount(line("P1", "P1", "3"), "P1", "3");
		app.addCartCount(line("P2", "P2", "1"), "P2", "1");

		// 6 - 3 leaves 3; the next 3 - 3 reaches zero, so P1's line goes and P2 moves to index 0.
		app.disCartCount("P1", "3");
		assertEquals("3", cart.get(0).getWareCount());
		app.disCartCount("P1", "3");
		assertEquals(1, cart.size());
		assertEquals("P2", cart.get(0).getWareID());

		TextView count = new TextView(app);
		ImageView dis = new ImageView(app);
		app.setWareCell(count, new ImageView(app), dis, "P1");
		assertEquals(View.GONE, count.getVisibility());
		assertEquals(View.GONE, dis.getVisibility());
	}

	@Test
	public void theSecondGoodsLineFollowsItsGoodsLine() {
		cart.add(line("P1", "P1", "4"));
		cart.add(line("P1", "P1_", "4"));

		// Adding counts the goods' own line, never its second-goods line.
		app.addCartCount(line("P1", "P1", "2"), "P1", "2");
		assertEquals("6", cart.get(0).getWareCount());
		assertEquals("4", cart.get(1).getWareCount());

		// The second-goods line never holds more than the goods' line.
		app.disCartCount("P1", "2");
		app.disCartCount("P1", "2");
		assertEquals("2", cart.get(0).getWareCount());
		assertEquals("2", cart.get(1).getWareCount());

		// 2 - 2 empties the goods' line, and its second-goods line goes with it.
		app.disCartCount("P1", "2");
		assertEquals(0, cart.size());
	}
}
