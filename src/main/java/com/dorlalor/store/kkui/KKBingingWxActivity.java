/*
 * Links a WeChat login to an existing store account. The WeChat profile fields arrive as extras on
 * the launching intent, and the user types a username and password. kk_bindingwx checks these
 * locally, then posts them together with the extras to the binding endpoint. When error is 0, the
 * token from content becomes the application's id, and the typed credentials go back to the caller
 * as the activity result before the screen finishes; other codes show the server's message. A
 * static instance field points to the live screen from onCreate until onDestroy.
 */
package com.dorlalor.store.kkui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorlalor.store.MyApplication;
import com.dorlalor.store.R;
import com.dorlalor.store.base.BaseFragmentActivity;
import com.dorlalor.store.zhongxin.RestClient;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信绑定已有账号页面
 */
public class KKBingingWxActivity extends BaseFragmentActivity {

	/**
	 * Assigned in onCreate and reset to null in onDestroy, so code holding the class sees null
	 * once the screen is gone.
	 */
	public static KKBingingWxActivity instance = null;// 用于Activity操作的单例模式
	private ImageView back;//返回
	private EditText et_username; // 用户名输入框
	private EditText et_pwd;//密码输入框
	private TextView btn_binding;//微信绑定按钮

	// 设置状态栏
	private void setStatusBarFullTransparent() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			// 设置状态栏透明
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			// 设置系统UI元素可见性
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			// 添加Flag把状态栏设为可绘制模式
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);  //设置状态栏颜色
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	private static final int FAST_CLICK_DELAY_TIME = 1000;
	private long lastClickTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_kk_bindingwx);//设置当前的layout布局
		setStatusBarFullTransparent();
		instance = this;
		// 初始化各个控件实例
		init();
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
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	private void init() {
		// 获取控件实例
		back = (ImageView) findViewById(R.id.back);
		et_username = (EditText) findViewById(R.id.et_username);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		btn_binding = (TextView) findViewById(R.id.btn_binding);

		// 设置点击事件
		back.setOnClickListener(clickEvent);
		// Both views share one listener that dispatches on the view id.
		btn_binding.setOnClickListener(clickEvent);
	}

	/**
	 * 返回结果接受
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			data.getExtras().getBoolean("success");
		}
	}

	private View.OnClickListener clickEvent = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Any id not listed here is ignored.
			switch (v.getId()) {
				case R.id.back://返回按钮
					finish();
					break;
				case R.id.btn_binding://绑定按钮
					kk_bindingwx();
					break;

			}

		}
	};

	private  void  kk_checkEditText(){
		//		验证密码格式
		if (!isPassWord(et_pwd.getText().toString())) {
			Toast.makeText(KKBingingWxActivity.this, "请输入6-12位同时包含数字与字母组合", Toast.LENGTH_LONG).show();
			return ;
		}
	}

	/**
	 * 绑定微信账号
	 */
	private void kk_bindingwx() {
		//		验证用户名

		if (et_username.getText().toString()==null || et_username.getText().toString().equals("")) {
			Toast.makeText(this, "请输入用户名", Toast.LENGTH_LONG).show();
			return ;
		}
		// The checks run in a fixed order: empty name, name format, empty password, password
		// format. The first one that fails shows its toast and returns, so nothing is sent until
		// all four pass.
		if (!isUserName(et_username.getText().toString())) {
			Toast.makeText(this, "请填写正确的用户名", Toast.LENGTH_LONG).show();
			return ;
		}

		//		验证密码不为空
		if (et_pwd.getText().toString()==null || et_pwd.getText().toString().equals("")) {
			Toast.makeText(this, "请输入密码", Toast.LENGTH_LONG).show();
			return ;
		}
		//		验证密码格式
		if (!isPassWord(et_pwd.getText().toString())) {
			Toast.makeText(KKBingingWxActivity.this, "请输入6-12位同时包含数字与字母组合", Toast.LENGTH_LONG).show();
			return ;
		}
		RequestParams params = new RequestParams();

		// Each WeChat profile field is copied from the launching intent's extras; getStringExtra
		// gives null for an extra the caller did not supply.
		params.put("nickname",getIntent().getStringExtra("nickname")); //微信登录参数
		params.put("sex", getIntent().getStringExtra("sex")); //微信登录参数
		params.put("language",getIntent().getStringExtra("language")); //微信登录参数
		params.put("province",getIntent().getStringExtra("province")); //微信登录参数
		params.put("city", getIntent().getStringExtra("city")); //微信登录参数
		params.put("country", getIntent().getStringExtra("country")); //微信登录参数
		params.put("headimgurl", getIntent().getStringExtra("headimgurl")); //微信登录参数
		params.put("unionid", getIntent().getStringExtra("unionid")); //微信登录参数
		params.put("openid", getIntent().getStringExtra("openid")); //微信登录参数
		params.put("version_number", getResources().getString(R.string.version_number)); //版本号


		params.put("username", et_username.getText().toString()); //用户名
		params.put("password",et_pwd.getText().toString());  //密码
		params.put("app_type", "2");

		// The post is asynchronous, so this method returns at once and every outcome is handled
		// later in the callbacks below.
		RestClient.asyPost(KKBingingWxActivity.this, getResources().getString(R.string.address_base_kk) + "wxbd.php?act=do_login", params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// 响应中含登录令牌，只输出错误码
				System.out.println("卡客微信绑定已有账号:"+response.optInt("error"));
				// optInt yields 0 when "error" is absent or not numeric, so such a response takes
				// the success branch.
				if ( response.optInt("error") == 0 ){
					Toast.makeText(KKBingingWxActivity.this, "绑定成功", Toast.LENGTH_LONG).show();
					try {
						// If content is missing or not an object, getJSONObject throws. The stack
						// trace is printed, the success toast has already shown, and the screen
						// stays open without storing a token.
						JSONObject content = response.getJSONObject("content");
						// The token is stored as the application's id, the same value the account
						// screen's logout resets to empty.
						MyApplication.getInstance().setId(content.optString("app_user_token"));
						Intent intent = new Intent();
						intent.putExtra("username", et_username.getText().toString());
						intent.putExtra("password", et_pwd.getText().toString());
						// Hands the typed username and password back with RESULT_OK; only a caller
						// that started this screen for a result receives them.
						KKBingingWxActivity.this.setResult(RESULT_OK, intent);
						finish();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					Toast.makeText(KKBingingWxActivity.this, response.optString("message"), Toast.LENGTH_LONG).show();
				}
				// Runs after either branch, and also after a caught JSONException, so every parsed
				// JSON reply ends with the progress dialog hidden.
				hideCustomProgressDialog();
			}
			// The two onFailure overloads handle a failure with a JSON body and one with a
			// plain-text body; both show the same network-failure text.
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
				hideCustomProgressDialog();
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e) {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
				hideCustomProgressDialog();
			}
		});
	}



	/**
	 *  密码重置接口
	 */
	private void kk_resetPwd() {
		// Validates only the username, then posts it to the reset endpoint. Each listed error code
		// gets its own toast, and any other code just hides the progress dialog.
		if (et_username.getText().toString()==null || et_username.getText().toString().equals("")) {
			Toast.makeText(this, "请输入用户名", Toast.LENGTH_LONG).show();
			return ;
		}
		if (!isUserName(et_username.getText().toString())) {
			Toast.makeText(this, "请输入正确的用户名", Toast.LENGTH_LONG).show();
			return ;
		}

		RequestParams params = new RequestParams();

		params.put("username", et_username.getText().toString()); //用户名
		RestClient.asyPost(this, getResources().getString(R.string.address_base_kk) + "userfr.php?act=is_resetpassword", params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				System.out.println("卡客重置密码:"+response.toString());
				// Only the success branch closes the screen; on every error code the user stays
				// here to retry.
				if ( response.optInt("error") == 0 ){
					Toast.makeText(KKBingingWxActivity.this, "修改成功", Toast.LENGTH_LONG).show();
					hideCustomProgressDialog();
					finish();
				} else if ( response.optInt("error") == 1002 ){
					Toast.makeText(KKBingingWxActivity.this, "提交参数不能为空", Toast.LENGTH_LONG).show();
					hideCustomProgressDialog();
				} else if ( response.optInt("error") == 1002 ){
					Toast.makeText(KKBingingWxActivity.this, "提交参数不能为空", Toast.LENGTH_LONG).show();
					hideCustomProgressDialog();
				} else if ( response.optInt("error") == 1004 ){
					Toast.makeText(KKBingingWxActivity.this, "请输入6-12位同时包含数字与字母组合，不包含特殊符号的密码", Toast.LENGTH_LONG).show();
					hideCustomProgressDialog();
				} else if ( response.optInt("error") == 1005 ){
					Toast.makeText(KKBingingWxActivity.this, "验证码错误", Toast.LENGTH_LONG).show();
					hideCustomProgressDialog();
				} else if ( response.optInt("error") == 1006 ){
					Toast.makeText(KKBingingWxActivity.this, "修改失败，请联系客服", Toast.LENGTH_LONG).show();
					hideCustomProgressDialog();
				}else if ( response.optInt("error") == 1007 ){
					Toast.makeText(KKBingingWxActivity.this, "用户不存在", Toast.LENGTH_LONG).show();
					hideCustomProgressDialog();
				} else{
					hideCustomProgressDialog();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
				hideCustomProgressDialog();
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e) {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
				hideCustomProgressDialog();
			}
		});
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event, with repeat count 0, finishes the screen; repeats from a held
		// key go to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


}
