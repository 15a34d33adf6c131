/*
 * Tests the member screen against a local shop server. With a session and store set up front, it
 * loads and shows the member's points, grade, star text and name. Its logout button then clears
 * the session and cart count, shows the login view and starts LoginActivity.
 */
package com.dorlalor.store.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.dorlalor.store.MyApplication;
import com.dorlalor.store.R;
import com.dorlalor.store.TestSupport;
import com.dorlalor.store.activitys.LoginActivity;
import com.dorlalor.store.activitys.MyActivity;
import com.dorlalor.store.common.CartHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shopstub.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class MyActivityTest {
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
	public void showsTheMemberInfoAfterLoginAndLogsOut() {
		MyApplication app = MyApplication.getInstance();
		// A token made directly in the server's store stands for a completed login.
		app.setTuuuu_session_id(server.store().newToken("zhangsan"));
		app.setTuuyuu_cvs_no("S001");
		app.setTuuyuu_cvs_name("幸福路便利店");
		// Set to a nonzero value so that the logout's reset to 0 can be seen.
		CartHelper.cartCount = 3;
		MyActivity activity = Robolectric.buildActivity(MyActivity.class).setup().get();
		TextView integral = activity.findViewById(R.id.integral);
		// Member info comes from a server reply, so the test waits for the points text to fill.
		TestSupport.waitUntil(() -> integral.getText().length() > 0);
		assertEquals("3000", integral.getText().toString());
		assertEquals("银牌会员 ", ((TextView) activity.findViewById(R.id.grade)).getText().toString());
		assertEquals("3星兔", ((TextView) activity.findViewById(R.id.tuuyuustar)).getText().toString());
		assertEquals("张三", ((TextView) activity.findViewById(R.id.username)).getText().toString());

		activity.findViewById(R.id.outlogin).performClick();
		// Logout is checked right after the click, with no wait.
		assertEquals("", app.getTuuuu_session_id());
		assertEquals(0, CartHelper.cartCount);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.login).getVisibility());
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
