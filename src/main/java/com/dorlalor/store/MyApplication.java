package com.dorlalor.store;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.dorlalor.store.request.CartWareItem;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Map;
import java.util.SortedMap;

/**
 * The application: the session of both backends, the in-memory cart, the screen sizes, the
 * request signature and image loading through Volley. Session values are kept in memory only and
 * are "" when logged out, never null.
 */
public class MyApplication extends Application {

	/**
	 * Key appended by createSign. The stand-in server (stubs/shopstub) checks signs with the same
	 * key and rule.
	 */
	private static final String SIGN_KEY = "dorlalor_store_sign";

	private static MyApplication instance;

	// The kk backend's user token and the chosen currency; static, as callers read them so.
	private static String id = "";
	private static String moneyStyle = "";

	// The store backend's session, store number and store name.
	private String tuuuu_session_id = "";
	private String tuuyuu_cvs_no = "";
	private String tuuyuu_cvs_name = "";
	// The WeChat sign-in code, kept until LoginEntryActivity exchanges it.
	private String wxcode = "";
	private String jumpStore = "";
	private String account = "";
	private String isModifed = "";

	private ArrayList<CartWareItem> cartWareList = new ArrayList<CartWareItem>();

	private int screen_width;
	private int screen_height;
	private int ten_height;
	private long lastClickTime;

