/*
 * Walks the kk goods detail screen against the ShopServer, with the PostingWebView shadow
 * recording what each web view loads or posts. Each test logs in with a new token and CNY, opens a
 * goods id and waits until the total is shown. The tests change the chip and quantity and check
 * the total, then add to cart and follow the cart page's checkout link over plain HTTP. They also
 * buy goods whose stock the server has just set to zero, and fill in the extra fields of fill-in
 * goods on the way to the pay page. Stock set to zero is put back to 9999 afterwards.
 */
package com.dorlalor.store.kkshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlalor.store.MyApplication;
import com.dorlalor.store.R;
import com.dorlalor.store.TestSupport;
import com.dorlalor.store.kkui.KKCartActivity;
import com.dorlalor.store.kkui.KKGoodInfoActivity;
import com.dorlalor.store.kkui.KKGoodInfoCalculationActivity;
import com.dorlalor.store.kkui.KKPayWebViewActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

import shopstub.ShopServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostingWebView.class)
public class KKGoodInfoTest {

	private static ShopServer server;
	/**
	 * This test's login token, which the cart page's posted data must start with.
	 */
	private String token;

	@BeforeClass
	public static void startServer() {
		server = ShopServer.start(18080);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void login() {
		token = server.store().newToken("zhangsan");
		MyApplication.getInstance().setId(token);
		MyApplication.getInstance().setMoneyStyle("CNY");
	}

	/**
	 * Builds the detail for goodid and polls until the total text is filled, which shows the goods
	 * data has arrived.
	 */
	private KKGoodInfoActivity open(String goodid) {
		final KKGoodInfoActivity activity = Robolectric.buildActivity(KKGoodInfoActivity.class,
				new Intent().putExtra("goodid", goodid)).setup().get();
		TestSupport.waitUntil(() -> total(activity).getText().length() > 0);
		return activity;
	}

	/** The total in the add-to-cart bar (each spec chip has a money view too). */
	private static TextView total(KKGoodInfoActivity activity) {
		return activity.findViewById(R.id.layout_submit).findViewById(R.id.money);
	}

	private static PostingWebView webViewOf(android.app.Activity page) {
		return Shadow.extract(page.findViewById(R.id.webview));
	}

	/** The server's answer to a GET of url, or to a form POST of data. */
	private static String fetch(String url, String data) throws IOException {
		// With data, setDoOutput makes the connection send a POST with the bytes as its body;
		// without data it stays a GET.
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		if (data != null) {
			c.setDoOutput(true);
			c.getOutputStream().write(data.getBytes(StandardCharsets.UTF_8));
		}
		// Reads the whole body as UTF-8. An error status makes getInputStream throw an
		// IOException.
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void chipAndQuantityPriceThenAddToCartOpensTheCart() throws IOException {
		final KKGoodInfoActivity activity = open("101");
		assertEquals("西湖龙井明前茶", ((TextView) activity.findViewById(R.id.goodName)).getText().toString());
		TextView money = total(activity);
		// One unit at the base price of 128.00.
		assertEquals("128.00 CNY", money.getText().toString());

		RelativeLayout chips = activity.findViewById(R.id.rl_attr_type1);
		chips.getChildAt(1).performClick();
		activity.findViewById(R.id.btn_add).performClick();
		// The second chip costs 238.00 per unit, so two units give 2 × 238 = 476.00, and removing
		// one returns the total to 238.00.
		assertEquals("476.00 CNY", money.getText().toString());
		activity.findViewById(R.id.btn_diss).performClick();
		assertEquals("238.00 CNY", money.getText().toString());
		// Back to two units, the quantity the cart line must show.
		activity.findViewById(R.id.btn_add).performClick();

		// The pictures and comments tabs are web pages of this goods; a linked goods opens its own detail.
		assertTrue(webViewOf(activity).postedUrl.endsWith("goodsfr.php?act=view_img&id=101"));
		PostingWebView comments = Shadow.extract(activity.findViewById(R.id.webview_comment));
		assertTrue(comments.getLastLoadedUrl().endsWith("comment.php?id=101"));
		((RelativeLayout) activity.findViewById(R.id.contain_moregames)).getChildAt(1).performClick();
		assertEquals("103", shadowOf(activity).getNextStartedActivity().getStringExtra("goodid"));

		activity.findViewById(R.id.addcart).performClick();
		// Adding to cart is asynchronous, so the queued start is peeked without taking it until it
		// appears.
		TestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent cart = shadowOf(activity).getNextStartedActivity();
		assertEquals(KKCartActivity.class.getName(), cart.getComponent().getClassName());
		List<Map<String, Object>> lines = server.store().cart("zhangsan");
		assertEquals(1, lines.size());
		assertEquals("101", lines.get(0).get("goods_id"));
		assertEquals(2, ((Number) lines.get(0).get("goods_number")).intValue());
		// The cart line stores the chip's label, not its id.
		assertEquals("规格：500g礼盒", lines.get(0).get("goods_attr"));

		PostingWebView page = webViewOf(Robolectric.buildActivity(KKCartActivity.class, cart).setup().get());
		assertTrue(page.postedUrl.endsWith("/mobile/fr/flowfr.php?step=cart"));
		// The cart page is posted with the token first and the currency second.
		assertTrue(page.postedData.startsWith("app_user_token=" + token + "&currency=CNY"));

		// Its 去结算 link carries the user, so the web view's GET of it opens the user's checkout.
		Matcher link = Pattern.compile("href=\"(flowfr\\.php\\?step=checkout[^\"]*)\"").matcher(fetch(page.postedUrl, page.postedData));
		assertTrue(link.find());
		// The href is resolved against the posted URL after turning the HTML &amp; back into &.
		String checkout = fetch(new URL(new URL(page.postedUrl), link.group(1).replace("&amp;", "&")).toString(), null);
		assertTrue(checkout.contains("西湖龙井明前茶") && checkout.contains("未支付"));
	}

	@Test
	public void directBuyOfGoodsSoldOutMeanwhileShowsWhyAndOpensNoPayPage() {
		final KKGoodInfoActivity activity = open("402");
		// The stock drops to zero only after the detail has loaded, so the screen still offers the
		// buy.
		server.store().kkGoods("402").put("goods_number", 0);
		activity.findViewById(R.id.addcart).performClick();
		TestSupport.waitUntil(() -> "库存不足".equals(ShadowToast.getTextOfLatestToast()));
		// The null start confirms that no pay page was opened.
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		// Restored because the server store is shared by the whole class.
		server.store().kkGoods("402").put("goods_number", 9999);
	}

	@Test
	public void fillInGoodsGoesThroughTheExtraFieldsToThePayPage() {
		final KKGoodInfoActivity activity = open("401");
		activity.findViewById(R.id.addcart).performClick();
		// Fill-in goods start the extra-fields screen straight away, with no server request.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(KKGoodInfoCalculationActivity.class.getName(), next.getComponent().getClassName());

		final KKGoodInfoCalculationActivity fields = Robolectric.buildActivity(KKGoodInfoCalculationActivity.class, next).setup().get();
		LinearLayout layout = fields.findViewById(R.id.layout_fields);
		assertEquals(1, layout.getChildCount());
		assertEquals("充值手机号", ((TextView) layout.getChildAt(0).findViewById(R.id.label)).getText().toString());
		fields.findViewById(R.id.submit).performClick();
		// An empty field is refused on the client before anything is sent.
		assertEquals("请填写所有信息", ShadowToast.getTextOfLatestToast());

		((EditText) layout.getChildAt(0).findViewById(R.id.msg)).setText("13800138000");
		// With zero stock the server refuses the order, and the fields screen stays open.
		server.store().kkGoods("401").put("goods_number", 0);
		fields.findViewById(R.id.submit).performClick();
		TestSupport.waitUntil(() -> "库存不足".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(fields.isFinishing());
		server.store().kkGoods("401").put("goods_number", 9999);
		fields.findViewById(R.id.submit).performClick();
		TestSupport.waitUntil(() -> shadowOf(fields).peekNextStartedActivity() != null);
		Intent pay = shadowOf(fields).getNextStartedActivity();
		assertEquals(KKPayWebViewActivity.class.getName(), pay.getComponent().getClassName());
		List<Map<String, Object>> lines = server.store().quickCart("zhangsan");
		assertEquals(1, lines.size());
		// The quick-cart line joins the chosen face value and the filled field, each with its
		// label.
		assertEquals("面值：50元；充值手机号：13800138000", lines.get(0).get("goods_attr"));

		PostingWebView page = webViewOf(Robolectric.buildActivity(KKPayWebViewActivity.class, pay).setup().get());
		// The pay page posts to the checkout step with flow_type 6.
		assertTrue(page.postedUrl.endsWith("/mobile/fr/flowfr.php?step=checkout&flow_type=6"));
	}
}
