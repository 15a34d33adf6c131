package com.dorlalor.store.shop;

import static com.dorlalor.store.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;

import com.dorlalor.store.R;
import com.dorlalor.store.activitys.ClassificationActivity;
import com.dorlalor.store.activitys.LoginActivity;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClassificationActivityTest extends ShopServerTest {

	@Test
	public void theCategoryTabListsBestSellersAndPagesOnPullUp() {
		// The main screen's category tab starts it with no extras: the first row, best sellers.
		ClassificationActivity a = Robolectric.buildActivity(ClassificationActivity.class).setup().get();
		PullToRefreshGridView warelist = a.findViewById(R.id.warelist);
		GridView grid = warelist.getRefreshableView();
		waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 10);
		assertEquals("农夫山泉饮用水550ml", text(row(grid, 0), R.id.goodsname));

		warelist.setRefreshing();
		waitUntil(() -> grid.getAdapter().getCount() == 14);
	}

	@Test
	public void aStoreButtonsCategoryAddsToTheCartAndSettlesThroughLogin() {
		// As the home page's store button "05"/"003" starts it.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassificationActivity.class)
				.putExtra("class_id_level1", "05").putExtra("class_id_level2", "003");
		ClassificationActivity a = Robolectric.buildActivity(ClassificationActivity.class, intent).setup().get();
		GridView grid = ((PullToRefreshGridView) a.findViewById(R.id.warelist)).getRefreshableView();
		waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1
				&& ((ViewGroup) a.findViewById(R.id.threelevelayout)).getChildCount() == 1);
		assertEquals(5, ((ViewGroup) a.findViewById(R.id.twolevelayout)).getChildCount());
		assertEquals("德芙", text(a.findViewById(R.id.threelevelayout), R.id.classification_title));

		row(grid, 0).findViewById(R.id.addcartimg).performClick();
		assertEquals("2", app().getCartWareList().get(0).getWareCount());
		assertEquals("2", text(a.findViewById(android.R.id.content), R.id.number_textview_classification));
		assertEquals("¥22.00", text(a.findViewById(android.R.id.content), R.id.cartmoney));

		a.findViewById(R.id.gosettlement).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
