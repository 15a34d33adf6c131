/*
 * Shows the signed-in user's profile (nickname, sex, phone and a photo), lets the user rename
 * themselves and signs them out. onCreate wires the views, shows the nickname cached in
 * MyApplication and then calls getpersonalinfo, whose response overwrites the views and records
 * the sex code in str_sex. The nickname dialog passes its text through onActivityResult to
 * setpersonalinfo, which posts the nickname together with str_sex and on success fetches the
 * profile again. Both requests carry the session id from MyApplication as a header. outLogin
 * clears the session, the stored login fields and the cart totals, then closes the screen.
 */
package com.dorlalor.store.activitys;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorlalor.store.MyApplication;
import com.dorlalor.store.R;
import com.dorlalor.store.base.BaseFragmentActivity;
import com.dorlalor.store.common.ByklVolley;
import com.dorlalor.store.common.CartHelper;
import com.dorlalor.store.common.CharsetJsonRequest;
import com.dorlalor.store.utils.ViewUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心-个人信息
 * 
 */
public class MyDetialActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	/**
	 * 退出
	 */
	private TextView outlogin;
	/**
	 * 返回
	 */
	private ImageView back;

	/**
	 * 昵称
	 */
	private TextView nick_name;
	/**
	 * 性别
	 */
	private TextView sex;
	/**
	 * 手机号
	 */
	private TextView phone;
	private AlertDialog confirmDeleteDialog = null;
	private RelativeLayout layout_updatepd;
	private RelativeLayout layout_nickname;
	private RelativeLayout layout_sex;
	private ImageView photo_default;

	/**
	 * Sex code last reported by the server, "0" or "1", and sent back unchanged on every nickname
	 * save. Nothing on this screen edits it, so a save keeps the server's value; before any
	 * response arrives it is "0".
	 */
	private String str_sex = "0";
	/**
	 * Both bitmaps are decoded from the same drawable, so either sex shows the same photo. Both are
	 * recycled and the references dropped in onDestroy.
	 */
	private Bitmap bitmap_male_0;
	private Bitmap bitmap_male_1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_detail);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyDetialActivity.this.finish();
			}
		});
		nick_name = (TextView) findViewById(R.id.nickname);
		sex = (TextView) findViewById(R.id.sex);
		phone = (TextView) findViewById(R.id.phone);
		bitmap_male_0 = ViewUtil.readBitMap(getApplicationContext(),
				R.drawable.icon_order_tuzi);
		bitmap_male_1 = ViewUtil.readBitMap(getApplicationContext(),
				R.drawable.icon_order_tuzi);

		outlogin = (TextView) findViewById(R.id.outlogin);
		outlogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				outLogin();
			}
		});
		layout_updatepd = (RelativeLayout) findViewById(R.id.layout_updatepd);
		layout_updatepd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		photo_default = (ImageView) findViewById(R.id.photo);
		layout_nickname = (RelativeLayout) findViewById(R.id.layout_nickname);
		layout_nickname.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final EditText input = new EditText(MyDetialActivity.this);
				input.setText(nick_name.getText());
				new AlertDialog.Builder(MyDetialActivity.this).setTitle("昵称").setView(input)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Calls onActivityResult directly instead of going through
								// startActivityForResult. Request 101 and RESULT_OK match the
								// check there, so the typed text takes the same path as any
								// result: it is shown, then saved.
								onActivityResult(101, RESULT_OK, new Intent().putExtra("nickname",
										input.getText().toString()));
							}
						}).setNegativeButton("取消", null).show();
			}
		});
		layout_sex = (RelativeLayout) findViewById(R.id.layout_sex);
		// The cached name fills the field while the request is in flight; a successful response
		// replaces it.
		nick_name.setText(MyApplication.getInstance().getTuuyuu_cvs_name());
		getpersonalinfo();
	}

	/**
	 * 获取用户信息
	 */
	private void getpersonalinfo() {

		System.out.println("tuuyuu 我的"
				+ MyApplication.getInstance().getTuuuu_session_id());

		CharsetJsonRequest jsonRequest = new CharsetJsonRequest(Method.POST,
				getResources().getString(R.string.address_base)
						+ "/getpersonalinfo", null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						System.out.println("tuuyuu getpersonalinfo success:"
								+ response.toString());

						// Status "0" fills the views, "202" fails silently and any other status
						// toasts the server's msg. An is_male value other than "0" or "1" leaves
						// the sex text, the photo and str_sex as they were.
						if (response.optString("status").equals("0")) {
							nick_name.setText(response.optString("nick_name"));
							if (response.optString("is_male").equals("0")) {
								sex.setText("女");
								photo_default.setImageBitmap(bitmap_male_0);
								str_sex = "0";
							} else if (response.optString("is_male")
									.equals("1")) {
								sex.setText("男");
								photo_default.setImageBitmap(bitmap_male_1);
								str_sex = "1";
							}
							phone.setText(response.optString("tel_no"));
						} else if (!response.optString("status").equals("202")) {
							Toast.makeText(
									getApplicationContext(),
									response.optString("msg"),
									Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(
								getApplicationContext(),
								getResources().getString(
										R.string.text_error_exception), Toast.LENGTH_SHORT)
								.show();
						System.out.println("tuuyuu fail:" + error.toString());
						hideCustomProgressDialog();
					}
				}) {
			@Override
			public Map<String, String> getHeaders() {
				// This request posts a null body, so the SessionID header is what tells the server
				// whose profile to return.
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				headers.put("Content-Type", "application/json; charset=UTF-8");
				headers.put("SessionID", MyApplication.getInstance()
						.getTuuuu_session_id());

				return headers;
			}
		};
		ByklVolley.getInstance(getApplicationContext()).getRequestQueue()
				.add(jsonRequest);
	}

	/**
	 * 修改用户信息
	 */
	private void setpersonalinfo() {
		// The body carries the nickname text as currently shown and str_sex. If a put throws, the
		// trace is printed and the request is still sent with whatever fields were already set.
		JSONObject json = new JSONObject();
		try {
			json.put("is_male", str_sex);
			json.put("nick_name", nick_name.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		CharsetJsonRequest jsonRequest = new CharsetJsonRequest(Method.POST,
				getResources().getString(R.string.address_base)
						+ "/setpersonalinfo", json,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						System.out.println("tuuyuu setpersonalinfo success:"
								+ response.toString());

						if (response.optString("status").equals("0")) {
							// After a successful save the profile is fetched again, so the views
							// show the server's stored values rather than the local edit.
							getpersonalinfo();
						} else if (!response.optString("status").equals("202")) {
							Toast.makeText(
									getApplicationContext(),
									response.optString("msg"),
									Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(
								getApplicationContext(),
								getResources().getString(
										R.string.text_error_exception), Toast.LENGTH_SHORT)
								.show();
						System.out.println("tuuyuu fail:" + error.toString());
						hideCustomProgressDialog();
					}
				}) {
			@Override
			public Map<String, String> getHeaders() {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				headers.put("Content-Type", "application/json; charset=UTF-8");
				headers.put("SessionID", MyApplication.getInstance()
						.getTuuuu_session_id());

				return headers;
			}
		};
		ByklVolley.getInstance(getApplicationContext()).getRequestQueue()
				.add(jsonRequest);
	}

	@Override
	protected void findViewById() {
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Clears the in-memory session id, name and number, and the cart statics. The saved phone and
	 * password in "data_file" are set to empty strings rather than removed.
	 */
	private void outLogin() {
		SharedPreferences preferences = getSharedPreferences("data_file",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();

		MyApplication.getInstance().setTuuuu_session_id("");
		MyApplication.getInstance().setTuuyuu_cvs_name("");
		MyApplication.getInstance().setTuuyuu_cvs_no("");
		editor.putString("phoneNo", "");
		editor.putString("passWord", "");
		CartHelper.cartMoney = "";
		CartHelper.disMoney = "";
		CartHelper.cartCount = 0;
		// commit writes synchronously, so the cleared credentials are on disk before the activity
		// finishes.
		editor.commit();
		finish();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 101 is the code the nickname dialog passes; other request codes and results are ignored.
		if (requestCode == 101 && resultCode == RESULT_OK) {
			nick_name.setText(data.getExtras().getString("nickname"));
			setpersonalinfo();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bitmap_male_0 != null && !bitmap_male_0.isRecycled()) {
			bitmap_male_0.recycle();
			bitmap_male_0 = null;
		}
		if (bitmap_male_1 != null && !bitmap_male_1.isRecycled()) {
			bitmap_male_1.recycle();
			bitmap_male_1 = null;
		}
	}

}
