package com.dorlalor.store.shop;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dorlalor.store.MyApplication;
import com.dorlalor.store.request.CartWareItem;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import shopstub.ShopServer;

/** The stand-in shop server for the shopping tests, and what they share. */
public abstract class ShopServerTest {
	static ShopServer server;

	@BeforeClass
	public static void startServer() {
		server = ShopServer.start(18080);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	static MyApplication app() {
		return MyApplication.getInstance();
	}

	/** The session values as the login screen sets them from /userinfo/login. */
	static void logIn() {
		app().setTuuuu_session_id(server.store().newToken("zhangsan"));
		app().setTuuyuu_cvs_no("S001");
		app().setTuuyuu_cvs_name("幸福路便利店");
	}

	/** Puts a product in the cart as the list rows do (price, step and picture from its row). */
	static void addToCart(String productNo, String name, String price, String divideUnit, String img) {
		CartWareItem item = new CartWareItem();
		item.setWareID(productNo);
		item.setWareID_second(productNo);
		item.setWareName(name);
		item.setMobileSellPrice(price);
		item.setWarePrice(divideUnit);
		item.setCapacity_description(img);
		item.setWareCount(divideUnit);
		item.setWareID_fa("");
		app().addCartCount(item, productNo, divideUnit);
	}

	static View row(AdapterView<?> list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
