/*
 * Opens the currency list with CNY already stored and no main screen instance, and reads the row
 * views straight from the adapter. Clicking the first row should store USD, start the main screen
 * and finish the list.
 */
package com.dorlalor.store.kklogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlalor.store.MyApplication;
import com.dorlalor.store.R;
import com.dorlalor.store.activitys.KKHomeActivity;
import com.dorlalor.store.kkui.KKSelectMoneyTypeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The currency choice: the current one checked; choosing one keeps it and, from login, opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class KKSelectMoneyTypeActivityTest {

	/**
	 * Builds the row view from the adapter and returns the resource id that the check icon's
	 * drawable was created from, so the selection is compared by resource.
	 */
	private static int checkIcon(ListView list, int row) {
		View view = list.getAdapter().getView(row, null, list);
		return shadowOf(((ImageView) view.findViewById(R.id.check)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void choosingACurrencyKeepsItAndOpensTheMainScreen() {
		KKHomeActivity.instance = null; // opened from login: no main screen yet
		MyApplication.getInstance().setMoneyStyle("CNY");
		KKSelectMoneyTypeActivity screen = Robolectric.buildActivity(KKSelectMoneyTypeActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.list);
		View usd = list.getAdapter().getView(0, null, list);
		assertEquals("USD", ((TextView) usd.findViewById(R.id.moneytype)).getText().toString());
		// With CNY stored, row 0 (USD) shows the unchecked icon and row 1 shows the checked one.
		assertEquals(R.drawable.unchecked, checkIcon(list, 0));
		assertEquals(R.drawable.checked, checkIcon(list, 1));

		// Passes the row view itself so that the list's item click listener receives row 0.
		list.performItemClick(usd, 0, 0);
		assertEquals("USD", MyApplication.getMoneyStyle());
		assertEquals(KKHomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}
}
