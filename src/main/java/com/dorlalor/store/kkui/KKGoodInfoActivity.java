/*
 * Shows one product's details and lets the user buy it. On creation it binds the views, wires
 * three tab headers and loads a description page and a comment page into two web views. It then
 * posts a request whose JSON response fills in the name, image, price, option tiles, fill-in
 * fields, linked products, stock state and an optional promotion countdown. The option tiles,
 * their labels and the fill-in fields are kept in lists that the quantity buttons, the total price
 * and the add-to-cart paths all read back. The add-to-cart button uses the response's flow_type to
 * pick a JSON cart request, a form request that leads to a pay page, or a separate calculation
 * screen. A background thread ticks once a second through a Handler on the main thread to run the
 * countdown, and onDestroy stops it.
 */
package com.dorlalor.store.kkui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorlalor.store.MyApplication;
import com.dorlalor.store.R;
import com.dorlalor.store.activitys.WokaoWebView;
import com.dorlalor.store.base.BaseFragmentActivity;
import com.dorlalor.store.common.ByklVolley;
import com.dorlalor.store.utils.NumberUtils;
import com.dorlalor.store.zhongxin.RestClient;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.Header;
import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Until the product response arrives, flow_type stays "0" and the option lists are empty, so
 * add-to-cart would take the plain cart path with no spec.
 */
