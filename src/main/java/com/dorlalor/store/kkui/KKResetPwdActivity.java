/*
 * Lets a user reset a password in two server requests: first ask for a verification code for a
 * username, then send the username, that code and a new password. Taps on the back arrow, the code
 * link and the submit button all go through one shared listener, which picks finish,
 * kk_getVertifyCode or kk_resetPwd by view id. Each request checks the fields locally first and
 * stops with a toast at the first failure. It then posts form parameters to a path under the
 * address_base_kk string resource. The reply's error field decides which message is toasted, and
 * only a zero reply to the reset request closes the screen.
 */
package com.dorlalor.store.kkui;

import android.annotation.TargetApi;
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
import com.dorlalor.store.R;
import com.dorlalor.store.base.BaseFragmentActivity;
import com.dorlalor.store.zhongxin.RestClient;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 *
 * 卡客重置密码
 *
 */
public class KKResetPwdActivity extends BaseFragmentActivity {
	public static KKResetPwdActivity instance=null;
	
	private ImageView back;
	private EditText et_username,et_pwd,et_code;
	private TextView getVertifyCode,btn_reset;

	private long lastClickTime = 0;
	private static final int FAST_CLICK_DELAY_TIME = 1000;  // 快速点击间隔
	
	/**
	 * From API 21 on, this clears the translucent flag, lays content out under the status bar and
	 * paints the bar transparent. On API 19 and 20 only the translucent flag is available, so the
	 * bar stays translucent rather than fully clear. Below 19 nothing changes.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setStatusBarFullTransparent() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 21表示5.0
			Window window = getWindow();
			// The translucent flag has to be off, or the colour set by setStatusBarColor below is
			// not drawn.
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 19表示4.4
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kk_resetpwd);
		setStatusBarFullTransparent();
		// This is a static reference to the most recently created screen; onDestroy clears it.
		instance = this;
		// init runs after setContentView because its view lookups need the inflated layout; before
		// that they would return null.
		init();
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

	/**
	 * Left empty; init looks views up through the framework's findViewById(int) overload, not this
	 * no-argument one.
	 */
	@Override
	protected void findViewById() {
	}

