/*
 * Tests the login screen against a local shop server on port 18080. A good login stores the
 * session, store number and store name in MyApplication, starts the main screen and finishes the
 * login screen; an empty password stops at a message.
 */
package com.dorlalor.store.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.dorlalor.store.MyApplication;
import com.dorlalor.store.R;
import com.dorlalor.store.TestSupport;
import com.dorlalor.store.activitys.LoginActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import shopstub.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	private static ShopServer server;

	@BeforeClass
	public static void startServer() {
		server = ShopServer.start(18080);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/**
	 * Fills both fields and clicks login; the caller checks what follows.
	 */
	private LoginActivity loginWith(String user, String password) {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.userName)).setText(user);
		((EditText) activity.findViewById(R.id.passWord)).setText(password);
		activity.findViewById(R.id.login_btn).performClick();
		return activity;
	}

	@Test
	public void goodLoginKeepsTheSessionAndOpensTheMainScreen() {
		LoginActivity activity = loginWith("zhangsan", "abc123");
		// The login reply arrives on a background thread, so this waits until the next activity
		// has been started.
		TestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.dorlalor.store.activitys.KKHomeActivity", next.getComponent().getClassName());
		MyApplication app = MyApplication.getInstance();
		// The saved token must map back to the same user in the server's store.
		assertEquals("zhangsan", server.store().userByToken(app.getTuuuu_session_id()).get("user_name"));
		assertEquals("S001", app.getTuuyuu_cvs_no());
		assertEquals("幸福路便利店", app.getTuuyuu_cvs_name());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void anEmptyPasswordShowsTheMessage() {
		LoginActivity activity = loginWith("zhangsan", "");
		// Checked at once with no wait, so the empty password is caught before any reply, and no
		// activity is started.
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
