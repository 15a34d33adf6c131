/*
 * Runs the kk login screen end to end against the ShopServer. Each test gets a freshly built
 * LoginEntryActivity and enters input or plays WeChat's answer. It then waits for the login to
 * finish and reads which screen was started next and which server user owns the stored token.
 * Tests that set a currency first expect the main screen, and the others expect the currency
 * screen. The WeChat helper replays both WXEntryActivity starts, the outgoing request and the
 * returning answer. After each one it pauses and resumes the login screen, as if the entry
 * activity had covered it.
 */
package com.dorlalor.store.kklogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.dorlalor.store.MyApplication;
import com.dorlalor.store.R;
import com.dorlalor.store.TestSupport;
import com.dorlalor.store.activitys.LoginActivity;
import com.dorlalor.store.activitys.RegisterActivity;
import com.dorlalor.store.kkui.KKBingingWxActivity;
import com.dorlalor.store.kkui.KKResetPwdActivity;
import com.dorlalor.store.wxapi.LoginEntryActivity;
import com.dorlalor.store.wxapi.WXEntryActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopstub.ShopServer;

/** The kk login screen: password login, WeChat login and binding, registration, password reset. */
@RunWith(RobolectricTestRunner.class)
public class LoginEntryActivityTest {
	/**
	 * These are compared as class-name strings against the component of the started intent.
	 */
	private static final String HOME = "com.dorlalor.store.activitys.KKHomeActivity";
	private static final String CURRENCY = "com.dorlalor.store.kkui.KKSelectMoneyTypeActivity";
	private static ShopServer server;

	/**
	 * JUnit makes a new instance for each test method, so every test starts with an unused login
	 * screen.
	 */
	private final ActivityController<LoginEntryActivity> controller = Robolectric.buildActivity(LoginEntryActivity.class).setup();
	private final LoginEntryActivity login = controller.get();

