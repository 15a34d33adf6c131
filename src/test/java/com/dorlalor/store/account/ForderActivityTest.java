/*
 * Tests the order list screen against a local shop server on port 18080 that all tests in the
 * class share. The tests cover listing a logged-in user's orders, cancelling one through the
 * confirmation dialog, a cancel whose request fails, row reuse in the adapter, and the empty list
 * when nobody is logged in.
 */
package com.dorlalor.store.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlalor.store.MyApplication;
import com.dorlalor.store.R;
import com.dorlalor.store.TestSupport;
import com.dorlalor.store.activitys.ForderActivity;
import com.dorlalor.store.adapter.ForderAdapter;

import org.json.JSONArray;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import shopstub.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class ForderActivityTest {
	private static ShopServer server;

	@BeforeClass
	public static void startServer() {
		server = ShopServer.start(18080);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** zhangsan's orders; newest first, so the applied order SO20240301001 is the last row. */
	private static ListView zhangsansOrders() {
		MyApplication app = MyApplication.getInstance();
		// Logs in by taking a fresh token straight from the server's store, without going through
		// the login screen.
		app.setTuuuu_session_id(server.store().newToken("zhangsan"));
		app.setTuuyuu_cvs_no("S001");
		ForderActivity activity = Robolectric.buildActivity(ForderActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.forderList);
		// The orders come back on a background thread, so this waits for the adapter to hold all
		// three before the rows are laid out.
		TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		// Lays out the rows so that getChildAt can reach them.
		shadowOf(list).populateItems();
		return list;
	}

	private static void cancelLastRow(ListView list) {
		// The row's child with id 2 is the one that opens the confirmation dialog checked next.
		list.getChildAt(2).findViewById(2).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("确定取消订单吗?", ((TextView) dialog.getWindow().findViewById(R.id.title)).getText().toString());
		dialog.getWindow().findViewById(R.id.tv_confirm_delete).performClick();
	}

	@Test
	public void listsTheUsersOrdersAndCancelsOne() {
		ListView list = zhangsansOrders();
		View row = list.getChildAt(2);
		assertEquals("SO20240301001", ((TextView) row.findViewById(R.id.cvsname)).getText().toString());
		assertEquals("订单已申请", ((TextView) row.findViewById(R.id.status)).getText().toString());
		cancelLastRow(list);

		// The server store holds this order first while the list shows it last, so index 0 is the
		// cancelled one.
		TestSupport.waitUntil(() -> "CNCL".equals(server.store().orders().get(0).get("order_Status")));
		// Rows are laid out again on each pass, so the check sees the latest bound data.
		TestSupport.waitUntil(() -> {
			shadowOf(list).populateItems();
			return "订单已取消".equals(((TextView) list.getChildAt(2).findViewById(R.id.status)).getText().toString());
		});
	}

	@Test
	public void aCancelThatNeverReachesTheServerSaysSo() {
		ListView list = zhangsansOrders();
		String status = ((TextView) list.getChildAt(2).findViewById(R.id.status)).getText().toString();
		// With the server down the cancel request fails, and a toast is the only sign the test
		// waits for.
		server.stop();
		try {
			cancelLastRow(list);
			TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		} finally {
			// Restarted in finally, so later tests and stopServer still find a running server.
			server = ShopServer.start(18080);
		}
		assertEquals(status, ((TextView) list.getChildAt(2).findViewById(R.id.status)).getText().toString());
	}

	@Test
	public void aRecycledRowTakesTheNextOrderInFull() throws Exception {
		ForderActivity activity = Robolectric.buildActivity(ForderActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.forderList);
		ForderAdapter adapter = new ForderAdapter(activity, new JSONArray("["
				+ "{request_Seq:'SO1',totalQty:'1',totalPrice:'5.00',order_Status:'OREQ',cancelAble:'1',state:'1',user_cancel:'0'},"
				+ "{request_Seq:'SO2',order_Status:'COMP',cancelAble:'0',state:'2',user_cancel:'0'},"
				+ "{request_Seq:'SO3',totalQty:'1',totalPrice:'5.00',order_Status:'CNCL',cancelAble:'0',state:'',user_cancel:'1'}]"));
		// One view is made for the first order and then passed back in for the next two, so each
		// check proves that the adapter overwrites every field a previous order set.
		View row = adapter.getView(0, null, list);
		// An order without its count and price still gets its own status and cancel button.
		row = adapter.getView(1, row, list);
		assertEquals("订单已确认", ((TextView) row.findViewById(R.id.status)).getText().toString());
		assertEquals("SO2", row.findViewById(1).getTag());
		assertEquals(View.GONE, row.findViewById(R.id.layout_button).getVisibility());
		// A state that is no number is no crash.
		row = adapter.getView(2, row, list);
		assertEquals("订单已取消", ((TextView) row.findViewById(R.id.status)).getText().toString());
	}

	@Test
	public void loggedOutTheListIsEmpty() {
		// No session is set here, and no wait is needed: the adapter exists and is empty straight
		// after setup.
		ForderActivity activity = Robolectric.buildActivity(ForderActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.forderList);
		assertEquals(0, list.getAdapter().getCount());
	}
}