	/**
	 * Dispatches by view id, so a view that carries this listener but matches no case, such as
	 * et_code, falls to default and nothing happens.
	 */
	private View.OnClickListener clickEvent = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {

				case R.id.back://返回
					finish();
					break;
				case R.id.getVertifyCode://获取验证码
					kk_getVertifyCode();
					break;
				case R.id.btn_reset://提交
					kk_resetPwd();
					break;
				default:
					break;
			}
		}
	};


	/**
	 * 初始化
	 */
	private void init() {
		back = (ImageView) findViewById(R.id.back);
		btn_reset = (TextView) findViewById(R.id.btn_reset);
		et_username = (EditText)findViewById(R.id.et_username);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		et_code = (EditText)findViewById(R.id.et_code);
		getVertifyCode = (TextView) findViewById(R.id.getVertifyCode);
		back.setOnClickListener(clickEvent);
		btn_reset.setOnClickListener(clickEvent);
		et_code.setOnClickListener(clickEvent);
		getVertifyCode.setOnClickListener(clickEvent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bundle bundle;
		if (resultCode == RESULT_OK) {
			bundle = data.getExtras();
			if (bundle.getBoolean("success") == true) {
			}
		}
	}

	/**
	 * 判断信息
	 */
	private boolean kk_checkEditText() {
		// Shows a hint when the new password fails isPassWord, and tells the caller to stop.
		boolean n_pwd = isPassWord(et_pwd.getText().toString());// 验证密码
		if (!n_pwd) {
			Toast.makeText(KKResetPwdActivity.this, "请输入6-12位同时包含数字与字母组合", Toast.LENGTH_LONG)
					.show();
			return false;
		}
		return true;
	}

	/**
	 * 获取验证码
	 */
	private void kk_getVertifyCode() {
		// The empty check comes before the isUserName format check, so one tap shows at most one
		// toast.
		if (et_username.getText().toString()==null||et_username.getText().toString().equals("")) {
			Toast.makeText(KKResetPwdActivity.this,"请输入用户名", Toast.LENGTH_LONG)
					.show();
			return;
		}else if(!isUserName(et_username.getText().toString())){
			Toast.makeText(KKResetPwdActivity.this, "请输入正确的用户名", Toast.LENGTH_LONG)
					.show();
			return;
		}
		// Only the username goes out at this step; the code the user then types into et_code is
		// first sent by kk_resetPwd.
		RequestParams params = new RequestParams();
		params.put("username", et_username.getText().toString());
		// The act query picks the operation on userfr.php; the reset step posts to the same script
		// with act=is_resetpassword.
		String url = getResources().getString(R.string.address_base_kk) + "userfr.php?act=get_v_code";
		RestClient.asyPost(KKResetPwdActivity.this, url, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  JSONObject response) {
						System.out.println("卡客发送验证码:"+response.toString());
						// optInt yields 0 when error is absent or not numeric, so such a reply is
						// also toasted as a successful send. Every branch, including the final
						// else, calls hideCustomProgressDialog itself.
						if (response.optInt("error") == 0) {
							Toast.makeText(KKResetPwdActivity.this, "验证码发送成功", Toast.LENGTH_LONG).show();
							KKResetPwdActivity.this.hideCustomProgressDialog();
						} else if (response.optInt("error") == 1004) {
							Toast.makeText(KKResetPwdActivity.this, "操作频繁，请10分钟后再次尝试", Toast.LENGTH_LONG).show();
							KKResetPwdActivity.this.hideCustomProgressDialog();
						} else if (response.optInt("error") == 1005) {
							Toast.makeText(KKResetPwdActivity.this, "邮件发送失败", Toast.LENGTH_LONG).show();
							KKResetPwdActivity.this.hideCustomProgressDialog();
						} else if (response.optInt("error") == 1006) {
							Toast.makeText(KKResetPwdActivity.this, "用户名不存在", Toast.LENGTH_LONG).show();
							KKResetPwdActivity.this.hideCustomProgressDialog();
						} else {
							KKResetPwdActivity.this.hideCustomProgressDialog();
						}
					}

					// loopj calls this overload when the failure body parsed as a JSON object and
					// the one below when it came as a string; both show the same network_fail
					// text.
					@Override
					public void onFailure(int statusCode, Header[] headers,
										  Throwable throwable, JSONObject errorResponse) {
						Toast.makeText(KKResetPwdActivity.this.getApplicationContext(),getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
						KKResetPwdActivity.this.hideCustomProgressDialog();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  String responseString, Throwable throwable) {
						Toast.makeText(KKResetPwdActivity.this.getApplicationContext(),getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
						KKResetPwdActivity.this.hideCustomProgressDialog();
					}
				});
	}

	/**
	 * 重置密码
	 */
	private void kk_resetPwd() {
		// These are the same username checks as in kk_getVertifyCode. The code must also be
		// non-empty, and the new password must pass kk_checkEditText.
		if (et_username.getText().toString()==null||et_username.getText().toString().equals("")) {
			Toast.makeText(KKResetPwdActivity.this,"请输入用户名", Toast.LENGTH_LONG)
					.show();
			return;
		}else if(!isUserName(et_username.getText().toString())){
			Toast.makeText(KKResetPwdActivity.this, "请输入正确的用户名", Toast.LENGTH_LONG)
					.show();
			return;
		}else if (et_code.getText().toString()==null||et_code.getText().toString().equals("")) {
			Toast.makeText(KKResetPwdActivity.this,"请输入验证码", Toast.LENGTH_LONG)
					.show();
			return;
		}else if (!kk_checkEditText()) {
			return;
		}
		// The password is sent exactly as typed; kk_checkEditText only tests it and does not trim
		// or change it.
		RequestParams params = new RequestParams();
		params.put("username", et_username.getText().toString());
		params.put("code", et_code.getText().toString());
		params.put("password", et_pwd.getText().toString());
		String url = getResources().getString(R.string.address_base_kk) + "userfr.php?act=is_resetpassword";
		RestClient.asyPost(KKResetPwdActivity.this, url, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  JSONObject response) {
						System.out.println("卡客重置密码:"+response.toString());
						// Only error 0 finishes the screen; every other code leaves the form
						// filled in for another try.
						if (response.optInt("error") == 0) {
							Toast.makeText(KKResetPwdActivity.this, "修改成功",
									Toast.LENGTH_LONG).show();
							KKResetPwdActivity.this.hideCustomProgressDialog();
							finish();
						} else if (response.optInt("error") == 1002) {
							Toast.makeText(KKResetPwdActivity.this, "提交参数不能为空",
									Toast.LENGTH_LONG).show();
							KKResetPwdActivity.this.hideCustomProgressDialog();
						} else if (response.optInt("error") == 1002) {
							Toast.makeText(KKResetPwdActivity.this, "提交参数不能为空",
									Toast.LENGTH_LONG).show();
							KKResetPwdActivity.this.hideCustomProgressDialog();
						} else if (response.optInt("error") == 1004) {
							Toast.makeText(KKResetPwdActivity.this, "请输入6-12位同时包含数字与字母组合，不包含特殊符号的密码",
									Toast.LENGTH_LONG).show();
							KKResetPwdActivity.this.hideCustomProgressDialog();
						} else if (response.optInt("error") == 1005) {
							Toast.makeText(KKResetPwdActivity.this, "验证码错误",
									Toast.LENGTH_LONG).show();
							KKResetPwdActivity.this.hideCustomProgressDialog();
						} else if (response.optInt("error") == 1006) {
							Toast.makeText(KKResetPwdActivity.this, "修改失败，请联系客服",
									Toast.LENGTH_LONG).show();
							KKResetPwdActivity.this.hideCustomProgressDialog();
						} else if (response.optInt("error") == 1007) {
							Toast.makeText(KKResetPwdActivity.this, "用户不存在",
									Toast.LENGTH_LONG).show();
							KKResetPwdActivity.this.hideCustomProgressDialog();
						} else {
							KKResetPwdActivity.this.hideCustomProgressDialog();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  Throwable throwable, JSONObject errorResponse) {
						Toast.makeText(KKResetPwdActivity.this.getApplicationContext(),getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
						KKResetPwdActivity.this.hideCustomProgressDialog();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  String responseString, Throwable throwable) {
						Toast.makeText(KKResetPwdActivity.this.getApplicationContext(),getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
						KKResetPwdActivity.this.hideCustomProgressDialog();
					}
				});
	}

	/**
	 * The first back-key press finishes the screen and consumes the event. Auto-repeats from a
	 * held key have a repeat count above 0 and fall through to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
