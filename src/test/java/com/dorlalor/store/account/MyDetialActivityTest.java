/*
 * Drives the account detail screen under Robolectric against a ShopServer started once for the
 * class. It puts a server-issued session token and a store name into the shared MyApplication,
 * waits for the phone and nickname to be filled in, changes the nickname through its dialog, and
 * checks both the server record and the label. It then logs out and expects an emptied session and
 * a finishing screen.
 */
package com.dorlalor.store.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlalor.store.MyApplication;
import com.dorlalor.store.R;
import com.dorlalor.store.TestSupport;
import com.dorlalor.store.activitys.MyDetialActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import shopstub.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class MyDetialActivityTest {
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
	public void showsTheUsersInfoAndLogsOut() {
		MyApplication app = MyApplication.getInstance();
		// The token is issued by the server's own store, so the screen's profile request resolves
		// to that user's record.
		app.setTuuuu_session_id(server.store().newToken("zhangsan"));
		app.setTuuyuu_cvs_name("幸福路便利店");
		MyDetialActivity activity = Robolectric.buildActivity(MyDetialActivity.class).setup().get();
		TextView phone = activity.findViewById(R.id.phone);
		// Both labels are filled by an asynchronous request, so the test polls on the phone text
		// before reading either of them.
		TestSupport.waitUntil(() -> phone.getText().length() > 0);
		assertEquals("13800138001", phone.getText().toString());
		TextView nickname = activity.findViewById(R.id.nickname);
		assertEquals("张三", nickname.getText().toString());

		activity.findViewById(R.id.layout_nickname).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) shadowOf(dialog).getView()).setText("老张");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The test waits on the server record rather than on the label, so the label check below
		// runs only after the update has been stored.
		TestSupport.waitUntil(() -> "老张".equals(server.store().user("zhangsan").get("nick_name")));
		assertEquals("老张", nickname.getText().toString());

		activity.findViewById(R.id.outlogin).performClick();
		// Logout leaves the session id as an empty string, not null.
		assertEquals("", app.getTuuuu_session_id());
		assertTrue(activity.isFinishing());
	}
}
