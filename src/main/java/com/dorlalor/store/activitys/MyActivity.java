/*
 * Builds the account page of the store app: a header that shows either a login prompt or the shop
 * name with a logout control, three stat fields, and three rows of three icon tiles whose sizes
 * and positions are computed from the screen width in pixels. Login state comes from the session
 * id held by MyApplication, and onResume re-applies it each time the page returns. When a session
 * exists, onResume posts to the "/mine" endpoint and fills the grade, star and integral fields
 * from the JSON reply. Logging out clears that session id, the stored phone number and password,
 * and the cart totals in CartHelper, then opens LoginActivity. initView, called from onCreate,
 * must bind the views before onResume touches them.
 */
package com.dorlalor.store.activitys;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorlalor.store.MyApplication;
import com.dorlalor.store.R;
import com.dorlalor.store.base.BaseFragmentActivity;
import com.dorlalor.store.common.ByklVolley;
import com.dorlalor.store.common.CartHelper;
import com.dorlalor.store.common.CharsetJsonRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyActivity extends BaseFragmentActivity implements OnClickListener {
	private RelativeLayout my_topbg;
	private TextView login;
	private TextView userName;
	private ImageView photo_default;
	private TextView outlogin;
	private ImageView userdetail;
	private TextView tv_grade;
	/**
	 * Member grade code from the last "/mine" reply; it changes only when the reply's grade is "1"
	 * to "4", so a reply of "0" leaves the earlier value in place.
	 */
	private String str_grade = "0";
	private String sex = "1";
	private TextView tv_tuuyuustar;
	private TextView tv_integral;

	private RelativeLayout contain_layout1;
	private RelativeLayout contain_layout2;
	private RelativeLayout contain_layout3;
	private ImageView setting;
	/**
	 * Set once in initView and used by every tile offset; the layout math subtracts 2 from it
	 * before dividing.
	 */
	int screen_width; // 屏幕宽度

	SharedPreferences sharedPreferences;
	/**
	 * Reused across clicks on the settings icon; each such click puts isCurrent 0 into it before
	 * it is attached to the login intent.
	 */
	private Bundle bundle = new Bundle();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initView, because the lookups there only find views that belong to this
		// layout.
		setContentView(R.layout.activity_my);
		initView();
	}

	@Override
	protected void findViewById() {

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Blanks the three stat fields on every return, so they stay empty until a new "/mine"
		// reply fills them, or stay empty while logged out.
		tv_grade.setText("");
		tv_tuuyuustar.setText("");
		tv_integral.setText("");

		// An empty session id means logged out; outLogin sets it to exactly "", so this test sees
		// the logout on the next resume.
		if (MyApplication.getInstance().getTuuuu_session_id().equals("")) {
			login.setVisibility(View.VISIBLE);
			userName.setVisibility(View.GONE);
			outlogin.setVisibility(View.GONE);

		} else {
			System.out.println("tuuyuu 店铺名；"+MyApplication.getInstance().getTuuyuu_cvs_name());
			// Shows the shop name kept in MyApplication at once; a successful "/mine" reply later
			// overwrites it with nick_name.
			userName.setText(MyApplication.getInstance().getTuuyuu_cvs_name());
			userName.setVisibility(View.VISIBLE);
			login.setVisibility(View.GONE);
			outlogin.setVisibility(View.VISIBLE);
			// Requested only while a session id exists, because the request sends that id in its
			// SessionID header.
			ty_mine();
		}
	}

	private void initView() {
		// Width in pixels; on a 1080-pixel screen the log line reads "1080/15", since 1080/70
		// truncates to 15.
		screen_width = getWindowManager().getDefaultDisplay().getWidth();
		System.out.println("tuuyuu screen:" + screen_width + "/"
				+ screen_width / 70);
		outlogin = (TextView) findViewById(R.id.outlogin);
		outlogin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 清除用户信息
				outLogin();

			}
		});
		my_topbg = (RelativeLayout) findViewById(R.id.my_topbg);
		login = (TextView) findViewById(R.id.login);
		login.setOnClickListener(this);
		photo_default = (ImageView) findViewById(R.id.photo_default);
		// Looked up with the same id as photo_default, so both fields hold the avatar view and
		// this listener is the one that view uses.
		userdetail = (ImageView) findViewById(R.id.photo_default);
		userdetail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A logged-in user goes to the detail page; without a session id the tap opens
				// LoginActivity instead.
				if (!MyApplication.getInstance().getTuuuu_session_id()
						.equals("")) {
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(),
							MyDetialActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getApplicationContext(),
							LoginActivity.class);
					startActivity(intent);
				}
			}
		});
		userName = (TextView) findViewById(R.id.username);
		setting = (ImageView) findViewById(R.id.setting);
		setting.setOnClickListener(this);

		contain_layout1 = (RelativeLayout) findViewById(R.id.contain_layout1);
		contain_layout2 = (RelativeLayout) findViewById(R.id.contain_layout2);
		contain_layout3 = (RelativeLayout) findViewById(R.id.contain_layout3);
		tv_grade = (TextView) findViewById(R.id.grade);
		tv_tuuyuustar = (TextView) findViewById(R.id.tuuyuustar);
		tv_integral = (TextView) findViewById(R.id.integral);
		// The rows need screen_width, set at the top of this method, and the three containers
		// found just above.
		initcontainLayout1();
		initcontainLayout2();
		initcontainLayout3();
	}

	/**
	 * Lays out one row of three equal cells in contain_layout1 using absolute X/Y offsets. At 1080
	 * px the usable width is 1078, a cell is 1078/3 = 359, an icon side is 1078/9 = 119, the icon
	 * top is 1078/12 = 89 and the label top is 119*2 = 238.
	 */
	private void initcontainLayout1() {

		ImageView img_0 = new ImageView(getApplicationContext());
		img_0.setImageResource(R.drawable.my_qb);
		img_0.setLayoutParams(new ViewGroup.LayoutParams((screen_width - 2) / 9,
				(screen_width - 2) / 9));
		// One icon width in from the cell's left edge; at 1080 px the icon spans x 119 to 238,
		// which leaves 121 px on its right inside the 359-px cell.
		img_0.setX((screen_width - 2) / 9);
		img_0.setY((screen_width - 2) / 12);
		img_0.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(MyActivity.this, "敬请期待", Toast.LENGTH_LONG).show();
			}
		});
		TextView tv0 = new TextView(getApplicationContext());
		tv0.setLayoutParams(new ViewGroup.LayoutParams((screen_width - 2) / 3,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		tv0.setText("巡店助手");
		tv0.setTextSize(13);
		tv0.setTextColor(getResources().getColor(R.color.color_text_black1));
		tv0.setGravity(Gravity.CENTER);
		// Two icon heights down, 238 at 1080 px, which is below the icon's bottom edge at 89 + 119
		// = 208.
		tv0.setY((screen_width - 2) / 9 * 2);
		View view_1 = new View(getApplicationContext());
		view_1.setBackgroundColor(Color.rgb(248, 244, 248));
		// Vertical divider 3 px wide and one cell tall, placed on the border after the first cell
		// (x 359 at 1080 px).
		view_1.setLayoutParams(new ViewGroup.LayoutParams(3,
				(screen_width - 2) / 3));
		view_1.setX((screen_width - 2) / 3);
		ImageView img_1 = new ImageView(getApplicationContext());
		img_1.setImageResource(R.drawable.my_wdjf);
		img_1.setLayoutParams(new ViewGroup.LayoutParams((screen_width - 2) / 9,
				(screen_width - 2) / 9));
		// The second cell starts one pixel past the first border, so at 1080 px its icon lands at
		// 359 + 1 + 119 = 479.
		img_1.setX((screen_width - 2) / 3 + 1 + (screen_width - 2) / 9);
		img_1.setY((screen_width - 2) / 12);
		img_1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(MyActivity.this, "敬请期待", Toast.LENGTH_LONG).show();
			}
		});

		TextView tv1 = new TextView(getApplicationContext());
		tv1.setLayoutParams(new ViewGroup.LayoutParams((screen_width - 2) / 3,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		tv1.setText("销售分析");
		tv1.setTextSize(13);
		tv1.setTextColor(getResources().getColor(R.color.color_text_black1));
		tv1.setGravity(Gravity.CENTER);
		tv1.setX((screen_width - 2) / 3 + 1);
		tv1.setY((screen_width - 2) / 9 * 2);
		View view_2 = new View(getApplicationContext());
		view_2.setBackgroundColor(Color.rgb(248, 244, 248));
		view_2.setLayoutParams(new ViewGroup.LayoutParams(3,
				(screen_width - 2) / 3));
		// The second divider sits two cells plus one pixel in, 718 + 1 = 719 at 1080 px.
		view_2.setX((screen_width - 2) / 3 * 2 + 1);
		ImageView img_2 = new ImageView(getApplicationContext());
		img_2.setImageResource(R.drawable.my_yqhy);
		img_2.setLayoutParams(new ViewGroup.LayoutParams((screen_width - 2) / 9,
				(screen_width - 2) / 9));
		// The third cell begins two pixels past two cells, giving an icon x of 718 + 2 + 119 = 839
		// at 1080 px.
		img_2.setX((screen_width - 2) / 3 * 2 + 2 + (screen_width - 2) / 9);
		img_2.setY((screen_width - 2) / 12);
		img_2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(MyActivity.this, "敬请期待", Toast.LENGTH_LONG).show();
			}
		});
		TextView tv2 = new TextView(getApplicationContext());
		tv2.setLayoutParams(new ViewGroup.LayoutParams((screen_width - 2) / 3,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		tv2.setText("日销统计");
		tv2.setTextSize(13);
		tv2.setTextColor(getResources().getColor(R.color.color_text_black1));
		tv2.setGravity(Gravity.CENTER);
		tv2.setX((screen_width - 2) / 3 * 2 + 2);
		tv2.setY((screen_width - 2) / 9 * 2);

		// None of the eight children gets RelativeLayout rules, so each starts at the container's
		// top-left and only the setX/setY offsets above place it.
		contain_layout1.addView(img_0);
		contain_layout1.addView(tv0);
		contain_layout1.addView(view_1);
		contain_layout1.addView(img_1);
		contain_layout1.addView(tv1);
		contain_layout1.addView(view_2);
		contain_layout1.addView(img_2);
		contain_layout1.addView(tv2);

		// The row spans the full width and a third of it in height, 360 at 1080 px, while the
		// dividers are (width-2)/3 tall, which is 359.
		contain_layout1.setLayoutParams(new LinearLayout.LayoutParams(
				screen_width, screen_width / 3));

	}

	/**
	 * Uses the same grid math as initcontainLayout1 for the second row. Here the listeners for
	 * img_1 and img_2 are attached after their labels are built.
	 */
	private void initcontainLayout2() {

		ImageView img_0 = new ImageView(getApplicationContext());
		img_0.setImageResource(R.drawable.my_wdsc);
		img_0.setLayoutParams(new ViewGroup.LayoutParams((screen_width - 2) / 9,
				(screen_width - 2) / 9));
		img_0.setX((screen_width - 2) / 9);
		img_0.setY((screen_width - 2) / 12);
		img_0.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(MyActivity.this, "敬请期待", Toast.LENGTH_LONG).show();
			}
		});
		TextView tv0 = new TextView(getApplicationContext());
		tv0.setLayoutParams(new ViewGroup.LayoutParams((screen_width - 2) / 3,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		tv0.setText("月销统计");
		tv0.setTextSize(13);
		tv0.setTextColor(getResources().getColor(R.color.color_text_black1));
		tv0.setGravity(Gravity.CENTER);
		tv0.setY((screen_width - 2) / 9 * 2);
		View view_1 = new View(getApplicationContext());
		view_1.setBackgroundColor(Color.rgb(248, 244, 248));
		view_1.setLayoutParams(new ViewGroup.LayoutParams(3,
				(screen_width - 2) / 3));
		view_1.setX((screen_width - 2) / 3);
		ImageView img_1 = new ImageView(getApplicationContext());
		img_1.setImageResource(R.drawable.my_shdz);
		img_1.setLayoutParams(new ViewGroup.LayoutParams((screen_width - 2) / 9,
				(screen_width - 2) / 9));
		img_1.setX((screen_width - 2) / 3 + 1 + (screen_width - 2) / 9);
		img_1.setY((screen_width - 2) / 12);

		TextView tv1 = new TextView(getApplicationContext());
		tv1.setLayoutParams(new ViewGroup.LayoutParams((screen_width - 2) / 3,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		tv1.setText("周销统计");
		tv1.setTextSize(13);
		tv1.setTextColor(getResources().getColor(R.color.color_text_black1));
		tv1.setGravity(Gravity.CENTER);
		tv1.setX((screen_width - 2) / 3 + 1);
		tv1.setY((screen_width - 2) / 9 * 2);
		img_1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(MyActivity.this, "敬请期待", Toast.LENGTH_LONG).show();
			}
		});

		View view_2 = new View(getApplicationContext());
		view_2.setBackgroundColor(Color.rgb(248, 244, 248));
		view_2.setLayoutParams(new ViewGroup.LayoutParams(3,
				(screen_width - 2) / 3));
		view_2.setX((screen_width - 2) / 3 * 2 + 1);
		ImageView img_2 = new ImageView(getApplicationContext());
		img_2.setImageResource(R.drawable.icon_my_pjxx);
		img_2.setLayoutParams(new ViewGroup.LayoutParams((screen_width - 2) / 9,
				(screen_width - 2) / 9));
		img_2.setX((screen_width - 2) / 3 * 2 + 2 + (screen_width - 2) / 9);
		img_2.setY((screen_width - 2) / 12);

		TextView tv2 = new TextView(getApplicationContext());
		tv2.setLayoutParams(new ViewGroup.LayoutParams((screen_width - 2) / 3,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		tv2.setText("开店助手");
		tv2.setTextSize(13);
		tv2.setTextColor(getResources().getColor(R.color.color_text_black1));
		tv2.setGravity(Gravity.CENTER);
		tv2.setX((screen_width - 2) / 3 * 2 + 2);
		tv2.setY((screen_width - 2) / 9 * 2);
		img_2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(MyActivity.this, "敬请期待", Toast.LENGTH_LONG).show();
			}
		});
		
		contain_layout2.addView(img_0);
		contain_layout2.addView(tv0);
		contain_layout2.addView(view_1);
		contain_layout2.addView(img_1);
		contain_layout2.addView(tv1);
		contain_layout2.addView(view_2);
		contain_layout2.addView(img_2);
		contain_layout2.addView(tv2);

		contain_layout2.setLayoutParams(new LinearLayout.LayoutParams(
				screen_width, screen_width / 3));

	}

	/**
	 * Uses the same grid as the rows above for the third row; img_1 and img_2 both show the
	 * my_jfzn drawable.
	 */
	private void initcontainLayout3() {

		ImageView img_0 = new ImageView(getApplicationContext());
		img_0.setImageResource(R.drawable.my_lxkf);
		img_0.setLayoutParams(new ViewGroup.LayoutParams((screen_width - 2) / 9,
				(screen_width - 2) / 9));
		img_0.setX((screen_width - 2) / 9);
		img_0.setY((screen_width - 2) / 12);
		img_0.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(MyActivity.this, "敬请期待", Toast.LENGTH_LONG).show();
			}
		});
		TextView tv0 = new TextView(getApplicationContext());
		tv0.setLayoutParams(new ViewGroup.LayoutParams((screen_width - 2) / 3,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		tv0.setText("客服中心");
		tv0.setTextSize(13);
		tv0.setTextColor(getResources().getColor(R.color.color_text_black1));
		tv0.setGravity(Gravity.CENTER);
		tv0.setY((screen_width - 2) / 9 * 2);
		View view_1 = new View(getApplicationContext());
		view_1.setBackgroundColor(Color.rgb(248, 244, 248));
		view_1.setLayoutParams(new ViewGroup.LayoutParams(3,
				(screen_width - 2) / 3));
		view_1.setX((screen_width - 2) / 3);
		ImageView img_1 = new ImageView(getApplicationContext());
		img_1.setImageResource(R.drawable.my_jfzn);
		img_1.setLayoutParams(new ViewGroup.LayoutParams((screen_width - 2) / 9,
				(screen_width - 2) / 9));
		img_1.setX((screen_width - 2) / 3 + 1 + (screen_width - 2) / 9);
		img_1.setY((screen_width - 2) / 12);

		TextView tv1 = new TextView(getApplicationContext());
		tv1.setLayoutParams(new ViewGroup.LayoutParams((screen_width - 2) / 3,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		tv1.setText("开店指南");
		tv1.setTextSize(13);
		tv1.setTextColor(getResources().getColor(R.color.color_text_black1));
		tv1.setGravity(Gravity.CENTER);
		tv1.setX((screen_width - 2) / 3 + 1);
		tv1.setY((screen_width - 2) / 9 * 2);

		img_1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(MyActivity.this, "敬请期待", Toast.LENGTH_LONG).show();
			}
		});

		View view_2 = new View(getApplicationContext());
		view_2.setBackgroundColor(Color.rgb(248, 244, 248));
		view_2.setLayoutParams(new ViewGroup.LayoutParams(3,
				(screen_width - 2) / 3));
		view_2.setX((screen_width - 2) / 3 * 2 + 1);
		ImageView img_2 = new ImageView(getApplicationContext());
		img_2.setImageResource(R.drawable.my_jfzn);
		img_2.setLayoutParams(new ViewGroup.LayoutParams((screen_width - 2) / 9,
				(screen_width - 2) / 9));
		img_2.setX((screen_width - 2) / 3 * 2 + 2 + (screen_width - 2) / 9);
		img_2.setY((screen_width - 2) / 12);
		

		TextView tv2 = new TextView(getApplicationContext());
		tv2.setLayoutParams(new ViewGroup.LayoutParams((screen_width - 2) / 3,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		tv2.setText("会员指南");
		tv2.setTextSize(13);
		tv2.setTextColor(getResources().getColor(R.color.color_text_black1));
		tv2.setGravity(Gravity.CENTER);
		tv2.setX((screen_width - 2) / 3 * 2 + 2);
		tv2.setY((screen_width - 2) / 9 * 2);

		img_2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(MyActivity.this, "敬请期待", Toast.LENGTH_LONG).show();
			}
		});
		
		contain_layout3.addView(img_0);
		contain_layout3.addView(tv0);
		contain_layout3.addView(view_1);
		contain_layout3.addView(img_1);
		contain_layout3.addView(tv1);
		contain_layout3.addView(view_2);
		contain_layout3.addView(img_2);
		contain_layout3.addView(tv2);

		contain_layout3.setLayoutParams(new LinearLayout.LayoutParams(
				screen_width, screen_width / 3));

	}

	/**
	 * Called when "/mine" reports status 202; it switches the header back to the login prompt and
	 * leaves outlogin's visibility as it was.
	 */
	private void autoLogin() {
		login.setVisibility(View.VISIBLE);
		userName.setVisibility(View.GONE);
	}

	/**
	 * Posts a request with a null body to address_base + "/mine" through the shared ByklVolley
	 * queue; the reply drives the header and stat fields.
	 */
	private void ty_mine() {
		System.out.println("tuuyuu 我的"
				+ MyApplication.getInstance().getTuuuu_session_id());

		CharsetJsonRequest cjr = new CharsetJsonRequest(Request.Method.POST,
				getResources().getString(R.string.address_base) + "/mine",
				null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject userInfo) {
						System.out.println("tuuyuu mine success:"
								+ userInfo.toString());
						// Status "0" means success: the header switches to the name, and grade
						// codes 1 to 4 map to bronze, silver, gold and diamond labels while 0 maps
						// to registered. Any other grade leaves tv_grade at the blank set in
						// onResume.
						if (userInfo.optString("status").equals("0")) {
							login.setVisibility(View.GONE);
							userName.setVisibility(View.VISIBLE);
							if (userInfo.optString("grade").equals("1")) {
								tv_grade.setText("铜牌会员 ");
								str_grade = "1";
							} else if (userInfo.optString("grade").equals("2")) {
								tv_grade.setText("银牌会员 ");
								str_grade = "2";
							} else if (userInfo.optString("grade").equals("3")) {
								tv_grade.setText("金牌会员 ");
								str_grade = "3";
							} else if (userInfo.optString("grade").equals("4")) {
								tv_grade.setText("钻石会员 ");
								str_grade = "4";
							} else if (userInfo.optString("grade").equals("0")) {
								tv_grade.setText("注册会员 ");
							}
							userName.setText(userInfo.optString("nick_name"));

							// optString yields "" for a missing key, so a missing value_star shows
							// only the suffix and a missing integral leaves the field blank.
							tv_tuuyuustar.setText(userInfo
									.optString("value_star") + "星兔");
							tv_integral.setText(userInfo.optString("integral"));
						} else if (userInfo.optString("status").equals("202")) {
							autoLogin();
						} else {
							Toast.makeText(getApplicationContext(),
									userInfo.optString("msg"), 1000).show();
						}
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError th) {
						// 取消加载动画
						Toast.makeText(
								getApplicationContext(),
								getResources().getString(
										R.string.text_error_exception), 1000)
								.show();
						System.out.println("tuuyuu fail:" + th.toString());
						// On success the progress dialog is not hidden; only this error path calls
						// hideCustomProgressDialog.
						hideCustomProgressDialog();
					}
				}) {

			// Volley asks for these headers when it sends the request, so SessionID carries the id
			// current at that moment.
			@Override
			public Map<String, String> getHeaders() {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				headers.put("Content-Type", "application/json; charset=UTF-8");
				headers.put("SessionID", MyApplication.getInstance()
						.getTuuuu_session_id());
				return headers;

			}

		};

		ByklVolley.getInstance(getApplicationContext()).getRequestQueue()
				.add(cjr);
	}

	/**
	 * Posts to "/serviceterms" with a fixed SessionID of "0", so the request does not depend on
	 * the session id; the reply is only logged.
	 */
	private void ty_serviceterms() {

		System.out.println("执行首页接口");
		CharsetJsonRequest cjr = new CharsetJsonRequest(Request.Method.POST,
				getResources().getString(R.string.address_base)
						+ "/serviceterms", null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject jsonObject) {
						System.out.println("tuuyuu serviceterms success:"
								+ jsonObject.toString());
						
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError th) {
						Toast.makeText(getApplicationContext(),
								getString(R.string.text_error_exception), Toast.LENGTH_SHORT).show();
						System.out.println("tuuyuu fail:" + th.toString());
					}
				}) {

			@Override
			public Map<String, String> getHeaders() {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				headers.put("Content-Type", "application/json; charset=UTF-8");
				headers.put("SessionID", "0");
				return headers;
			}

		};

		ByklVolley.getInstance(getApplicationContext()).getRequestQueue()
				.add(cjr);
	}

	/**
	 * Appends the current epoch milliseconds to type, or returns the milliseconds alone when type
	 * is null; for example, type "img" gives "img" followed by the digits of
	 * System.currentTimeMillis().
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + String.valueOf(System.currentTimeMillis());
	}

	@Override
	public void onClick(View v) {
		// Only login and setting are registered with this listener; any other id falls to default
		// and does nothing.
		switch (v.getId()) {

		case R.id.login:
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), LoginActivity.class);
			startActivity(intent);
			break;
		case R.id.setting:
			// The settings icon acts only when isLogined() is false, opening login with isCurrent
			// 0; a tap while logged in does nothing here.
			if (!MyApplication.getInstance().isLogined()) {
				intent = new Intent(this, LoginActivity.class);
				bundle.putInt("isCurrent", 0);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;

		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	private void outLogin() {
		// 获取SharedPreferences对象
		SharedPreferences.Editor editor = getSharedPreferences("data_file",
				MODE_PRIVATE).edit();
		// Empty strings mark the logged-out state that onResume and the avatar listener test by
		// comparing the session id with "".
		MyApplication.getInstance().setTuuuu_session_id("");
		MyApplication.getInstance().setTuuyuu_cvs_name("");
		MyApplication.getInstance().setTuuyuu_cvs_no("");
		editor.putString("phoneNo", "");
		editor.putString("passWord", "");
		// 清除购物车
		CartHelper.cartMoney = "";
		CartHelper.disMoney = "";
		CartHelper.cartCount = 0;
		// commit writes synchronously, so phoneNo and passWord are already blank in storage before
		// the login screen opens.
		editor.commit();
		login.setVisibility(View.VISIBLE);
		userName.setVisibility(View.GONE);
		// The header already shows the login prompt before leaving; on return, onResume checks the
		// now-empty session id again.
		startActivity(new Intent(this, LoginActivity.class));
	}

	/**
	 * Returns 10 when target is at most 10 and 0 otherwise: 7.5 gives 10, 10 gives 10, 10.5 gives
	 * 0, and NaN gives 0 because the comparison is false.
	 */
	private int getValueTopValue(double target) {
		int rtnValue = 0;
		if (target <= 10) {
			rtnValue = 10;
		}
		return rtnValue;
	}

}
