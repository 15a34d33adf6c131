/*
 * Drives the order settlement screen. When it opens, it lists the shared cart lines, posts them to
 * /settle, and fills the money, discount, points, delivery-time, promotion and exchange-purchase
 * sections from the reply. Each time the screen resumes, it fetches the user's addresses and shows
 * the default one. Toggling the points box, or returning from the exchange picker, rebuilds
 * settlewarelist and settles again. The confirmed submit posts the settled lines with the delivery
 * mode, address, remark and points choice to /order/create, and success empties the shared cart
 * and closes the screen. The cart, store number and session id (sent as the SessionID header) all
 * come from the MyApplication singleton.
 */
package com.dorlalor.store.activitys;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.dorlalor.store.MyApplication;
import com.dorlalor.store.R;
import com.dorlalor.store.base.BaseFragmentActivity;
import com.dorlalor.store.common.ByklVolley;
import com.dorlalor.store.common.CharsetJsonRequest;
import com.dorlalor.store.request.CartWareItem;
import com.dorlalor.store.utils.NumberUtils;
import com.dorlalor.store.zhongxin.RestClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity itself is the click listener for the submit button and for the address, remark and
 * exchange rows; onClick dispatches on the clicked view's id.
 */
public class OrderActivity extends BaseFragmentActivity implements
		OnClickListener {
	
	//结算界面

	@Override
	protected void findViewById() {

	}
	/**
	 * tv_all receives the total and tv_allintegral the usable points count from each settle reply,
	 * both formatted through NumberUtils.
	 */
	private TextView  tv_all, tv_allintegral,
			tv_paytype;
	private ImageView iv_back;
	protected JSONArray list;
	/**
	 * These show the contact name and phone of the chosen address, filled by getAddressDate from
	 * the first entry and then from any entry flagged as default.
	 */
	private TextView username, phone;
	private TextView tv_address;
	
	private RelativeLayout addressLayout;
	private RelativeLayout layout_hg;
	/**
	 * commoditylayout gets one inflated row per cart line, giftlistlayout one row per promotion,
	 * and giftlistlayoutall is the promotion container that is hidden when there is nothing to
	 * show; tv_addaddress is the prompt shown when the address list is empty.
	 */
	private LinearLayout commoditylayout,giftlistlayout,giftlistlayoutall,tv_addaddress;
	private RelativeLayout layout_bz;
	private RelativeLayout layout_address;
	private LinearLayout layout_tel;
	/**
	 * deliver_time shows the estimated arrival slice of the settle reply and title_hg the
	 * exchange-purchase row's status text.
	 */
	private TextView commitbtn, deliver_time,
			title_hg;

	private TextView lb_ljsc;

	private RelativeLayout  layout_selecttime;
	private RelativeLayout layout_paytype;
	private TextView tv_bz;
	/**
	 * Its checked state is sent as use_integral in both the settle request and the order submit,
	 * and any toggle triggers a re-settle.
	 */
	private CheckBox ck_integral;

	/**
	 * Taken from the intent extras, or replaced by an empty Bundle when there are none, so the put
	 * in onCreate never runs on null.
	 */
	private Bundle bundle;
	/**
	 * Holds the most recently created instance, set in onCreate and cleared when it is destroyed.
	 */
	public static OrderActivity instance;


	private double tempCrash;


	/**
	 * Filled from deliver_time, deliver_beg and deliver_end in a successful settle reply.
	 */
	private String delay_time, str_deliver_time,deliver_beg,deliver_end;

	private PopupWindow popuWindow1;

	/**
	 * WeChat API handle, created and registered in onCreate; yangtaowxtest sends its payment
	 * request through it.
	 */
	private IWXAPI api;
	
	private TextView  tv_total, tv_dismoney,tv_money;
	/**
	 * tv_money2 first shows the local cart sum from showCommodityLayout(null), and a successful
	 * settle reply then overwrites it together with tv_money.
	 */
	private TextView  tv_dismoney2,tv_money2;
	/**
	 * Each delivery tab has a large and a small view; the tab switchers swap their visibility so
	 * that exactly one of each pair shows.
	 */
	private TextView tv_userintegral, tv_sendself, tv_staffsend, tv_staffsend_small, tv_sendself_small;

	
	private RelativeLayout layout_sendself_detail;
	private TextView tv_sendself_address, tv_sendself_time;
	private EditText tv_sendself_phone;
	/**
	 * These pickup rows live inside layout_sendself_detail, which is visible only in self-pickup
	 * mode.
	 */
	private RelativeLayout  layout_sendself_time, rl_sendself_phone, layout_sendself_word;

    

	/**
	 * They default to empty strings, so a submit made before any address reply sends empty name,
	 * phone and address values.
	 */
	private String str_username = "", str_phone = "", str_address = "",
			str_building = "", str_latitude = "", str_longitude = "";
	/**
	 * One map per address entry, with JSON null values stored as empty strings; the map is cleared
	 * at the start of each fetch.
	 */
	private List<Map<String, String>> addressData = new ArrayList<Map<String, String>>();

	ArrayList<HashMap<String, String>> personList = new ArrayList<HashMap<String, String>>();
	private AlertDialog confirmDeleteDialog = null;
	/**
	 * Remark text from the remark screen (request 101), kept empty when the user clears it, and
	 * sent as remark on submit.
	 */
	String str_bz = "";
	List<Map<String, String>> groupData = new ArrayList<Map<String, String>>();
	List<List<Map<String, String>>> childData = new ArrayList<List<Map<String, String>>>();

	/**
	 * Copies of the chosen address's latitude and longitude, set alongside str_latitude and
	 * str_longitude.
	 */
	private String po_lat = "", po_lon = "";

	private String payType = "2";

	/**
	 * Sent as is_sendself, and it decides which phone number goes into tel_no on submit.
	 */
	private String isSendself = "0";//0为派送，1为自提
	
	private ArrayList<CartWareItem> initWarelist = new ArrayList<CartWareItem>();//初始的结算商品list
	private ArrayList<CartWareItem> hglist = new ArrayList<CartWareItem>();//换购商品list
	private ArrayList<CartWareItem> selecthglist = new ArrayList<CartWareItem>();//确定后选中的换购商品list
	/**
	 * settlewarelist is rebuilt from fresh copies of initWarelist plus the picks on every return
	 * from the exchange picker, so picks from earlier visits do not pile up.
	 */
	private ArrayList<CartWareItem> settlewarelist = new ArrayList<CartWareItem>();//再次结算的商品list
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		// Set only after setContentView, and cleared in onDestroy only if it still refers to this
		// instance.
		instance = this;

		// The same app id string is used to create the handle and to register it with the WeChat
		// client before any payment request is sent.
		api = WXAPIFactory.createWXAPI(OrderActivity.this,"WECHAT_APP_ID_PLACEHOLDER");

		api.registerApp("WECHAT_APP_ID_PLACEHOLDER");

		username = (TextView) findViewById(R.id.userName);
		phone = (TextView) findViewById(R.id.phoneNumber);
		tv_address = (TextView) findViewById(R.id.address);

		layout_address = (RelativeLayout) findViewById(R.id.layout_address);
		
		tv_addaddress = (LinearLayout) findViewById(R.id.tv_addaddress);
		layout_tel = (LinearLayout) findViewById(R.id.layout_tel);
		addressLayout = (RelativeLayout) findViewById(R.id.addressLayout);
		layout_address.setOnClickListener(this);
		// setOnClickListener makes a view clickable, so the setClickable(false) has to come after
		// it to keep the row inert until an address reply with status 0 turns it on.
		layout_address.setClickable(false);
		// 用户积分
		tv_userintegral = (TextView) findViewById(R.id.integral);

		tv_dismoney = (TextView) findViewById(R.id.dismoney);
		tv_money = (TextView) findViewById(R.id.paymoney);
		
		tv_dismoney2 = (TextView) findViewById(R.id.dismoney2);
		tv_money2 = (TextView) findViewById(R.id.paymoney2);

		tv_all = (TextView) findViewById(R.id.all);

		layout_selecttime = (RelativeLayout) findViewById(R.id.layout_selecttime);
		lb_ljsc = (TextView) findViewById(R.id.lb_ljsc);
		layout_selecttime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});


		tv_allintegral = (TextView) findViewById(R.id.allintegral);

		layout_paytype = (RelativeLayout) findViewById(R.id.layout_paytype);
		layout_paytype.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
			}
		});
		tv_paytype = (TextView) findViewById(R.id.tv_paytype);

		
		
		// 自提控件
		
		tv_staffsend = (TextView) findViewById(R.id.tv_staffsend);
		tv_sendself = (TextView) findViewById(R.id.tv_sendself);
		tv_staffsend_small = (TextView) findViewById(R.id.tv_staffsend_small);
		tv_sendself_small = (TextView) findViewById(R.id.tv_sendself_small);
		// Tapping a tab's small view switches to that mode; the large views carry no listener.
		tv_staffsend_small.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tab_staffsend();
			}
		});
		tv_sendself_small.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tab_sendself();
			}
		});
		
		layout_sendself_detail = (RelativeLayout) findViewById(R.id.layout_sendself_detail);
		tv_sendself_address = (TextView) findViewById(R.id.sendself_address);
		tv_sendself_phone = (EditText) findViewById(R.id.sendself_phone);
		tv_sendself_time = (TextView) findViewById(R.id.sendself_time);

		layout_sendself_time = (RelativeLayout) findViewById(R.id.layout_sendself_time);
		rl_sendself_phone = (RelativeLayout) findViewById(R.id.rl_sendself_phone);
		// Tapping the pickup phone row makes the EditText focusable in touch mode so the number
		// can be edited.
		rl_sendself_phone.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tv_sendself_phone.setFocusableInTouchMode(true);
			}
		});
		

		layout_sendself_time.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		

		/* 显示商品列表 */
		commoditylayout = (LinearLayout) findViewById(R.id.commoditylayout);
		giftlistlayout = (LinearLayout) findViewById(R.id.layout_giftlist);
		giftlistlayoutall = (LinearLayout) findViewById(R.id.layout_giftlist_all);
		commitbtn = (TextView) findViewById(R.id.commitBtn);
		commitbtn.setClickable(false);

		// 积分
		ck_integral = (CheckBox) findViewById(R.id.check);

		// Any toggle re-settles the current settlewarelist so the money and points follow the new
		// use_integral value; both isagainorder values make the same call, and any other value
		// skips the re-settle.
		ck_integral
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if(getIntent().getStringExtra("isagainorder").equals("0")){
							settle(settlewarelist);
						}else if(getIntent().getStringExtra("isagainorder").equals("1")){
							settle(settlewarelist);
						}
					}
				});

		iv_back = (ImageView) findViewById(R.id.back);
		iv_back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				OrderActivity.this.finish();
			}
		});
		commitbtn.setOnClickListener(this);
		addressData.clear();

		// Extras are read after the views above exist, because settle_store below needs
		// ck_integral and the commodity layout.
		bundle = this.getIntent().getExtras();
		if (bundle == null) {
			bundle = new Bundle();
		}

		bundle.putString("payType", "4");

		// The settle request goes out before deliver_time, layout_hg and title_hg are looked up;
		// Volley delivers the reply on the main thread after onCreate returns, so those lookups
		// are done before the response handler uses them.
		settle_store();

		layout_bz = (RelativeLayout) findViewById(R.id.layout_bz);// （备注）
		layout_bz.setOnClickListener(this);
		tv_bz = (TextView) findViewById(R.id.tv_bz);
		
		//配送时间
		deliver_time = (TextView) this.findViewById(R.id.deliver_time);
		
		//换购
		layout_hg = (RelativeLayout) this.findViewById(R.id.layout_hg);
		title_hg = (TextView) this.findViewById(R.id.title_hg);
		
		layout_hg.setOnClickListener(this);
		
		// The exchange row stays hidden until a successful settle reply makes it visible.
		layout_hg.setVisibility(View.GONE);
		
		//自提选择时间文字备注点击事件
	    layout_sendself_word = (RelativeLayout) this.findViewById(R.id.layout_sendself_word);
	    layout_sendself_word.setOnClickListener(new OnClickListener() {
		  public void onClick(View v) {
		  }
		});
	}
	
	/**
	 * 切换派送
	 */
	private void tab_staffsend(){
		tv_staffsend.setVisibility(View.VISIBLE);
		tv_staffsend_small.setVisibility(View.INVISIBLE);
		tv_sendself.setVisibility(View.INVISIBLE);
		tv_sendself_small.setVisibility(View.VISIBLE);
		layout_sendself_detail.setVisibility(View.GONE);
		// Delivery mode: submit sends the address's phone, and the time and address rows are shown
		// again.
		isSendself = "0";
		layout_selecttime.setVisibility(View.VISIBLE);
		layout_address.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 切换自提
	 */
	private void tab_sendself(){
		tv_staffsend.setVisibility(View.INVISIBLE);
		tv_staffsend_small.setVisibility(View.VISIBLE);
		tv_sendself.setVisibility(View.VISIBLE);
		tv_sendself_small.setVisibility(View.INVISIBLE);
		layout_sendself_detail.setVisibility(View.VISIBLE);
		// Pickup mode: submit takes tel_no from the editable pickup phone field, although the
		// hidden address fields are still sent.
		isSendself = "1";
		
		layout_selecttime.setVisibility(View.GONE);
		layout_address.setVisibility(View.GONE);
	}
	

	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Addresses are fetched on every resume, including the first one right after onCreate, so
		// the shown address is refreshed whenever the screen comes back to the front.
		getAddressDate();

	
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing only when the static still points here keeps a newer instance's reference if
		// that instance was created before this one was destroyed.
		if (instance == this) {
			instance = null;
		}
	}

	@SuppressLint("InflateParams")
	private void getAddressDate() {
		addressData.clear();

		// POST with no body; the user is identified only by the SessionID header added in
		// getHeaders.
		CharsetJsonRequest request = new CharsetJsonRequest(Request.Method.POST, this.getResources().getString(R.string.address_base)+"/address", null, new Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				System.out.println("tuuyuu address list:"+response.toString());
				// Only status 0 changes anything; any other status leaves the views and fields as
				// they were, with no message.
				if(response.optString("status").equals("0")){
					layout_address.setClickable(true);
					try {
						JSONArray list = response.getJSONArray("address");
						// An empty list shows the add-address prompt and hides the contact rows,
						// while the str_ fields keep any earlier values.
						if(list.length() == 0){
							tv_addaddress.setVisibility(View.VISIBLE);
							layout_tel.setVisibility(View.GONE);
							addressLayout.setVisibility(View.GONE);
						}else{
							tv_addaddress.setVisibility(View.GONE);
							layout_tel.setVisibility(View.VISIBLE);
							addressLayout.setVisibility(View.VISIBLE);
							
							for (int i = 0; i < list.length(); i++) {
								Map<String, String> map = new HashMap<String, String>();

								JSONObject jsonObject = list.getJSONObject(i);
								Iterator<String> iterator = jsonObject.keys();
								while (iterator.hasNext()) {
									String key = iterator.next();
									String value = jsonObject.optString(key);
									// optString returns the text null for a JSON null, so that
									// text is turned into an empty string.
									if (value.equals("null")) {
										value = "";
									}
									map.put(key, value);
								}
								addressData.add(map);
								
								// The first entry fills the fields, and any later entry with
								// is_default 1 overwrites them; for entries A, B(default) and
								// C(default), C ends up shown and submitted.
								if(i == 0 ){
									str_username = jsonObject.optString("name");
									str_phone = jsonObject.optString("tel_no");
									str_address = jsonObject.optString("address");
									str_building = jsonObject.optString("building");
									str_latitude = jsonObject.optString("latitude");
									str_longitude = jsonObject.optString("longitude");
									
									username.setText(str_username);
									phone.setText(str_phone);
									// Address and building are joined with no separator, and the
									// same joined text is sent as address on submit.
									tv_address.setText(str_address + str_building);

									po_lat = jsonObject.optString("latitude");
									po_lon = jsonObject.optString("longitude");
								}
								
								if(jsonObject.optString("is_default").equals("1")){
									str_username = jsonObject.optString("name");
									str_phone = jsonObject.optString("tel_no");
									str_address = jsonObject.optString("address");
									str_building = jsonObject.optString("building");
									str_latitude = jsonObject.optString("latitude");
									str_longitude = jsonObject.optString("longitude");
									
									username.setText(str_username);
									phone.setText(str_phone);
									tv_address.setText(str_address + str_building);

									po_lat = jsonObject.optString("latitude");
									po_lon = jsonObject.optString("longitude");
								}
							}
						}
						
					} catch (JSONException e) {
						// A malformed address array shows the generic error toast 150 pixels above
						// the bottom edge.
						Toast toast = Toast.makeText(OrderActivity.this, getString(R.string.text_error_exception),Toast.LENGTH_SHORT);  
						toast.setGravity(Gravity.BOTTOM, 0, 150);  
						toast.show();
					}
				}
			}
		}, new Response.ErrorListener() { 
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(getApplicationContext(), getString(R.string.text_error_exception), Toast.LENGTH_SHORT).show();
				System.out.println("tuuyuu fail:"+error.toString());
			}
		}){

			@Override
			public Map<String, String> getHeaders(){
			    Map<String, String> headers =new HashMap<String, String>();
			    headers.put("Accept","application/json");
			    headers.put("Content-Type","application/json; charset=UTF-8");
			    // The same three headers, including the session id as SessionID, are built for the
			    // address, settle and prepay requests.
			    headers.put("SessionID", MyApplication.getInstance().getTuuuu_session_id());
			    return headers;
			}
		};
		ByklVolley.getInstance(this.getApplicationContext()).getRequestQueue().add(request);

	}

	/**
	 * Rebuilds the promotion rows from scratch on every settle reply: each entry becomes a row
	 * with a coloured tag label, its info text and a struck-through discount, and an entry whose
	 * tag is missing or that is not an object is skipped without adding a row.
	 */
	private void showGiftlistLayout( JSONArray array,String first_order,String user_first_order) {
		// 赠品汇总
		giftlistlayout.removeAllViews();
		
		LayoutInflater inflater = LayoutInflater.from(this);
		
		// The container hides only when there are no entries and first_order is 0; with
		// first_order 1 and no entries, it stays visible but empty.
		if(array.length() == 0 && first_order.equals("0")){
			giftlistlayoutall.setVisibility(View.GONE);	
		}else{
			giftlistlayoutall.setVisibility(View.VISIBLE);
		}
		
		for (int i = 0; i < array.length(); i++) {

			View item = inflater.inflate(R.layout.activity_order_gift_item,null);

			TextView gift_label = (TextView) item.findViewById(R.id.gift_label);
			TextView gift_name = (TextView) item.findViewById(R.id.gift_name);
			TextView gift_money = (TextView) item.findViewById(R.id.gift_money);

			
			try {
			 JSONObject	orderObject = (JSONObject) array.get(i);

			 gift_label.setText(orderObject.optString("tag"));
			 
			 // Each known tag picks a fixed colour, and an unknown tag keeps the layout's own
			 // background; getString throws if tag is absent, so the catch below drops that row.
			 if(orderObject.getString("tag").equals("减")){
				 gift_label.setBackgroundColor(Color.rgb(244, 126,155));
			 }
			 if(orderObject.getString("tag").equals("送")){
				 gift_label.setBackgroundColor(Color.rgb(98,213,211));
			 }
			 if(orderObject.getString("tag").equals("特")){
				 gift_label.setBackgroundColor(Color.rgb(252,177,86));
			 }
			 if(orderObject.getString("tag").equals("秒")){
				 gift_label.setBackgroundColor(Color.rgb(253,89,87));
			 }
			 if(orderObject.getString("tag").equals("赠")){
				 gift_label.setBackgroundColor(Color.rgb(245,130,199));
			 }
			 if(orderObject.getString("tag").equals("半")){
				 gift_label.setBackgroundColor(Color.rgb(255,135,101));
			 }
			 if(orderObject.getString("tag").equals("折")){
				 gift_label.setBackgroundColor(Color.rgb(255,135,101));
			 }
			 if(orderObject.getString("tag").equals("换")){
				 gift_label.setBackgroundColor(Color.rgb(82, 201, 235));
			 }
			 if(orderObject.getString("tag").equals("新")){
				 gift_label.setBackgroundColor(Color.rgb(0, 215, 147));
			 }
			 if(orderObject.getString("tag").equals("首")){
				 gift_label.setBackgroundColor(Color.rgb(244, 126,155));
			 }
			 gift_name.setText(orderObject.optString("info"));
			 // The discount is shown as minus yuan plus the raw text, for example -¥5 for discount
			 // 5.
			 gift_money.setText("-¥" + orderObject.optString("discount"));
			 
			 gift_money.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			 
			 giftlistlayout.addView(item);
			 
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds rows only from MyApplication's cart list, never from the passed array, so exchange
	 * picks added to settlewarelist get no row here; the array only decides whether tv_money2 gets
	 * the local sum.
	 */
	@SuppressLint("InflateParams")
	private void showCommodityLayout(JSONArray jsonArray) {
		commoditylayout.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(this);

		// Each row shows name, price and count, with the capacity text and old price hidden.
		for (int i = 0; i < MyApplication.getInstance().getCartWareList().size(); i++) {
			View item = inflater.inflate(R.layout.activity_order_ware_item,null);

			TextView commodityNameTv = (TextView) item.findViewById(R.id.goodsname);
			TextView d_capacity = (TextView) item.findViewById(R.id.capacity_description);
			TextView commodityMoneyTv = (TextView) item.findViewById(R.id.goodsvalue);
			TextView commodityMoneyTvold = (TextView) item.findViewById(R.id.goodsvalue_old);
			commodityMoneyTvold.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);
			TextView commodityCountTv = (TextView) item.findViewById(R.id.goodscount);
			ImageView img = (ImageView) item.findViewById(R.id.cartitemimg);

			commodityNameTv.setText(MyApplication.getInstance().getCartWareList().get(i).getWareName());
			d_capacity.setVisibility(View.GONE);
			commodityMoneyTv.setText("¥" + MyApplication.getInstance().getCartWareList().get(i).getMobileSellPrice());
			commodityCountTv.setText("X " + MyApplication.getInstance().getCartWareList().get(i).getWareCount());
			commodityMoneyTvold.setVisibility(View.GONE);

			MyApplication.getInstance().loadBitmaps(img, MyApplication.getInstance().getCartWareList().get(i).getCapacity_description(),ByklVolley.getInstance(this.getApplicationContext()).getRequestQueue());
			
			float tempallprice = 0.0f;
			for (int j = 0; j < MyApplication.getInstance().getCartWareList().size(); j++) {
				tempallprice = tempallprice
						+ Float.valueOf(MyApplication.getInstance().getCartWareList().get(j).getMobileSellPrice())
						* Float.valueOf(MyApplication.getInstance().getCartWareList().get(j).getWareCount());
			}
			// Only the first build, before any settle reply, shows the local sum; a reply keeps its money.
			if (jsonArray == null) {
				tv_money2.setText("¥" + tempallprice);
			}
			commoditylayout.addView(item);
		}

	}

	/**
	 * 提交订单
	 */
	private void ty_ordersubmit() {

		RequestParams params = new RequestParams();
		// user_id carries the session id and store_no the store number, both held by
		// MyApplication.
		params.put("user_id", MyApplication.getInstance().getTuuuu_session_id());
		params.put("store_no", MyApplication.getInstance().getTuuyuu_cvs_no());
		// The delivery mode, the address (or for self-pickup the phone on the pickup row), the
		// remark and the points choice, as the screen shows them.
		params.put("is_sendself", isSendself);
		params.put("name", str_username);
		params.put("tel_no", isSendself.equals("1") ? tv_sendself_phone.getText().toString() : str_phone);
		// The address is sent in both modes, so pickup orders still carry the last loaded delivery
		// address.
		params.put("address", str_address + str_building);
		params.put("remark", str_bz);
		params.put("use_integral", ck_integral.isChecked() ? "1" : "0");
		// Unlike settle, no merging by ID happens here, so duplicate IDs left in settlewarelist go
		// out as separate product_No and request_Qty entries.
		JSONArray psArray = new JSONArray();
		// Order lines are the settled ones: the cart lines and any exchange picks merged into
		// settlewarelist.
		for(int i=0;i<settlewarelist.size();i++){
			JSONObject ply_obj = new JSONObject();
			try {
				ply_obj.put("product_No", settlewarelist.get(i).getWareID());
				ply_obj.put("request_Qty", settlewarelist.get(i).getWareCount());
				psArray.put(ply_obj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		params.put("productInfo", psArray.toString());
		
		System.out.println("tuuyuu 提交订单参数:"+params);
		
		// Both onFailure overloads below, for a plain-text and for a JSON error body, show the
		// same generic toast and leave the screen as it is.
		RestClient.asyPost(
						this.getApplicationContext(),
						this.getResources().getString(R.string.address_base)+ "/order/create",
						params, new JsonHttpResponseHandler() {

							@Override
							public void onFailure(int statusCode,
									Header[] headers,
									String responseString,
									Throwable throwable) {
								super.onFailure(statusCode, headers,
										responseString, throwable);
								Toast.makeText(getApplicationContext(), getString(R.string.text_error_exception), Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers,
									Throwable throwable,
									JSONObject errorResponse) {
								super.onFailure(statusCode, headers,
										throwable, errorResponse);
								Toast.makeText(getApplicationContext(), getString(R.string.text_error_exception), Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onSuccess(int statusCode,
									Header[] headers,
									JSONObject response) {
								super.onSuccess(statusCode, headers,
										response);
								
								System.out.println("tuuyuu 提交订单:"+response.toString());
								
								// Only code "0" clears the shared cart and closes the screen.
								// Other codes and both failure paths leave the cart and the screen
								// unchanged and say why.
								if(response.optString("code").equals("0")){
									//清空购物车数据
									MyApplication.getInstance().getCartWareList().clear();
									// The cart is cleared before finish, so the screen that shows
									// the cart finds it empty.
									OrderActivity.this.finish(); 
								}else{
									Toast.makeText(getApplicationContext(), response.optString("msg"), Toast.LENGTH_SHORT).show();
								}
							}
						});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Cancelled results are ignored.
		if (resultCode == RESULT_OK) {
			// With RESULT_OK this reads data's extras directly, so the remark screen must return
			// an intent; a null or empty remark restores the hint text and empties str_bz.
			if (requestCode == 101) {// 商品备注
				str_bz = data.getExtras().getString("orderbz");
				
				tv_bz.setText(data.getExtras().getString("orderbz"));
				str_bz = data.getExtras().getString("orderbz");
				
				if(data.getExtras().getString("orderbz") == null || data.getExtras().getString("orderbz").equals("")){
					tv_bz.setText("口味偏好等要求");
					str_bz = "";
				}
				
			}
			
			if(requestCode == 103){
				
				// The picker's selectlist replaces the previous picks, and settlewarelist is
				// rebuilt from zero below.
				selecthglist.clear();
				selecthglist = (ArrayList<CartWareItem>)data.getSerializableExtra("selectlist");
				settlewarelist.clear();
				// Copies are made because initWarelist holds the same CartWareItem objects as the
				// shared cart; adding pick counts to them in place would change the cart itself.
				for(int i = 0;i<initWarelist.size();i++){
					CartWareItem ware = new CartWareItem();
					ware.setWareID(initWarelist.get(i).getWareID());
					ware.setWareCount(initWarelist.get(i).getWareCount());
					ware.setMobileSellPrice(initWarelist.get(i).getMobileSellPrice());
					ware.setWarePrice(initWarelist.get(i).getWarePrice());
					settlewarelist.add(ware);
				}
				System.out.println("tuuyuu 选择的换购返回selecthglist size:"+ selecthglist.size());
				
				boolean flag;
				// A pick whose ID matches an initial line adds its count to that line, and
				// otherwise it is appended; initial A×2 with picks A×1 and B×1 gives A×3 and B×1.
				for(int i = 0;i<selecthglist.size();i++){
					flag = false;
					// j stops at initWarelist.size, so appended picks are never matched; two picks
					// with the same new ID are both appended and are merged later in settle.
					for(int j = 0; j<initWarelist.size();j++){
						if(selecthglist.get(i).getWareID().equals(settlewarelist.get(j).getWareID())){
							int tem = Integer.valueOf(settlewarelist.get(j).getWareCount())+Integer.valueOf(selecthglist.get(i).getWareCount());
							settlewarelist.get(j).setWareCount(""+tem);
							flag = true;
						}
					}
					
					if(!flag){
						settlewarelist.add(selecthglist.get(i));
					}
				}
				// The rebuilt list is settled again, so the money, promotions and exchange row
				// reflect the picks.
				if(getIntent().getStringExtra("isagainorder").equals("0")){
					settle(settlewarelist);
				}else if(getIntent().getStringExtra("isagainorder").equals("1")){
					settle(settlewarelist);
				}
				
			}
			
		}
	}
	
	/**
	 * Shows the cart rows with the local sum first, then settles; initWarelist and settlewarelist
	 * start with the cart's own item objects, with no copies.
	 */
	private void settle_store(){
		// 显示商品列表
		showCommodityLayout(null);
		// The cart is the initial settle list, and the settle runs as the screen opens.
		initWarelist.addAll(MyApplication.getInstance().getCartWareList());
		settlewarelist.addAll(initWarelist);
		settle(settlewarelist);
	}

	/**
	 * 结算接口
	 */
	private void settle(ArrayList<CartWareItem> mWarelist) {
		JSONObject jsonObject = new JSONObject();
		try {
			//合并购物车同一商品
			ArrayList<CartWareItem> tempCartWareList = new ArrayList<CartWareItem>();
	    	boolean flag;
	    	for(int i=0;i<mWarelist.size();i++){
	    		flag = false;
	    		for(int j=0;j<tempCartWareList.size();j++){
	    			if(mWarelist.get(i).getWareID().equals(tempCartWareList.get(j).getWareID())){
	    				//购物车中已存在此数据 则将数据相加
	    				flag = true;
	    				// Counts are stored as strings, so each sum parses both sides with
	    				// Integer.valueOf, which throws on a non-integer count.
	    				tempCartWareList.get(j).setWareCount(""+(Integer.valueOf(tempCartWareList.get(j).getWareCount())+Integer.valueOf(mWarelist.get(i).getWareCount())));
	    			}
	    		}
	    		
	    		if(!flag){
	    			CartWareItem cartItem = new CartWareItem();
					cartItem.setWareID(mWarelist.get(i).getWareID());
					cartItem.setWareID_second(mWarelist.get(i).getWareID_second());
					cartItem.setWareName(mWarelist.get(i).getWareName());
					cartItem.setMobileSellPrice(mWarelist.get(i).getMobileSellPrice());
					cartItem.setWarePrice(mWarelist.get(i).getWarePrice());
					cartItem.setCapacity_description(mWarelist.get(i).getCapacity_description());
					cartItem.setWareCount(mWarelist.get(i).getWareCount());
					cartItem.setWareID_fa(mWarelist.get(i).getWareID_fa());
					tempCartWareList.add(cartItem);
	    		}
	    	}
	    	
	    	
			// Each merged line is sent as product_no, count and type 0.
			JSONArray jsonArray = new JSONArray();
			JSONObject subObject;

			for(int i=0;i<tempCartWareList.size();i++){
				subObject = new JSONObject();
				subObject.put("product_no", tempCartWareList.get(i).getWareID());
				subObject.put("count", tempCartWareList.get(i).getWareCount());
				subObject.put("type", "0");
				jsonArray.put(subObject);
			}
			
			jsonObject.put("settle", jsonArray);
			if (ck_integral.isChecked()) {
				jsonObject.put("use_integral", "1");
			}else{
				jsonObject.put("use_integral", "0");
			}
			jsonObject.put("cvs_no", MyApplication.getInstance().getTuuyuu_cvs_no());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		// The progress dialog is hidden again on both the response path and the error path.
		showCustomProgrssDialog();
		
		System.out.println("tuuyuu settle jsonObject:"+jsonObject.toString());
		
		
		CharsetJsonRequest request = new CharsetJsonRequest(Request.Method.POST, this.getResources().getString(R.string.address_base)+"/settle", jsonObject, new Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				System.out.println("tuuyuu settle order success:"+response.toString());
				
					// A status other than 0 skips all view updates, but the code after the block
					// still makes the submit button clickable and hides the dialog.
					if(response.optString("status").equals("0")){
						
						// The pickup row's prefix depends on isagainorder; the store name comes
						// from MyApplication and the store address from the reply.
						if(getIntent().getStringExtra("isagainorder").equals("1")){
							tv_sendself_address.setText("购物门店:"+MyApplication.getInstance().getTuuyuu_cvs_name()+"（"+response.optString("store_address")+"）");
						}else if(getIntent().getStringExtra("isagainorder").equals("0")){
							tv_sendself_address.setText("自提门店:"+MyApplication.getInstance().getTuuyuu_cvs_name()+"（"+response.optString("store_address")+"）");
						}
						// Every settle reply, including re-settles from the points box or the
						// picker, overwrites the pickup phone with the phoneNo saved in shared
						// preferences, or with empty text if none is saved.
						tv_sendself_phone.setText(""+getSharedPreferences("data_file", MODE_APPEND).getString("phoneNo", ""));

						{
							
							// Only characters 10 through 15 of deliver_time are shown, so the
							// value must be at least 16 characters long or substring throws.
							deliver_time.setText("(大约"+ response.optString("deliver_time").substring(10, 16) + "送达)");
							
							str_deliver_time = response.optString("deliver_time");
							deliver_beg = response.optString("deliver_beg");
							deliver_end = response.optString("deliver_end");
							// When the formatted usable points parse to zero, the box is hidden;
							// hiding does not uncheck it, so a checked state is still sent as
							// use_integral.
							if(Float.valueOf(NumberUtils.format(response.optString("integral_usable"),1)) == 0){
								ck_integral.setVisibility(View.GONE);
							}else{
								ck_integral.setVisibility(View.VISIBLE);
							}
							tv_allintegral.setText("(可用兔币:" + NumberUtils.format(response.optString("integral_usable"),1) + ")");
							tv_dismoney.setText("¥" + NumberUtils.format(response.optString("discount")));
							tv_money.setText("¥" + NumberUtils.format(response.optString("money")));
							
							tv_dismoney2.setText("¥" + NumberUtils.format(response.optString("discount")));
							tv_money2.setText("¥" + NumberUtils.format(response.optString("money")));
							
							tv_all.setText("总计¥" + NumberUtils.format(response.optString("total")));
							
							//初始化结算界面list
							try {
								// settle_info and gift are joined into one array; if either key is
								// missing, the exception skips showCommodityLayout and the earlier
								// rows stay.
								JSONArray array = response.getJSONArray("settle_info");
								JSONArray array2 = response.getJSONArray("gift");
								for(int i = 0;i<array2.length();i++){
									array.put(array2.getJSONObject(i));
								}
								// Runs after tv_money2 was set from the response; given the array,
								// the row loop leaves tv_money2 as the response set it.
								showCommodityLayout(array);
							} catch (JSONException e2) {
								e2.printStackTrace();
							}
							
							//获取换购的商品list
							try {
								JSONArray array = response.getJSONArray("exchg");
								
								// An empty exchg array still shows the row, unclickable, with the
								// threshold text.
								if(array.length() == 0){
									layout_hg.setVisibility(View.VISIBLE);
									title_hg.setText("满元可参加换购活动");
									layout_hg.setClickable(false);
								}else{
									layout_hg.setVisibility(View.VISIBLE);
									layout_hg.setClickable(true);
									
									hglist.clear();
									boolean isempty = true;
									for(int i=0;i<array.length();i++){
										JSONObject obj = array.getJSONObject(i);
										CartWareItem ware = new CartWareItem();
										ware.setWareID(obj.optString("product_no"));
										ware.setWareName(obj.optString("description"));
										ware.setWarePrice(obj.optString("sa_price"));
										ware.setWareCount("0");
										ware.setStock_qty(obj.optString("stock_qty"));
										ware.setCapacity_description(obj.optString("capacity_description"));
										ware.setListImg(obj.optString("product_url"));
										ware.setMobileSellPrice(obj.optString("exchg_price"));
										// The later setStock_qty replaces the first, so the item
										// keeps the count value, while the in-stock test below
										// reads the reply's stock_qty directly.
										ware.setStock_qty(obj.optString("count"));
										
										if(!obj.optString("stock_qty").equals("0")){
											hglist.add(ware);
											
											isempty = false;
										}
									}
									
									// When every listed item has stock 0, the row stays visible
									// but is unclickable and shows the sold-out text.
									if(isempty){
										layout_hg.setClickable(false);
										title_hg.setText("换购商品已抢光");
									}
									
								}
								

							} catch (JSONException e1) {
								e1.printStackTrace();
							}
							
							try {
								// user_first_order is passed on, but only the array and
								// first_order decide what the promotion section shows.
								JSONArray array = response.getJSONArray("promo_list");
								String first_order = response.optString("first_order");
								String user_first_order = response.optString("user_first_order");
								
								showGiftlistLayout(array,first_order,user_first_order);
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
						}
					}
					// Runs for every response, whatever its status.
					commitbtn.setClickable(true);
					
					hideCustomProgressDialog();
			}
		}, new Response.ErrorListener(){
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(getApplicationContext(), getString(R.string.text_error_exception), Toast.LENGTH_SHORT).show();
				System.out.println("tuuyuu fail:"+error.toString());
				
				hideCustomProgressDialog();
			}
		}){

			@Override
			public Map<String, String> getHeaders(){
			    Map<String, String> headers =new HashMap<String, String>();
			    headers.put("Accept","application/json");
			    headers.put("Content-Type","application/json; charset=UTF-8");
			    headers.put("SessionID", MyApplication.getInstance().getTuuuu_session_id());
			    return headers;
			}
		};
		ByklVolley.getInstance(this.getApplicationContext()).getRequestQueue().add(request);
	}

	
	
	/**
	 * Posts the order id to /prepay and hands a status 0 reply to yangtaowxtest; other statuses
	 * only hide the progress dialog.
	 */
	private void ty_prepay(String order_no) {
		
		System.out.println("tuuyuu orderdetail:"+order_no);
		showCustomProgrssDialog();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("order_id", order_no);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		CharsetJsonRequest request = new CharsetJsonRequest(Request.Method.POST, this.getResources().getString(R.string.address_base)+"/prepay", jsonObject, new Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				System.out.println("tuuyuu prepay success:"+response.toString());
				
					if(response.optString("status").equals("0")){
						
						yangtaowxtest(response);
						
					}
				
				
				hideCustomProgressDialog();
			}
		}, new Response.ErrorListener(){
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(getApplicationContext(), getString(R.string.text_error_exception), Toast.LENGTH_SHORT).show();
				System.out.println("tuuyuu fail:"+error.toString());
				
				hideCustomProgressDialog();
			}
		}){

			@Override
			public Map<String, String> getHeaders(){
			    Map<String, String> headers =new HashMap<String, String>();
			    headers.put("Accept","application/json");
			    headers.put("Content-Type","application/json; charset=UTF-8");
			    headers.put("SessionID", MyApplication.getInstance().getTuuuu_session_id());
			    return headers;
			}
		};
		ByklVolley.getInstance(this.getApplicationContext()).getRequestQueue().add(request);
	}

	/**
	 * 调用微信支付
	 */
	private void yangtaowxtest(JSONObject json) {

		// Each field is copied from the prepay reply by key, and optString yields empty text for a
		// missing key; the handle registered in onCreate sends the request to the WeChat client.
		PayReq req = new PayReq();
		req.appId = json.optString("appid");
		req.partnerId = json.optString("partnerid");
		req.prepayId = json.optString("prepayid");
		req.nonceStr = json.optString("noncestr");
		req.timeStamp = json.optString("timestamp");
		req.packageValue = json.optString("package");
		req.sign = json.optString("sign");
		req.extData = "app data";
		api.sendReq(req);

	}

	/**
	 * Kept as a field so the dialog's inner button listeners can dismiss it; every submit press
	 * replaces it with a new dialog.
	 */
	private AlertDialog confirmDeleteDialog_update = null;

	@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back:
				this.finish();
				break;
			case R.id.commitBtn:
				confirmDeleteDialog_update = new AlertDialog.Builder(OrderActivity.this).create();
				confirmDeleteDialog_update.show();
				// The content is replaced after show(), once AlertDialog has installed its own
				// layout, so the custom layout is not overwritten.
				confirmDeleteDialog_update.getWindow().setContentView(
						R.layout.activity_indexupdate_dialog2);

				// Neither an outside touch nor the back key closes the dialog, so only its two
				// buttons do.
				confirmDeleteDialog_update.setCanceledOnTouchOutside(false);
				confirmDeleteDialog_update.setCancelable(false);

				TextView tv_confirm_delete = (TextView) confirmDeleteDialog_update.getWindow().findViewById(R.id.tv_confirm_delete);
				TextView tv_cancel_delete = (TextView) confirmDeleteDialog_update.getWindow().findViewById(R.id.tv_cancel_delete);
				TextView tv_msg_confirm =(TextView) confirmDeleteDialog_update.getWindow().findViewById(R.id.msg);
				tv_cancel_delete.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						confirmDeleteDialog_update.dismiss();
					}
				});
				tv_confirm_delete.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The submit is asynchronous, so the dialog closes at once and the result
						// arrives later as a finish or a toast.
						ty_ordersubmit();
						confirmDeleteDialog_update.dismiss();
					}
				});
				break;
			
			case R.id.layout_address:
				addressData.size();
				break;
				
			default:
				break;
			}
		}

	private CompoundButton.OnCheckedChangeListener checkEvent = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			switch (buttonView.getId()) {

			}
		}

	};

	public Double getTempCrash() {
		return tempCrash;
	}

	/**
	 * Stores the value and returns the same value boxed as Double.
	 */
	public Double setTempCrash(double tempCrash) {
		this.tempCrash = tempCrash;
		return tempCrash;
	}
}
