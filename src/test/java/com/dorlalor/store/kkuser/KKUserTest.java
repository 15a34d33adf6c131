/*
 * Covers the kk user center, the account manager, the pay password, coupon and top-up screens
 * against a stub shop server that runs on port 18080 for the whole class. Before each test the app
 * gets a fresh stub token for zhangsan and the CNY currency. The screens send these with their
 * requests and show the currency next to amounts. Results are read from views and toasts, from the
 * started-activity queue of Robolectric's shadow, and from the stub store's records, such as the
 * saved pay password and the deposits list. The PostingWebView shadow lets the top-up test see
 * what the payment page posted.
 */
package com.dorlalor.store.kkuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlalor.store.MyApplication;
import com.dorlalor.store.R;
import com.dorlalor.store.TestSupport;
import com.dorlalor.store.activitys.KKHomeActivity;
import com.dorlalor.store.kkshop.PostingWebView;
import com.dorlalor.store.kkui.KKAccountManagerActivity;
import com.dorlalor.store.kkui.KKCouponListActivity;
import com.dorlalor.store.kkui.KKInverstActivity;
import com.dorlalor.store.kkui.KKInverstWebViewActivity;
import com.dorlalor.store.kkui.KKMyActivity;
import com.dorlalor.store.kkui.KKUpdatePayPwdActivity;
import com.dorlalor.store.model.Coupon;
import com.dorlalor.store.wxapi.LoginEntryActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import shopstub.ShopServer;