public class KKGoodInfoActivity extends BaseFragmentActivity {
	private TextView tv_good,tv_info,tv_comment;
	private View view_good,view_info,view_comment;
	private LinearLayout layout_info;
	private RelativeLayout layout_comment;
	private TextView addcart,btn_add,btn_diss,number,money,label_attr_type1,nosell,price_promote,label_promote;
	private ImageView back,goodImg;
	private LinearLayout rl_link;
	private WokaoWebView webView,webView_comment;
	private RelativeLayout layout_submit;
	/**
	 * Set in onCreate to the newest instance of this screen, and cleared in onDestroy.
	 */
	public static KKGoodInfoActivity instance;
	private ScrollView layout_good;
	private RelativeLayout rl_attr_type1;
	private LinearLayout rl_attr_type3;
	private TextView goodName,goods_brief,mobile_price_formart;
	private RelativeLayout contain_moregames,rl_price,rl_count,rl_promote,rl_djs;
	/**
	 * Option tiles inflated from type "1" properties. Each tile's view id holds the option id, and
	 * its tag "1" or "0" marks whether it is selected.
	 */
	private ArrayList<View> attrlist = new ArrayList<View>();
	/**
	 * Option labels in the same order as attrlist, so entry i names tile i when spec1 is built for
	 * the direct and calculation paths.
	 */
	private ArrayList<String> attrlist_name = new ArrayList<String>();
	/**
	 * Input fields for type "3" properties. Each field's plain tag holds the property name, which
	 * becomes the prefix of its spec1 string in the JSON cart request.
	 */
	private ArrayList<EditText> attr3list = new ArrayList<EditText>();
	/**
	 * Holds the whole response content as a string, set only when properties_arr_no_calculation is
	 * non-empty. A non-empty value sends flow_type "6" purchases to the calculation screen instead
	 * of the direct request.
	 */
	private String str_next = "";
	/**
	 * Purchase route taken from the response: "6" uses the calculation screen or the direct
	 * request, and any other value uses the JSON cart request.
	 */
	private String flow_type = "0";
	private int count_moregames = 0;
	private TextView second_day,lb_second_day,tv_second1,tv_second2,tv_second3;
	/**
	 * Cleared when the response reports is_on_sale "0"; add-to-cart then returns without doing
	 * anything.
	 */
	private Boolean str_onsale = true;
	/**
	 * Cleared when the response reports goods_number "0"; add-to-cart then returns without doing
	 * anything.
	 */
	private Boolean str_haveqty = true;
	/**
	 * Seconds left on the promotion, derived from the response timestamps and reduced by one on
	 * each handler tick.
	 */
	private int seckilltime = 0;
	/**
	 * Set when a promotion object arrives. The handler counts down only while this is true, and
	 * onDestroy clears it.
	 */
	private Boolean isBeginseckill = false;
    /**
     * Created during field initialisation on the main thread, so messages sent from MyThread are
     * handled there and may touch views. Each what-1 message takes one second off seckilltime and
     * redraws the timer. Once seckilltime reaches 0 the counting stops, although messages keep
     * arriving until the thread is interrupted.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                	if(isBeginseckill&&seckilltime>0){
                		seckilltime--;
                		freshsecond(seckilltime);
                	}
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * The countdown thread. It is started when a promotion object arrives and is interrupted and
     * dropped in onDestroy.
     */
    Thread th;
    /**
     * Sends a what-1 message every second in an endless loop. An interrupt during sleep ends the
     * loop; any other exception is swallowed and the ticking goes on.
     */
    public class MyThread implements Runnable {
        @Override
        public void run() {
            while (true) {
                try {
                    Thread.sleep(1000); // 线程暂停1秒，单位毫秒
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message); // 发送消息
                } catch (InterruptedException e) {
                    return;
                } catch (Exception e) {
                }
            }
        }
    }
	/**
	 * The layout must be set before init runs, because init looks up every view by id and would
	 * get nulls otherwise.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kk_goodinfo);
		// Published before init, so the static field points at this screen while its requests are
		// running.
		instance = this;
		init();
	}
	public void onPause() {
		super.onPause();
	}
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the flag first makes any tick still in the queue skip the countdown and leave
		// the destroyed views alone.
		isBeginseckill = false;
		instance = null;
		if(th!=null){
			// The interrupt ends MyThread if it is asleep. If it lands between sleeps, the pending
			// interrupt flag makes the next sleep throw at once, which also ends the loop.
			th.interrupt();
			th = null;
		}
	}
	/**
	 * Binds every view, then wires the tabs, starts both web views and finally requests the
	 * product data. clickEvent is shared by the back, add-to-cart and quantity buttons and tells
	 * them apart by view id.
	 */
	private void init(){
		back = (ImageView)findViewById(R.id.back);
		back.setOnClickListener(clickEvent);
		goods_brief = (TextView)findViewById(R.id.goods_brief);
		layout_good = (ScrollView)findViewById(R.id.layout_good);
		goodImg = (ImageView)findViewById(R.id.goodImg);
		goodName = (TextView)findViewById(R.id.goodName);
		mobile_price_formart = (TextView)findViewById(R.id.mobile_price_formart);
		label_attr_type1 = (TextView)findViewById(R.id.label_attr_type1);
		rl_attr_type1 = (RelativeLayout)findViewById(R.id.rl_attr_type1);
		rl_attr_type3 = (LinearLayout)findViewById(R.id.rl_attr_type3);
		webView = (WokaoWebView)findViewById(R.id.webview);
		layout_info = (LinearLayout)findViewById(R.id.layout_info);
		tv_good = (TextView)findViewById(R.id.tv_good);
		tv_info = (TextView)findViewById(R.id.tv_info);
		tv_comment = (TextView)findViewById(R.id.tv_comment);
		view_good = findViewById(R.id.view_good);
		view_info = findViewById(R.id.view_info);
		view_comment = findViewById(R.id.view_comment);
		layout_comment = (RelativeLayout)findViewById(R.id.layout_comment);
		webView_comment = (WokaoWebView)findViewById(R.id.webview_comment);
		addcart = (TextView)findViewById(R.id.addcart);
		addcart.setOnClickListener(clickEvent);
		btn_add = (TextView)findViewById(R.id.btn_add);
		btn_add.setOnClickListener(clickEvent);
		btn_diss = (TextView)findViewById(R.id.btn_diss);
		btn_diss.setOnClickListener(clickEvent);
		number = (TextView)findViewById(R.id.number);
		money = (TextView)findViewById(R.id.money);
		contain_moregames = (RelativeLayout)findViewById(R.id.contain_moregames);
		rl_link = (LinearLayout)findViewById(R.id.rl_link);
		rl_count = (RelativeLayout)findViewById(R.id.rl_count);
		rl_price = (RelativeLayout)findViewById(R.id.rl_price);
		nosell = (TextView)findViewById(R.id.nosell);
		rl_promote = (RelativeLayout)findViewById(R.id.rl_promote);
		price_promote = (TextView)findViewById(R.id.price_promote);
		rl_djs = (RelativeLayout)findViewById(R.id.rl_djs);
		label_promote = (TextView)findViewById(R.id.label_promote);
		second_day = (TextView)findViewById(R.id.second_day);
		lb_second_day = (TextView)findViewById(R.id.lb_second_day);
		tv_second1 = (TextView)findViewById(R.id.second_1);
		tv_second2 = (TextView)findViewById(R.id.second_2);
		tv_second3 = (TextView)findViewById(R.id.second_3);
		layout_submit = (RelativeLayout)findViewById(R.id.layout_submit);
		initTab();
		initwebview();
		kk_goodsfr();
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			data.getExtras().getBoolean("success");
		}
	}
	private long lastClickTime = 0;
	private static final int FAST_CLICK_DELAY_TIME = 1000;  // 快速点击间隔
	private int scrollHeight = 0;
	/**
	 * Posts the user token, currency, app version and app type as a form to goodsfr2.php, with the
	 * product id from the intent in the query string. A progress dialog is shown for the request,
	 * and each callback closes it.
	 */
	private void kk_goodsfr(){
		String url =  getResources().getString(R.string.address_base_kk)+"goodsfr2.php?id="+getIntent().getStringExtra("goodid");
		RequestParams params = new RequestParams();
		params.put("app_user_token", MyApplication.getInstance().getId());
		params.put("currency", MyApplication.getInstance().getMoneyStyle());
		params.put("version_number", getResources().getString(R.string.version_number));
		params.put("app_type", "2");
		showCustomProgrssDialog();

		RestClient.asyPost(KKGoodInfoActivity.this,url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,final JSONObject response) {
				System.out.println("卡客商品信息:"+response.toString());
				// A non-zero error leaves the screen as laid out and only closes the dialog.
				if(response.optInt("error")==0) {
					try {
						JSONObject content = response.getJSONObject("content");
						JSONObject goods_info = content.getJSONObject("goods_info");
						// The brief line is shown only when the response has a non-empty
						// goods_brief.
						if(!goods_info.optString("goods_brief").equals("")){
							goods_brief.setText(goods_info.optString("goods_brief"));
							goods_brief.setVisibility(View.VISIBLE);
						}else{
							goods_brief.setVisibility(View.GONE);
						}
						MyApplication.getInstance().loadBitmaps_compress(KKGoodInfoActivity.this.goodImg, getResources().getString(R.string.url_pic) + goods_info.optString("goods_img"), ByklVolley.getInstance(MyApplication.getContext()).getRequestQueue());
						goodName.setText(goods_info.optString("goods_name"));
						mobile_price_formart.setText(content.optString("mobile_price_formart"));
						// Stored for the add-to-cart button, which routes on it.
						flow_type = content.optString("flow_type");
						System.out.println("卡客flow_type:"+flow_type);

						// Each property entry is handled by its attr_type: "1" builds selectable
						// tiles and "3" builds a fill-in field. A JSONException anywhere in here
						// skips all the filling below, because the catch sits outside this whole
						// block.
						JSONArray properties20190121 = content.getJSONArray("properties20190121");// 有属性
						System.out.println("卡客properties20190121:"+ properties20190121.toString());
						int index = 0;
						for (int i = 0; i < properties20190121.length(); i++) {
							JSONObject object = properties20190121.getJSONObject(i);
							if (object.optString("attr_type").equals("1")) {// 可选规格的属性
								JSONArray values = object.getJSONArray("values");
								label_attr_type1.setText(object.optString("name"));
								// Options labelled with the placeholder "请选择" are dropped before
								// layout, so j below counts only real options and the grid has no
								// gaps.
								JSONArray values_modify = new JSONArray();
								for(int j=0;j<values.length();j++){
									JSONObject data = values.getJSONObject(j);
									if(!data.optString("label").equals("请选择")){
										values_modify.put(data);
									}
								}
								for (int j = 0; j < values_modify.length(); j++) {
									final JSONObject values_ob = values_modify.getJSONObject(j);
									View view = LayoutInflater.from(KKGoodInfoActivity.this).inflate(R.layout.activity_kk_goodinfo_arrttype1_item, null);
									// Tiles sit in a three-column grid, each a third of the screen
									// wide. x comes from j mod 3, and y comes from j/3 times six
									// ten_height units. Example: j = 4 gives column 1, row 1.
									view.setLayoutParams(new RelativeLayout.LayoutParams(MyApplication.getInstance().getScreen_width()/3, MyApplication.getInstance().getScreen_width()/6));
									view.setX(MyApplication.getInstance().getScreen_width()/3*(j%3));
									System.out.println("卡客商品aat y："+MyApplication.getInstance().getTen_height()+"///"+(MyApplication.getInstance().getTen_height()/6*((j)/3))+"///"+object.optString("label"));
									view.setY(MyApplication.getInstance().getTen_height()*6*((j)/3));
									rl_attr_type1.addView(view);
									// Counts tiles across all type "1" properties; the row count
									// for the container is derived from it.
									index++;
									RelativeLayout rl_bg = view.findViewById(R.id.rl_bg);
									rl_bg.setBackgroundResource(R.drawable.kk_text_goodinfo_tag3_n);
									TextView count = view.findViewById(R.id.count);
									count.setText(values_ob.optString("label"));
									TextView money = view.findViewById(R.id.money);
									money.setText(values_ob.optString("format_price"));
									// The option id becomes the view id so the cart paths can read
									// it back with getId. A non-numeric id throws
									// NumberFormatException here, which the JSONException catch
									// does not handle.
									view.setId(Integer.valueOf(values_ob.optString("id")));
									// Every tile starts unselected; the first one is selected
									// after the loop.
									view.setTag("0");
									attrlist.add(view);
									attrlist_name.add(values_ob.optString("label"));
									view.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// Resets every tile first so only the clicked tile
											// carries tag "1". It then prices the clicked option:
											// its format_price without the currency symbol, times
											// the quantity shown.
											for (int n = 0; n < attrlist.size(); n++) {
												RelativeLayout rl_bg = attrlist.get(n).findViewById(R.id.rl_bg);
												rl_bg.setBackgroundResource(R.drawable.kk_text_goodinfo_tag3_n);
												attrlist.get(n).setTag("0");
											}
											RelativeLayout rl_bg2 = v.findViewById(R.id.rl_bg);
											rl_bg2.setBackgroundResource(R.drawable.kk_goodinfo_tag);
											v.setTag("1");
											freshMoney(values_ob.optString("format_price").replace(MyApplication.getInstance().getMoneyStyle(), "").trim(), number.getText().toString());
										}
									});
								}
							}
							// Runs after each property entry, so the first tile is marked selected
							// and the total is priced from its shown amount until the user picks
							// another tile.
							if(attrlist.size()>0){
								RelativeLayout rl_bg2 = attrlist.get(0).findViewById(R.id.rl_bg);
								rl_bg2.setBackgroundResource(R.drawable.kk_goodinfo_tag);
								attrlist.get(0).setTag("1");
								TextView money = (TextView)attrlist.get(0).findViewById(R.id.money);
								freshMoney(money.getText().toString().replace(MyApplication.getInstance().getMoneyStyle(), "").trim(), number.getText().toString());
							}
							// Rows needed for index tiles: an exact multiple of 3 gives index/3,
							// otherwise one more. Example: 4 tiles give 2 rows, 3 tiles give 1
							// row, and 0 tiles give 1 row, although the block is then hidden.
							int hang = 0;
							if(index%3==0 && index!=0){
								hang = (index)/3;
							}else{
								hang = (index)/3+1;
							}
							// Resizes the container to rows times six ten_height units, matching
							// the y spacing used to place the tiles.
							rl_attr_type1.setLayoutParams(new LinearLayout.LayoutParams(rl_attr_type1.getWidth(), MyApplication.getInstance().getTen_height()*6*hang));
							scrollHeight+=MyApplication.getInstance().getTen_height()*6*hang;
							if(index==0){
								label_attr_type1.setVisibility(View.GONE);
								rl_attr_type1.setVisibility(View.GONE);
							}else{
								label_attr_type1.setVisibility(View.VISIBLE);
								rl_attr_type1.setVisibility(View.VISIBLE);
							}
							// The field's plain tag carries the property name. Its keyed tag under
							// format_price_tag keeps the format_price of the last value, because
							// each loop pass overwrites it.
							if (object.optString("attr_type").equals("3")) { // 需要填写的属性
								View view = LayoutInflater.from(KKGoodInfoActivity.this).inflate(R.layout.activity_kk_goodinfo_arrttype3_item, null);
								TextView label =view.findViewById(R.id.label);
								label.setText(object.optString("name"));
								EditText msg = view.findViewById(R.id.msg);
								msg.setTag(object.optString("name"));
								JSONArray values = object.getJSONArray("values");
								for (int j = 0; j < values.length(); j++) {
									JSONObject values_ob = values.getJSONObject(j);
									msg.setTag(R.string.format_price_tag,values_ob.optString("format_price"));
								}
								attr3list.add(msg);
								rl_attr_type3.addView(view);
							}
							// Summed here only to be logged at the end of parsing.
							scrollHeight+=rl_attr_type3.getHeight();
						}

						// With no option tiles, the total is priced from the shown base price
						// times the quantity.
						if (attrlist.size() == 0) {
							freshMoney(mobile_price_formart.getText().toString().replace(MyApplication.getInstance().getMoneyStyle(), "").trim(), number.getText().toString());
						}

						// Linked products are parsed in their own try block, so a missing or
						// malformed linked_goods list only skips this block and parsing goes on.
						try{
							JSONArray ja_link = content.getJSONArray("linked_goods");
							System.out.println("卡客首页关联商品:"+ja_link.toString());
							count_moregames = ja_link.length();
							if(count_moregames==0){
								rl_link.setVisibility(View.INVISIBLE);
							}else{
								rl_link.setVisibility(View.VISIBLE);
							}
							for (int j = 0; j < ja_link.length(); j++) {
								final JSONObject jo_more = ja_link.getJSONObject(j);
								View view = LayoutInflater.from(KKGoodInfoActivity.this).inflate(R.layout.activity_kk_goodinfo_link_item, null);
								// Uses the same three-column grid as the option tiles, but each
								// tile is eleven ten_height units tall.
								view.setLayoutParams(new RelativeLayout.LayoutParams(MyApplication.getInstance().getScreen_width()/3, MyApplication.getInstance().getTen_height()*11));
								view.setX(MyApplication.getInstance().getScreen_width()/3*(j%3));
								view.setY(MyApplication.getInstance().getTen_height()*11*((j)/3));
								contain_moregames.addView(view);
								ImageView img = (ImageView)view.findViewById(R.id.img);
								MyApplication.getInstance().loadBitmaps_compress(img, getResources().getString(R.string.url_pic)+jo_more.optString("goods_thumb"), ByklVolley.getInstance(MyApplication.getContext()).getRequestQueue());
								TextView price = (TextView)view.findViewById(R.id.price);
								price.setText(jo_more.optString("shop_price"));
								view.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// Branch "2" of clickType opens another instance of this
										// screen for the linked goods_id.
										clickType("2",getResources().getString(R.string.address_base_kk)+jo_more.optString("localtion_url"),jo_more.optString("goods_id"));
									}
								});
							}
							// Same row rule as the option grid. Example: 5 links give 2 rows of
							// eleven ten_height units each.
							int hang = 0;
							if(count_moregames%3==0 && count_moregames!=0){
								hang = (count_moregames)/3;
							}else{
								hang = (count_moregames)/3+1;
							}
							contain_moregames.setLayoutParams(new LinearLayout.LayoutParams(contain_moregames.getWidth(), MyApplication.getInstance().getTen_height()*11*hang));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// getJSONArray throws when the key is missing, which skips everything
						// below, including the sale state and the promotion.
						JSONArray properties_arr_no_calculation = content.getJSONArray("properties_arr_no_calculation");
						if(properties_arr_no_calculation.length()>0) {
							str_next = content.toString();
						}
						rl_price.setVisibility(View.VISIBLE);
						rl_count.setVisibility(View.VISIBLE);
						System.out.println("卡客is_on_sale："+content.optString("is_on_sale")+"/"+content.optString("goods_number"));
						// Both checks can fire. When the product is off sale and sold out, the
						// second text replaces the first, and both flags are cleared.
						if(content.optString("is_on_sale").equals("0")){
							nosell.setText("已下架");
							nosell.setVisibility(View.VISIBLE);
							str_onsale = false;
						}
						if(content.optString("goods_number").equals("0")){
							nosell.setText("已抢光");
							nosell.setVisibility(View.VISIBLE);
							str_haveqty = false;
						}
						// goods_promote_info may arrive as an array or as an object, so it is
						// re-parsed with JSONTokener and handled by the type it turns out to be.
						String str_goods_promote_info = content.getString("goods_promote_info");
						Object goods_promote_info = new JSONTokener(str_goods_promote_info).nextValue();
						if(goods_promote_info instanceof JSONArray) {
							JSONArray ja_goods_promote_info = (JSONArray) goods_promote_info;
							System.out.println("卡客ja_goods_promote_info array："+ja_goods_promote_info.length());
							for (int m = 0; m < ja_goods_promote_info.length(); m++) {
								JSONObject jo_ja_goods_promote_info = ja_goods_promote_info.getJSONObject(m);
								System.out.println("卡客ja_goods_promote_info："+jo_ja_goods_promote_info);
							}
							// An empty array means there is no promotion, so the promote row stays
							// hidden.
							if(ja_goods_promote_info.length()==0){
								rl_price.setVisibility(View.VISIBLE);
								rl_promote.setVisibility(View.GONE);
							}
						}else if(goods_promote_info instanceof JSONObject){
							JSONObject jo_goods_promote_info = (JSONObject) goods_promote_info;
								System.out.println("卡客ja_goods_promote_info object："+jo_goods_promote_info);
								rl_promote.setVisibility(View.VISIBLE);
								price_promote.setText(jo_goods_promote_info.optString("promote_price"));
								label_promote.setText(jo_goods_promote_info.optString("promote_name"));
								// A promotion object shows the promote row and arms the countdown
								// before the thread starts.
								isBeginseckill = true;
								long now_time = content.optLong("now_time");
								long promote_end_date = jo_goods_promote_info.optLong("promote_end_date");
								System.out.println("卡客当前时间戳:"+promote_end_date+"/"+now_time);
								// The difference of the two timestamps is taken as the seconds
								// left. Example: an end of 1000 and a now of 400 start the
								// countdown at 600, which shows as 00:10:00.
								seckilltime = (int)(promote_end_date-now_time);
								th = new Thread(new MyThread());
								th.start();
						}
						System.out.println("卡客scroll height："+MyApplication.getInstance().getScreen_height()+"==="+scrollHeight);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Closes the dialog after a successful parse and after a non-zero error alike.
				hideCustomProgressDialog();
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				Toast.makeText(getApplicationContext(),getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
				hideCustomProgressDialog();
			}
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
				hideCustomProgressDialog();
			}
		});
	}
	/**
	 * Multiplies the unit price text by the quantity text and shows the result, formatted by
	 * NumberUtils.format with 2, followed by the currency. Example: "12.5" and "3" give 37.5. If
	 * either text does not parse, Double.valueOf or Integer.valueOf throws NumberFormatException.
	 */
	private void freshMoney(String money_now,String count){
		money.setText(NumberUtils.format((Double.valueOf(money_now)*(Integer.valueOf(count))),2)+" "+MyApplication.getInstance().getMoneyStyle());
	}
	/**
	 * Sends a JSON body to add_to_cart with OkHttp. spec holds the ids of the selected tiles, and
	 * spec1 holds a "name：value" string for every fill-in field. On error 0 it opens the cart
	 * screen.
	 */
	private void kk_addCart(){
		final String url = getResources().getString(R.string.address_base_kk)+"flowfr.php?step=add_to_cart";
		JSONObject params = new JSONObject();
		try {
			params.put("app_user_token", MyApplication.getInstance().getId());
			params.put("currency", MyApplication.getInstance().getMoneyStyle());
			params.put("version_number", getResources().getString(R.string.version_number));
			params.put("app_type", "2");
			params.put("goods_id", getIntent().getStringExtra("goodid"));
			params.put("number", number.getText().toString());
			// The body sends flow_type "0" on this path, whatever value the response set.
			params.put("flow_type", "0");
			JSONArray ja_attr = new JSONArray();
			for(int i=0;i<attrlist.size();i++){
				if(attrlist.get(i).getTag().equals("1")){
					ja_attr.put(""+attrlist.get(i).getId());
				}
			}
			JSONArray ja_attr1 = new JSONArray();
			for(int i=0;i<attr3list.size();i++){
				// One empty fill-in field stops the method before the dialog is shown or any
				// request is made.
				if(attr3list.get(i).getText().toString()==null||attr3list.get(i).getText().toString().equals("")){
					Toast.makeText(KKGoodInfoActivity.this, "请填写所有信息",Toast.LENGTH_LONG).show();
					return;
				}
				ja_attr1.put(attr3list.get(i).getTag().toString()+"："+attr3list.get(i).getText().toString());
			}
			params.put("spec", ja_attr);
			params.put("spec1", ja_attr1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		showCustomProgrssDialog();
		OkHttpClient client = new OkHttpClient();
		MediaType JSON = MediaType.parse("application/json; charset=utf-8");
		RequestBody body = RequestBody.create(JSON, params.toString());
		Request request_check = new Request.Builder().url(url).post(body).build();
		Call call_check = client.newCall(request_check);
		call_check.enqueue(new okhttp3.Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// 回调在子线程，提示需切回主线程
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(KKGoodInfoActivity.this, "网络请求失败", Toast.LENGTH_LONG).show();
					}
				});
				hideCustomProgressDialog();
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// Runs on OkHttp's worker thread. The body can be read only once, so it is copied
				// to a string first.
				final String data = response.body().string();
				System.out.println("卡客普通添加购物车:"+data);
				try {
					JSONObject jo_data = new JSONObject(data);
					// A non-zero error or a body that cannot be parsed only closes the dialog; no
					// message is shown.
					if(jo_data.optInt("error")==0){
						Intent i = new Intent(KKGoodInfoActivity.this,KKCartActivity.class);
						startActivity(i);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				hideCustomProgressDialog();
			}

		});
	}
	/**
	 * Direct add for flow_type "6" when no calculation step is needed. It sends form params and,
	 * on error 0, opens the pay page with flow_type "6"; otherwise it shows the server's message.
	 */
	private void kk_addCart_calculation(){
		final String url = getResources().getString(R.string.address_base_kk)+"flowfr.php?step=add_to_cart2";
		RequestParams params_cal = new RequestParams();
		params_cal.put("app_user_token", MyApplication.getInstance().getId());
		params_cal.put("currency", MyApplication.getInstance().getMoneyStyle());
		params_cal.put("version_number", getResources().getString(R.string.version_number));
		params_cal.put("app_type", "2");
		params_cal.put("goods_id", getIntent().getStringExtra("goodid"));
		params_cal.put("number", number.getText().toString());
		params_cal.put("flow_type", "6");
		params_cal.put("quick", "1");
		params_cal.put("parent", "0");
		// spec holds the ids of the selected tiles, and spec1 holds their labels, taken from
		// attrlist_name at the same index.
		ArrayList<String> ja_attr = new ArrayList<String>();
		for(int i=0;i<attrlist.size();i++){
			if(attrlist.get(i).getTag().equals("1")){
				ja_attr.add(""+attrlist.get(i).getId());
			}
		}
		String[] spec = new String[ja_attr.size()];
		ja_attr.toArray(spec);
		params_cal.put("spec", spec);
		ArrayList<String> ja_attr_name = new ArrayList<String>();
		for(int i=0;i<attrlist.size();i++){
			if(attrlist.get(i).getTag().equals("1")){
				ja_attr_name.add(attrlist_name.get(i));
			}
		}
		String[] spec1 = new String[ja_attr_name.size()];
		ja_attr_name.toArray(spec1);
		params_cal.put("spec1", spec1);
		// goods_attr2 is filled from a list that is empty at this point.
		ArrayList<String> spec2 = new ArrayList<String>();
		String[] spec2_result = new String[spec2.size()];
		spec2.toArray(spec2_result);
		params_cal.put("goods_attr2", spec2);
		showCustomProgrssDialog();
		// Posted with the application context, while the product request uses this screen.
		RestClient.asyPost(getApplicationContext(),url, params_cal, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				System.out.println("卡客特殊添加购物车:"+response.toString());
				if(response.optInt("error")==0){
					Intent i = new Intent(KKGoodInfoActivity.this,KKPayWebViewActivity.class);
					i.putExtra("flow_type","6");
					startActivity(i);
				}else{
					Toast.makeText(KKGoodInfoActivity.this, response.optString("message"), Toast.LENGTH_LONG).show();
				}
				hideCustomProgressDialog();
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
				hideCustomProgressDialog();
			}
			//貌似某些情况返回的不是JSON，是xml或者是HTML等
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
				hideCustomProgressDialog();

			}
		});
	}
	/**
	 * On API 21 and up the window draws the status bar background, sets it transparent and lays
	 * content out beneath it. On 19 and 20 the translucent-status flag is used instead; older
	 * versions are left unchanged.
	 */
	private void setStatusBarFullTransparent() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 21表示5.0
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			//需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			//设置状态栏颜色为透明
			window.setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19表示4.4
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}


	/**
	 * Three headers switch between three panes. The tapped header turns red and shows its
	 * underline and pane, and the other two turn black and are made invisible. The add-to-cart bar
	 * is visible only on the product pane.
	 */
	private void initTab() {
		tv_good.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_good.setTextColor(Color.RED);
				tv_info.setTextColor(Color.BLACK);
				tv_comment.setTextColor(Color.BLACK);
				view_good.setVisibility(View.VISIBLE);
				view_info.setVisibility(View.INVISIBLE);
				view_comment.setVisibility(View.INVISIBLE);
				layout_good.setVisibility(View.VISIBLE);
				layout_info.setVisibility(View.INVISIBLE);
				layout_comment.setVisibility(View.INVISIBLE);
				layout_submit.setVisibility(View.VISIBLE);
			}
		});
		tv_info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_good.setTextColor(Color.BLACK);
				tv_info.setTextColor(Color.RED);
				tv_comment.setTextColor(Color.BLACK);
				view_good.setVisibility(View.INVISIBLE);
				view_info.setVisibility(View.VISIBLE);
				view_comment.setVisibility(View.INVISIBLE);
				layout_good.setVisibility(View.INVISIBLE);
				layout_info.setVisibility(View.VISIBLE);
				layout_comment.setVisibility(View.INVISIBLE);
				layout_submit.setVisibility(View.INVISIBLE);
			}
		});
		tv_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_good.setTextColor(Color.BLACK);
				tv_info.setTextColor(Color.BLACK);
				tv_comment.setTextColor(Color.RED);
				view_good.setVisibility(View.INVISIBLE);
				view_info.setVisibility(View.INVISIBLE);
				view_comment.setVisibility(View.VISIBLE);
				layout_good.setVisibility(View.INVISIBLE);
				layout_info.setVisibility(View.INVISIBLE);
				layout_comment.setVisibility(View.VISIBLE);
				layout_submit.setVisibility(View.INVISIBLE);
			}
		});

	}
	/**
	 * Gives the description and comment web views the same settings: JavaScript on, file access
	 * off, zoom off and normal text size. The description page is loaded by POST with the user
	 * token and currency; the comment page is loaded with a plain GET.
	 */
	@SuppressWarnings("deprecation")
	private void initwebview() {
		webView.enablecrossdomain();
		webView.enablecrossdomain41();
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		//设置支持JavaScript执行。
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		//允许JavaScript自动打开窗口

		webSettings.setUseWideViewPort(true);
		//设置此属性，可任意比例缩放。
		webSettings.setLoadWithOverviewMode(true);
		// 设置WebView是否使用预览模式加载界面。
		webSettings.setLoadWithOverviewMode(true);
		//设置WebView是否使用预览模式加载界面。
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				// The universal-access switch is first turned off through reflection on API 16 and
				// up, and any reflection failure is only logged. It is then turned off again by a
				// direct call further down.
				Method m = webView.getSettings().getClass().getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
				if (m != null) {
					m.invoke(webView.getSettings(), false);
				}
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		webSettings.setTextSize(WebSettings.TextSize.NORMAL);
		webSettings.setAllowFileAccess(false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			webSettings.setAllowUniversalAccessFromFileURLs(false);
			webSettings.setAllowFileAccessFromFileURLs(false);
		}
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap facIcon) {
				super.onPageStarted(view, url, facIcon);
			}

			public boolean shouldOverrideUrlLoading(WebView view, final String url) { // 重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
				String scheme = Uri.parse(url).getScheme(); // 生成Uri对象
				// Links with any scheme other than http or https are consumed here and not loaded.
				if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
					return true;
				}
				webView.loadUrl(url); // 加载新的url
				return super.shouldOverrideUrlLoading(view, url);
			}
		});

		// The form body carries the same token and currency values that the product request sends.
		String postData = "app_user_token="+MyApplication.getInstance().getId()+"&currency="+MyApplication.getInstance().getMoneyStyle();
		webView.postUrl(getResources().getString(R.string.address_base_kk)+"goodsfr.php?act=view_img&id="+getIntent().getStringExtra("goodid"),EncodingUtils.getBytes(postData, "BASE64"));
		webView_comment.enablecrossdomain();
		webView_comment.enablecrossdomain41();
		WebSettings webSettings_comment = webView_comment.getSettings();
		webSettings_comment.setJavaScriptEnabled(true);
		//设置支持JavaScript执行。
		webSettings_comment.setJavaScriptCanOpenWindowsAutomatically(true);
		//允许JavaScript自动打开窗口

		webSettings_comment.setUseWideViewPort(true);
		//设置此属性，可任意比例缩放。
		webSettings_comment.setLoadWithOverviewMode(true);
		// 设置WebView是否使用预览模式加载界面。
		webSettings_comment.setLoadWithOverviewMode(true);
		//设置WebView是否使用预览模式加载界面。
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				Method m = webView.getSettings().getClass().getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
				if (m != null) {
					m.invoke(webView_comment.getSettings(), false);
				}
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		webSettings_comment.setJavaScriptEnabled(true);
		webSettings_comment.setSupportZoom(false);
		webSettings_comment.setTextSize(WebSettings.TextSize.NORMAL);
		webSettings_comment.setAllowFileAccess(false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			webSettings_comment.setAllowUniversalAccessFromFileURLs(false);
			webSettings_comment.setAllowFileAccessFromFileURLs(false);
		}
		webView_comment.setWebChromeClient(new WebChromeClient());
		webView_comment.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap facIcon) {
				super.onPageStarted(view, url, facIcon);
			}

			public boolean shouldOverrideUrlLoading(WebView view, final String url) { // 重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
				String scheme = Uri.parse(url).getScheme(); // 生成Uri对象
				if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
					return true;
				}
				webView_comment.loadUrl(url); // 加载新的url
				return super.shouldOverrideUrlLoading(view, url);
			}
		});

		// The comment page is fetched by product id alone, with no token.
		webView_comment.loadUrl(getResources().getString(R.string.address_base_kk)+"comment.php?id="+getIntent().getStringExtra("goodid"));
	}
	/**
	 * Routes by a type code. "0" and "1" open the in-app URL page with the same title, "2" opens
	 * this screen for goodid, and "3" opens the category screen with a category.php URL built from
	 * goodid. Any other code does nothing.
	 */
	private void clickType(String data,String url,String goodid){
		Intent intent = new Intent();
		if(data.equals("0")){
			intent.setClass(KKGoodInfoActivity.this, KKUrlWebViewActivity.class);
			intent.putExtra("url",url);
			intent.putExtra("title","站内咨询");
			startActivity(intent);
		}else if(data.equals("1")){
			intent.setClass(KKGoodInfoActivity.this, KKUrlWebViewActivity.class);
			intent.putExtra("url",url);
			intent.putExtra("title","站内咨询");
			startActivity(intent);
		}else if(data.equals("2")){
			intent.setClass(KKGoodInfoActivity.this, KKGoodInfoActivity.class);
			intent.putExtra("goodid",goodid);
			startActivity(intent);
		}else if(data.equals("3")){
			intent.setClass(KKGoodInfoActivity.this, KKClassificationActivity.class);
			intent.putExtra("url",getResources().getString(R.string.address_base_kk)+"category.php?id="+goodid);
			startActivity(intent);
		}
	}
	/**
	 * Shared by the back, plus, minus and add-to-cart views, and dispatched on the clicked view's
	 * id.
	 */
	private View.OnClickListener clickEvent = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()){
				case R.id.back:
					finish();
					break;
				case R.id.btn_add:
					// Adds one to the quantity, then reprices from the selected tile's shown
					// amount without the currency, or from the base price when there are no tiles.
					// Example: quantity 2 becomes 3, and a unit price of 10 shows a total of 30.
					number.setText(""+(Integer.valueOf(number.getText().toString())+1));

					for(int i=0;i<attrlist.size();i++){
						if(attrlist.get(i).getTag().equals("1")){
							TextView money = (TextView)attrlist.get(i).findViewById(R.id.money);
							freshMoney(money.getText().toString().replace(MyApplication.getInstance().getMoneyStyle(), "").trim(), number.getText().toString());
						}
					}
					if (attrlist.size() == 0) {
						freshMoney(mobile_price_formart.getText().toString().replace(MyApplication.getInstance().getMoneyStyle(), "").trim(), number.getText().toString());
					}
					break;
				case R.id.btn_diss:
					// At "1" the decrement is skipped, so this button does not take the count
					// below 1.
					if(!number.getText().toString().equals("1")){
						number.setText(""+(Integer.valueOf(number.getText().toString())-1));
						for(int i=0;i<attrlist.size();i++){
							if(attrlist.get(i).getTag().equals("1")){
								TextView money = (TextView)attrlist.get(i).findViewById(R.id.money);
								freshMoney(money.getText().toString().replace(MyApplication.getInstance().getMoneyStyle(), "").trim(), number.getText().toString());
							}
						}
					}
					// This base-price refresh runs even when the quantity was already 1.
					if (attrlist.size() == 0) {
						freshMoney(mobile_price_formart.getText().toString().replace(MyApplication.getInstance().getMoneyStyle(), "").trim(), number.getText().toString());
					}
					break;
				case R.id.addcart://加入购物车
					// A sold-out or off-sale product ends the click here, before any request.
					if (!str_haveqty) {
						return;
					}
					if (!str_onsale) {
						return;
					}
					// Routing on flow_type: "0" goes to the JSON cart request, "6" to the
					// calculation screen or the direct request, and any other value to the JSON
					// cart request as well.
					if(flow_type.equals("0")){
						kk_addCart();
					}else if(flow_type.equals("6")){
						// str_next is non-empty only when the response listed
						// properties_arr_no_calculation. In that case the content, quantity,
						// flow_type and the selected ids and labels are handed to the calculation
						// screen.
						if(!str_next.equals("")){
							Intent next_cal = new Intent(KKGoodInfoActivity.this,KKGoodInfoCalculationActivity.class);
							next_cal.putExtra("next",str_next);
							next_cal.putExtra("goodid",getIntent().getStringExtra("goodid"));
							next_cal.putExtra("number",number.getText().toString());
							next_cal.putExtra("flow_type",flow_type);
							ArrayList<String> list_spec = new ArrayList<String>();
							for(int i=0;i<attrlist.size();i++){
								if(attrlist.get(i).getTag().equals("1")){
									list_spec.add(""+attrlist.get(i).getId());
								}
							}
							String[] spec = new String[list_spec.size()];
							list_spec.toArray(spec);
							next_cal.putExtra("spec",spec);
							ArrayList<String> list_spec1 = new ArrayList<String>();
							for(int i=0;i<attrlist.size();i++){
								if(attrlist.get(i).getTag().equals("1")){
									list_spec1.add(attrlist_name.get(i));
								}
							}
							// Sized from list_spec. Both lists collect the same selected tiles, so
							// the sizes match.
							String[] spec1 = new String[list_spec.size()];
							list_spec1.toArray(spec1);
							next_cal.putExtra("spec1",spec1);
							startActivity(next_cal);
						}else {
							kk_addCart_calculation();
						}
					}else{
						kk_addCart();
					}
					break;
			}
		}
	};


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event finishes the screen. Repeats from a held key fall through to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Splits a count of seconds into days, hours, minutes and seconds, padding hours, minutes and
	 * seconds to two digits. The day label and value are hidden when there are 0 days. Example:
	 * 90061 gives 1 day and 01:01:01.
	 */
	private void freshsecond(int second) {
		String day = (second / 3600/24) + "";
		second_day.setText(day);
		if(Integer.valueOf(day)==0){
			lb_second_day.setVisibility(View.GONE);
			second_day.setVisibility(View.GONE);
		}else{
			lb_second_day.setVisibility(View.VISIBLE);
			second_day.setVisibility(View.VISIBLE);
		}
		// Hours come from what is left after removing the whole days, so the value stays in 0 to
		// 23.
		int hh = (second-(second / 3600/24 * 3600*24))/3600;
		String hour = hh > 9 ? hh+"" : "0"+hh;
		tv_second1.setText(hour);
		int mm = ((second-((second / 3600/24 * 3600*24))) % 3600) / 60;
		String minute = mm > 9 ? mm+"" : "0"+mm;
		tv_second2.setText(minute);
		int ss = second % 60;
		String second1 = ss > 9 ? ss+"" : "0"+ss;
		tv_second3.setText(second1);
	}

	/**
	 * Left empty; the views are bound in init instead.
	 */
	@Override
	protected void findViewById() {

	}
}
