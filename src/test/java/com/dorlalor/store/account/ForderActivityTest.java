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

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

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

	@Test
	public void listsTheUsersOrdersAndCancelsOne() {
		MyApplication app = MyApplication.getInstance();
		app.setTuuuu_session_id(server.store().newToken("zhangsan"));
		app.setTuuyuu_cvs_no("S001");
		ForderActivity activity = Robolectric.buildActivity(ForderActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.forderList);
		TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		shadowOf(list).populateItems();

		// newest first: the applied order SO20240301001 is the last row
		View row = list.getChildAt(2);
		assertEquals("SO20240301001", ((TextView) row.findViewById(R.id.cvsname)).getText().toString());
		assertEquals("订单已申请", ((TextView) row.findViewById(R.id.status)).getText().toString());
		row.findViewById(2).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("确定取消订单吗?", ((TextView) dialog.getWindow().findViewById(R.id.title)).getText().toString());
		dialog.getWindow().findViewById(R.id.tv_confirm_delete).performClick();

		TestSupport.waitUntil(() -> "CNCL".equals(server.store().orders().get(0).get("order_Status")));
		TestSupport.waitUntil(() -> {
			shadowOf(list).populateItems();
			return "订单已取消".equals(((TextView) list.getChildAt(2).findViewById(R.id.status)).getText().toString());
		});
	}

	@Test
	public void loggedOutTheListIsEmpty() {
		ForderActivity activity = Robolectric.buildActivity(ForderActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.forderList);
		assertEquals(0, list.getAdapter().getCount());
	}
}