/** The kk user center, the account manager, the pay password, coupons and top-up. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostingWebView.class)
public class KKUserTest {

	private static ShopServer server;

	@BeforeClass
	public static void startServer() {
		server = ShopServer.start(18080);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Logged in as zhangsan, as the login screen leaves it: the token and the chosen currency. */
	@Before
	public void logIn() {
		MyApplication.getInstance().setId(server.store().newToken("zhangsan"));
		MyApplication.getInstance().setMoneyStyle("CNY");
	}

	/**
	 * Converts the view's CharSequence to a String, so assertions compare plain strings.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void userCenterShowsPointsAndBalanceAndOpensTopUp() {
		KKMyActivity my = Robolectric.buildActivity(KKMyActivity.class).setup().get();
		// The user name arrives with the server's reply, and the test waits for it before it reads
		// the other fields.
		TestSupport.waitUntil(() -> text(my, R.id.userName).equals("zhangsan"));
		assertEquals("3000", text(my, R.id.score));
		// The balance carries the currency set in logIn as its suffix.
		assertEquals("256.50 CNY", text(my, R.id.money));
		assertEquals("1个", text(my, R.id.bonus));
		assertEquals("800/2000", text(my, R.id.tv_progress));
		assertEquals("金卡会员", text(my, R.id.next_rank_name));

		my.findViewById(R.id.rl_moneymanager).performClick();
		assertEquals(KKInverstActivity.class.getName(), shadowOf(my).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void logOutOpensLoginWithTheSessionEmpty() {
		// The home screen is built first so the test can check that logging out also finishes it.
		KKHomeActivity home = Robolectric.buildActivity(KKHomeActivity.class).setup().get();
		KKAccountManagerActivity manager = Robolectric.buildActivity(KKAccountManagerActivity.class).setup().get();
		manager.findViewById(R.id.loginout).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("确定要退出登录？", ((TextView) confirm.findViewById(R.id.title)).getText().toString());
		// The logout happens when the dialog's confirm button is clicked.
		confirm.findViewById(R.id.tv_confirm_delete).performClick();

		Intent login = shadowOf(manager).getNextStartedActivity();
		assertEquals(LoginEntryActivity.class.getName(), login.getComponent().getClassName());
		// The two flags together start login in a new task and clear the old back stack.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, login.getFlags());
		// The session id is reset to the empty string, not to null.
		assertEquals("", MyApplication.getId());
		assertTrue(home.isFinishing());
	}

	@Test
	public void setsThePayPasswordAfterAMismatchIsRefused() {
		KKUpdatePayPwdActivity pay = Robolectric.buildActivity(KKUpdatePayPwdActivity.class).setup().get();
		type(pay, R.id.et_pwd, "abc123");
		type(pay, R.id.et_paypwd, "246810");
		type(pay, R.id.et_repaypwd, "246811");
		pay.findViewById(R.id.submit).performClick();
		// The toast is read at once, with no wait, so the mismatch is refused before any reply
		// from the server.
		assertEquals("两次输入的支付密码不一致", ShadowToast.getTextOfLatestToast());

		type(pay, R.id.et_repaypwd, "246810");
		pay.findViewById(R.id.submit).performClick();
		// The matching submit goes to the server, and the screen finishes after the reply; the
		// stub store then holds the new pay password.
		TestSupport.waitUntil(() -> pay.isFinishing());
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("246810", server.store().user("zhangsan").get("pay_password"));
	}

	@Test
	public void couponListShowsTheUsersCoupons() {
		KKCouponListActivity coupons = Robolectric.buildActivity(KKCouponListActivity.class).setup().get();
		ListView list = coupons.findViewById(R.id.list);
		TestSupport.waitUntil(() -> list.getAdapter().getCount() == 3);
		// The adapter's items are Coupon models, so the fields are checked on the model and not on
		// the row views.
		Coupon first = (Coupon) list.getAdapter().getItem(0);
		assertEquals("新人礼券", first.getType_name());
		assertEquals("10.00 CNY", first.getFormated_type_money());
		assertEquals("未使用", first.getStatus());
		assertEquals("已使用", ((Coupon) list.getAdapter().getItem(1)).getStatus());
	}

	@Test
	public void topUpOpensThePaymentPageWithTheAmountPosted() {
		KKInverstActivity topUp = Robolectric.buildActivity(KKInverstActivity.class).setup().get();
		ViewGroup methods = topUp.findViewById(R.id.layout_invert);
		// The payment methods come from the server; three rows are expected, and picking the
		// second one makes the stub record 微信支付 as the deposit's pay name.
		TestSupport.waitUntil(() -> methods.getChildCount() == 3);
		methods.getChildAt(1).performClick();
		type(topUp, R.id.et_money, "100");
		type(topUp, R.id.et_bz, "月初充值");
		topUp.findViewById(R.id.submit).performClick();
		// peekNextStartedActivity leaves the intent in the queue, so getNextStartedActivity below
		// still returns it.
		TestSupport.waitUntil(() -> shadowOf(topUp).peekNextStartedActivity() != null);

		Intent page = shadowOf(topUp).getNextStartedActivity();
		assertEquals(KKInverstWebViewActivity.class.getName(), page.getComponent().getClassName());
		// The newest deposit is the last one in the stub's list, and the payment page URL must
		// name its id.
		Map<String, Object> deposit = server.store().deposits().get(server.store().deposits().size() - 1);
		assertEquals("account.php?act=pay&id=" + deposit.get("id"), page.getStringExtra("url"));
		assertEquals(100.0, ((Number) deposit.get("amount")).doubleValue(), 0.001);
		assertEquals("微信支付", deposit.get("pay_name"));

		// The page is opened with the same intent the top-up screen started, so its relative url
		// extra gets the base address in front before the post.
		KKInverstWebViewActivity web = Robolectric.buildActivity(KKInverstWebViewActivity.class, page).setup().get();
		PostingWebView view = Shadow.extract(web.findViewById(R.id.webview));
		assertEquals(web.getString(R.string.address_base_kk) + page.getStringExtra("url"), view.postedUrl);
		// Only the start of the body is checked, and the token is whatever logIn got from the
		// stub.
		assertTrue(view.postedData.startsWith("app_user_token=" + MyApplication.getId() + "&currency=CNY"));
	}
}