	private RequestQueue loaderQueue;
	private ImageLoader imageLoader;
	private LruCache<String, Bitmap> bitmapCache;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// A new start of the application begins logged out, with no currency chosen.
		id = "";
		moneyStyle = "";
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screen_width = dm.widthPixels;
		screen_height = dm.heightPixels;
		// Ten dp in pixels: the unit the screens lay their grids out in.
		ten_height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dm);
	}

	public static MyApplication getInstance() {
		return instance;
	}

	public static Context getContext() {
		return instance.getApplicationContext();
	}

	private static String notNull(String value) {
		return value == null ? "" : value;
	}

	public static String getId() {
		return id;
	}

	public void setId(String id) {
		MyApplication.id = notNull(id);
	}

	public static String getMoneyStyle() {
		return moneyStyle;
	}

	public void setMoneyStyle(String moneyStyle) {
		MyApplication.moneyStyle = notNull(moneyStyle);
	}

	public String getTuuuu_session_id() {
		return tuuuu_session_id;
	}

	public void setTuuuu_session_id(String tuuuu_session_id) {
		this.tuuuu_session_id = notNull(tuuuu_session_id);
	}

	public String getTuuyuu_cvs_no() {
		return tuuyuu_cvs_no;
	}

	public void setTuuyuu_cvs_no(String tuuyuu_cvs_no) {
		this.tuuyuu_cvs_no = notNull(tuuyuu_cvs_no);
	}

	public String getTuuyuu_cvs_name() {
		return tuuyuu_cvs_name;
	}

	public void setTuuyuu_cvs_name(String tuuyuu_cvs_name) {
		this.tuuyuu_cvs_name = notNull(tuuyuu_cvs_name);
	}

	public String getwxcode() {
		return wxcode;
	}

	public void setwxcode(String wxcode) {
		this.wxcode = notNull(wxcode);
	}

	public void setJumpStore(String jumpStore) {
		this.jumpStore = notNull(jumpStore);
	}

	public void setAccount(String account) {
		this.account = notNull(account);
	}

	public void setIsModifed(String isModifed) {
		this.isModifed = notNull(isModifed);
	}

	/** Logged in to the store backend: it has given a session id. */
	public boolean isLogined() {
		return !tuuuu_session_id.equals("");
	}

	/** The cart itself, not a copy: callers change it in place. */
	public ArrayList<CartWareItem> getCartWareList() {
		return cartWareList;
	}

	public void setCartWareList(ArrayList<CartWareItem> cartWareList) {
		this.cartWareList = cartWareList;
	}

	/**
	 * The line of a goods is the one whose wareID and wareID_second are both its id. A line whose
	 * wareID_second is the id followed by "_" is its second-goods line.
	 */
	private CartWareItem findCartLine(String wareId) {
		for (CartWareItem item : cartWareList) {
			if (wareId.equals(item.getWareID()) && wareId.equals(item.getWareID_second())) {
				return item;
			}
		}
		return null;
	}

	/** One more divideUnit of the goods: its line grows, or item (holding one step) is added. */
	public void addCartCount(CartWareItem item, String wareId, String divideUnit) {
		CartWareItem line = findCartLine(wareId);
		if (line == null) {
			cartWareList.add(item);
		} else {
			line.setWareCount((Integer.valueOf(line.getWareCount()) + Integer.valueOf(divideUnit)) + "");
		}
	}

	/**
	 * One divideUnit less of the goods. The second-goods line never holds more than the goods'
	 * line; a line that reaches zero leaves the cart with its second-goods line.
	 */
	public void disCartCount(String wareId, String divideUnit) {
		CartWareItem line = findCartLine(wareId);
		if (line == null) {
			return;
		}
		int count = Integer.valueOf(line.getWareCount()) - Integer.valueOf(divideUnit);
		for (int i = cartWareList.size() - 1; i >= 0; i--) {
			CartWareItem item = cartWareList.get(i);
			if (item == line) {
				if (count > 0) {
					line.setWareCount(count + "");
				} else {
					cartWareList.remove(i);
				}
			} else if ((wareId + "_").equals(item.getWareID_second())
					&& (count <= 0 || Integer.valueOf(item.getWareCount()) > count)) {
				if (count > 0) {
					item.setWareCount(count + "");
				} else {
					cartWareList.remove(i);
				}
			}
		}
	}

	/** Shows the goods' count and its minus button while it is in the cart, hides both if not. */
	public void setWareCell(TextView count, ImageView add, ImageView dis, String wareId) {
		CartWareItem line = findCartLine(wareId);
		add.setVisibility(View.VISIBLE);
		if (line == null) {
			count.setText("0");
			count.setVisibility(View.GONE);
			dis.setVisibility(View.GONE);
		} else {
			count.setText(line.getWareCount());
			count.setVisibility(View.VISIBLE);
			dis.setVisibility(View.VISIBLE);
		}
	}

	public int getScreen_width() {
		return screen_width;
	}

	public int getScreen_height() {
		return screen_height;
	}

	public int getTen_height() {
		return ten_height;
	}

	/** True when this click comes within a second of the last one, which then does nothing. */
	public boolean NoDoubleClick() {
		long now = System.currentTimeMillis();
		boolean tooSoon = now - lastClickTime < 1000;
		lastClickTime = now;
		return tooSoon;
	}

	/**
	 * The request signature. The parameters are taken in their sorted order, leaving out "sign"
	 * itself and those with a null or empty value, as "k1=v1&k2=v2&...&kn=vn", then
	 * "&key=" + SIGN_KEY is appended (just "key=" + SIGN_KEY when no parameter is left). The sign
	 * is the MD5 of those UTF-8 bytes in upper-case hex (32 characters).
	 */
	public String createSign(SortedMap<Object, Object> parameters) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<Object, Object> entry : parameters.entrySet()) {
			String value = entry.getValue() == null ? "" : entry.getValue().toString();
			if (!"sign".equals(entry.getKey()) && !value.equals("")) {
				sb.append(entry.getKey()).append("=").append(value).append("&");
			}
		}
		sb.append("key=").append(SIGN_KEY);
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
			return String.format("%032X", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private ImageLoader getImageLoader(RequestQueue queue) {
		if (imageLoader == null || loaderQueue != queue) {
			if (bitmapCache == null) {
				bitmapCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
					@Override
					protected int sizeOf(String key, Bitmap bitmap) {
						return bitmap.getByteCount();
					}
				};
			}
			imageLoader = new ImageLoader(queue, new ImageLoader.ImageCache() {
				@Override
				public Bitmap getBitmap(String url) {
					return bitmapCache.get(url);
				}

				@Override
				public void putBitmap(String url, Bitmap bitmap) {
					bitmapCache.put(url, bitmap);
				}
			});
			// Each picture is shown as soon as it arrives, not held back to batch it with others.
			imageLoader.setBatchedResponseDelay(0);
			loaderQueue = queue;
		}
		return imageLoader;
	}

	private void loadImage(ImageView view, String url, RequestQueue queue, int maxWidth) {
		if (url == null || url.equals("")) {
			return;
		}
		getImageLoader(queue).get(url, ImageLoader.getImageListener(view, 0, 0), maxWidth, 0);
	}

	/** Loads the picture at url into view, at its full size. */
	public void loadBitmaps(ImageView view, String url, RequestQueue queue) {
		loadImage(view, url, queue, 0);
	}

	/** Loads the picture scaled down to the screen's width at most. */
	public void loadBitmaps_compress(ImageView view, String url, RequestQueue queue) {
		loadImage(view, url, queue, screen_width);
	}

	/** Loads a list row's picture, scaled down to half the screen's width at most. */
	public void loadBitmaps_compress_list(ImageView view, String url, RequestQueue queue) {
		loadImage(view, url, queue, screen_width / 2);
	}

	public void getgdjImage(RequestQueue queue, String url, ImageView view) {
		loadImage(view, url, queue, 0);
	}
}