	@BeforeClass
	public static void startServer() {
		server = ShopServer.start(18080);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Fills both fields and presses login. The request runs asynchronously, so callers wait on its
	 * outcome afterwards.
	 */
	private void logIn(String user, String password) {
		type(login, R.id.et_username, user);
		type(login, R.id.et_pwd, password);
		login.findViewById(R.id.btn_login).performClick();
	}

	/** Waits for the login to finish and returns the class of the screen it opened. */
	private String nextScreen() {
		// Finishing marks a completed login, and the started intent is read only after that.
		TestSupport.waitUntil(() -> login.isFinishing());
		return shadowOf(login).getNextStartedActivity().getComponent().getClassName();
	}

	private String userOfToken() {
		// Finds the server user whose token the login stored as the application id.
		return (String) server.store().userByToken(MyApplication.getId()).get("user_name");
	}

	private void weChatAnswers(String code) {
		// Answers through the test's own controller with error code 0 and the given auth code.
		weChatAnswers(controller, 0, code);
	}

	/** WeChat answers the sign-in request by starting WXEntryActivity with its result (0 with a code, -2 cancelled). */
	private static void weChatAnswers(ActivityController<LoginEntryActivity> controller, int errCode, String code) {
		LoginEntryActivity login = controller.get();
		// Pressing the WeChat icon records a start intent, which is checked to carry "wx" as its
		// from extra.
		login.findViewById(R.id.img_weixin).performClick();
		Intent ask = shadowOf(login).getNextStartedActivity();
		shadowOf(login).getNextStartedActivityForResult(); // the same start, as Robolectric lists it there too
		assertEquals("wx", ask.getStringExtra("from"));
		// The request intent is replayed into a real WXEntryActivity, which must be finishing once
		// set up.
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class, ask).setup().get().isFinishing());
		controller.pause().resume();
		// The answer carries the response type, the error code and the auth code as extras,
		// addressed from the login screen.
		Intent answer = new Intent(login, WXEntryActivity.class).putExtra("wx_resp_type", 1)
				.putExtra("wx_resp_errCode", errCode).putExtra("wx_auth_code", code);
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get().isFinishing());
		controller.pause().resume();
	}

	@Test
	public void goodPasswordKeepsTheTokenAndAsksForTheCurrencyFirst() {
		logIn("zhangsan", "abc123");
		assertEquals(CURRENCY, nextScreen());
		assertEquals("zhangsan", userOfToken());
	}

	@Test
	public void wrongPasswordShowsTheMessage() {
		logIn("zhangsan", "abc999");
		TestSupport.waitUntil(() -> "登录失败，用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertEquals("", MyApplication.getId());
	}

	@Test
	public void boundWeChatLogsInToTheMainScreen() {
		// With a currency set beforehand, the WeChat login goes straight to the main screen.
		MyApplication.getInstance().setMoneyStyle("USD");
		weChatAnswers("WXCODE-LISI");
		assertEquals(HOME, nextScreen());
		assertEquals("lisi", userOfToken());

		// After a logout, a cancelled WeChat login finds the earlier code spent and logs nobody in.
		MyApplication.getInstance().setId("");
		// A second login screen is built because the first has already finished.
		ActivityController<LoginEntryActivity> again = Robolectric.buildActivity(LoginEntryActivity.class).setup();
		weChatAnswers(again, -2, null);
		// Nothing is started here, so the test waits for the latest dialog to close and then
		// checks that the id stayed empty and the screen stayed open.
		TestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("", MyApplication.getId());
		assertFalse(again.get().isFinishing());
	}

	@Test
	public void unboundWeChatIsBoundToAnAccountThenLogsIn() {
		weChatAnswers("WXCODE-NEW");
		// An auth code with no bound account makes the login start the binding screen for a
		// result, with request code 11 and the WeChat nickname as an extra.
		TestSupport.waitUntil(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult toBind = shadowOf(login).getNextStartedActivityForResult();
		assertEquals(11, toBind.requestCode);
		assertEquals("微信新朋友", toBind.intent.getStringExtra("nickname"));

		KKBingingWxActivity bind = Robolectric.buildActivity(KKBingingWxActivity.class, toBind.intent).setup().get();
		type(bind, R.id.et_username, "zhangsan");
		type(bind, R.id.et_pwd, "abc123");
		bind.findViewById(R.id.btn_binding).performClick();
		TestSupport.waitUntil(() -> bind.isFinishing());
		// Binding with an account's password writes the WeChat openid onto that account on the
		// server.
		assertEquals("oWX_new_0002", server.store().user("zhangsan").get("openid"));

		// The binding screen's result intent is handed to the login screen by hand, under the
		// intent it was started with. The login then completes as a password login would.
		shadowOf(login).receiveResult(toBind.intent, Activity.RESULT_OK, shadowOf(bind).getResultIntent());
		assertEquals(CURRENCY, nextScreen());
		assertEquals("zhangsan", userOfToken());
	}

	@Test
	public void aNewAccountRegistersThenLogsIn() {
		// Registration is first reached from the store's LoginActivity, which starts it for a
		// result with request code 101.
		LoginActivity store = Robolectric.buildActivity(LoginActivity.class).setup().get();
		store.findViewById(R.id.register).performClick();
		ShadowActivity.IntentForResult fromStore = shadowOf(store).getNextStartedActivityForResult();
		assertEquals(101, fromStore.requestCode);
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, fromStore.intent).setup().get();
		type(register, R.id.phoneNumber, "13912345678");
		register.findViewById(R.id.getVertifycode).performClick();
		// The verification code is requested asynchronously and read from the server's store once
		// it has been issued for the number.
		TestSupport.waitUntil(() -> server.store().lastCode("13912345678") != null);
		type(register, R.id.account, "wangwu");
		type(register, R.id.passWord, "wang123");
		type(register, R.id.passWordsecond, "wang123");
		type(register, R.id.verifyCode, server.store().lastCode("13912345678"));
		register.findViewById(R.id.next).performClick();
		TestSupport.waitUntil(() -> register.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());

		// Delivering the register result makes LoginActivity log in as the new account, which is
		// checked through its session id.
		shadowOf(store).receiveResult(fromStore.intent, Activity.RESULT_OK, shadowOf(register).getResultIntent());
		TestSupport.waitUntil(() -> store.isFinishing());
		assertEquals("wangwu", server.store().userByToken(MyApplication.getInstance().getTuuuu_session_id()).get("user_name"));

		// The kk login hands the same answer on from its own start of registration.
		login.findViewById(R.id.btn_register).performClick();
		ShadowActivity.IntentForResult toRegister = shadowOf(login).getNextStartedActivityForResult();
		assertEquals(9, toRegister.requestCode);
		// No second registration happens, because the register screen's earlier result intent is
		// reused.
		shadowOf(login).receiveResult(toRegister.intent, Activity.RESULT_OK, shadowOf(register).getResultIntent());
		assertEquals(CURRENCY, nextScreen());
		assertEquals("wangwu", userOfToken());
	}

	@Test
	public void aPasswordResetWithTheMailedCodeThenLogsIn() {
		// The reset screen is a plain start, not one for a result.
		login.findViewById(R.id.resetPwd).performClick();
		Intent toReset = shadowOf(login).getNextStartedActivity();
		KKResetPwdActivity reset = Robolectric.buildActivity(KKResetPwdActivity.class, toReset).setup().get();
		type(reset, R.id.et_username, "lisi");
		reset.findViewById(R.id.getVertifyCode).performClick();
		// The code is read from the server only after the send confirmation toast has appeared.
		TestSupport.waitUntil(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
		type(reset, R.id.et_code, server.store().lastCode("lisi"));
		type(reset, R.id.et_pwd, "li5678ab");
		reset.findViewById(R.id.btn_reset).performClick();
		TestSupport.waitUntil(() -> reset.isFinishing());
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

		// With CNY set, the later login lands on the main screen.
		MyApplication.getInstance().setMoneyStyle("CNY");
		logIn("lisi", "li5678ab");
		assertEquals(HOME, nextScreen());
		assertEquals("lisi", userOfToken());
	}

	@Test
	public void weChatEntryOpenedWithoutAnAnswerTakesTheBackKey() {
		// Opened with no extras, the entry activity answers back with the same double-press exit
		// hint as the launcher.
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
		entry.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theClearButtonEmptiesTheUserName() {
		type(login, R.id.et_username, "zhangsan");
		// The clear button is visible while the user-name field has text, and hides once the field
		// is emptied.
		assertEquals(View.VISIBLE, login.findViewById(R.id.btnclear).getVisibility());
		login.findViewById(R.id.btnclear).performClick();
		assertEquals("", ((EditText) login.findViewById(R.id.et_username)).getText().toString());
		assertEquals(View.GONE, login.findViewById(R.id.btnclear).getVisibility());
	}
}
