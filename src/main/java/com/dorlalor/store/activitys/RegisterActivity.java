/*
 * Registers a new account through a chain of signed POST requests. The get-code button checks the
 * phone format, then validateCellphone asks the server about the number and, on result "false",
 * getSendSMS sends the code. The register button checks the form locally, then validataAccount,
 * checkSmsCode and register run in turn, each starting only when the previous answer allows it. On
 * success the account and password go back to the caller through setResult. Every request builds a
 * TreeMap of its parameters, signs it with MyApplication.createSign and posts those same values
 * plus "sign" through RestClient.asyPost.
 */
package com.dorlalor.store.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorlalor.store.MyApplication;
import com.dorlalor.store.R;
import com.dorlalor.store.base.BaseFragmentActivity;
import com.dorlalor.store.utils.NumberUtils;
import com.dorlalor.store.zhongxin.RestClient;

import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 注册账号
 * 
 */
public class RegisterActivity extends BaseFragmentActivity {
	/**
	 * Assigned in onCreate to the most recently created instance. Because it is public and static,
	 * it can be reached without holding a reference to the activity.
	 */
	public static RegisterActivity instance;

	/**
	 * 返回
	 */
	private ImageView backBtn;
	// 账号
	private EditText account;
	// 电话号码
	private EditText phoneNumber;
	// 第一次输入密码
	private EditText pwdFirst;
	// 第二次输入密码
	private EditText pwdSecond;
	// 验证码
	private EditText vertifycode;
	// 注册
	private TextView registerBtn;
	// 获取验证码
	private TextView getVertifycode;

	/**
	 * Runs the checks in order, and the first one that fails toasts its message and returns. For
	 * example, phone "123" passes the empty check but stops at isPhoneNumber.
	 */
	private View.OnClickListener clickEvent = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.next:
				if (phoneNumber.getText().toString().equals("")
						|| phoneNumber.getText().toString() == null) {
					Toast.makeText(getApplicationContext(), "请输入手机号码", Toast.LENGTH_LONG)
							.show();
					return;
				}
				if (!NumberUtils.isPhoneNumber(phoneNumber.getText().toString())) {
					Toast.makeText(getApplicationContext(), "请输入正确的手机号码",
							Toast.LENGTH_LONG).show();
					return;
				}
				if (pwdFirst.getText().toString().equals("")
						|| pwdFirst.getText().toString() == null) {
					Toast.makeText(getApplicationContext(), "请输入密码", Toast.LENGTH_LONG).show();
					return;
				}
				// Counts characters: a 5-character password is rejected, while lengths 6 through
				// 20 pass.
				if (pwdFirst.getText().toString().length() < 6
						|| pwdFirst.getText().toString().length() > 20) {
					Toast.makeText(getApplicationContext(), "密码长度限制6-20位", Toast.LENGTH_LONG)
							.show();
					return;
				}
				if (pwdSecond.getText().toString().equals("")
						|| pwdSecond.getText().toString() == null) {
					Toast.makeText(getApplicationContext(), "请输入确认密码", Toast.LENGTH_LONG)
							.show();
					return;
				}
				// The confirmation must match exactly; equals is case-sensitive.
				if (!pwdFirst.getText().toString()
						.equals(pwdSecond.getText().toString())) {
					Toast.makeText(getApplicationContext(), "两次输入密码的不一致", Toast.LENGTH_LONG)
							.show();
					return;
				}
				if (vertifycode.getText().toString().equals("")
						|| vertifycode.getText().toString() == null) {
					Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_LONG).show();
					return;
				}
				// Starts the chain. If the account check returns "false", checkSmsCode then checks the
				// SMS code.
				validataAccount(account.getText().toString());
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		instance = this;
		init();
	}

	private void init() {
		backBtn = (ImageView) findViewById(R.id.back);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		account = (EditText) findViewById(R.id.account);
		phoneNumber = (EditText) findViewById(R.id.phoneNumber);
		pwdFirst = (EditText) findViewById(R.id.passWord);
		pwdSecond = (EditText) findViewById(R.id.passWordsecond);
		vertifycode = (EditText) findViewById(R.id.verifyCode);
		registerBtn = (TextView) findViewById(R.id.next);
		getVertifycode = (TextView) findViewById(R.id.getVertifycode);
		// Only the phone field is checked here, so a code can be requested before the rest of the
		// form is filled.
		getVertifycode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (phoneNumber.getText().toString().equals("")
						|| phoneNumber.getText().toString() == null) {
					Toast.makeText(getApplicationContext(), "请输入手机号码", Toast.LENGTH_LONG)
							.show();
					return;
				}
				if (!NumberUtils.isPhoneNumber(phoneNumber.getText().toString())) {
					Toast.makeText(getApplicationContext(), "请输入正确的手机号码",
							Toast.LENGTH_LONG).show();
					return;
				}
				validateCellphone(phoneNumber.getText().toString());

			}
		});
		// The switch in clickEvent matches R.id.next, the id this button was looked up by, so a
		// change to one needs the same change in the other.
		registerBtn.setOnClickListener(clickEvent);
	}

	@Override
	protected void findViewById() {

	}

	/**
	 * 发送验证码
	 */
	private void getSendSMS(String receiver) {
		System.out.println("执行sendSMS");
		String url = getString(R.string.address_base) + "wap/user/sendSMS.htm";

		// The sign is computed over a sorted map, so key order is fixed. The posted params must
		// carry exactly the same key/value pairs plus "sign"; adding a value to only one of them
		// makes them disagree.
		SortedMap<Object, Object> params = new TreeMap<Object, Object>();
		params.put("receiver", receiver);
		String sign = MyApplication.getInstance().createSign(params);

		// 参数
		RequestParams param = new RequestParams();
		param.put("receiver", receiver);
		param.put("sign", sign);

		// Hidden again in each of the three callbacks below.
		showCustomProgrssDialog();
		RestClient.asyPost(this, url, param,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						System.out.println("==test=" + response.toString());
						if (response.optString("success").equals("true")) {
							Toast.makeText(getApplicationContext(), "验证码发送成功",
									Toast.LENGTH_LONG).show();

						} else {
							Toast.makeText(getApplicationContext(),
									response.optString("msg"), Toast.LENGTH_LONG).show();
						}
						hideCustomProgressDialog();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable e, JSONObject errorResponse) {
						Toast.makeText(getApplicationContext(), "网络超时", Toast.LENGTH_LONG)
								.show();
						hideCustomProgressDialog();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String errorResponse, Throwable throwable) {
						Toast.makeText(getApplicationContext(), "网络超时", Toast.LENGTH_LONG)
								.show();
						hideCustomProgressDialog();
					}
				});
	}

	/**
	 * 校验短信验证码
	 */
	private void checkSmsCode(String receiver, String verifyCode) {
		System.out.println("验证验证码");
		String url = getString(R.string.address_base)
				+ "wap/user/isSMScode.htm";

		// Signed keys are receiver and verifyCode; the posted params below repeat both before
		// adding sign.
		SortedMap<Object, Object> params = new TreeMap<Object, Object>();
		params.put("receiver", receiver);
		params.put("verifyCode", verifyCode);
		String sign = MyApplication.getInstance().createSign(params);

		// 参数
		RequestParams param = new RequestParams();
		param.put("receiver", receiver);
		param.put("verifyCode", verifyCode);
		param.put("sign", sign);

		// Dismissed in every callback. On success this happens after register() has been started,
		// and register shows no dialog of its own.
		showCustomProgrssDialog();

		RestClient.asyPost(this, url, param,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						System.out.println("验证验证码:" + response.toString());
						// An answer other than "true" gets a message. On "true" the account is
						// registered.
						if (!response.optString("result").equals("true")) {
							Toast.makeText(getApplicationContext(),
									response.optString("msg"), Toast.LENGTH_LONG).show();
						} else {
							register();
						}
						hideCustomProgressDialog();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable e, JSONObject errorResponse) {
						Toast.makeText(getApplicationContext(), "网络超时", Toast.LENGTH_LONG)
								.show();
						hideCustomProgressDialog();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String errorResponse, Throwable throwable) {
						Toast.makeText(getApplicationContext(), "网络超时", Toast.LENGTH_LONG)
								.show();
						hideCustomProgressDialog();
					}
				});
	}

	/**
	 * 注册账号，成功后把账号和密码交回登录页
	 */
	private void register() {
		String url = getString(R.string.address_base) + "wap/user/register.htm";

		// Values are read from the fields now, when the SMS check has answered, not when the
		// button was pressed.
		SortedMap<Object, Object> params = new TreeMap<Object, Object>();
		params.put("account", account.getText().toString());
		params.put("cellphone", phoneNumber.getText().toString());
		params.put("password", pwdFirst.getText().toString());
		String sign = MyApplication.getInstance().createSign(params);

		RequestParams param = new RequestParams();
		param.put("account", account.getText().toString());
		param.put("cellphone", phoneNumber.getText().toString());
		param.put("password", pwdFirst.getText().toString());
		param.put("sign", sign);
		RestClient.asyPost(this, url, param,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						if (response.optString("result").equals("true")) {
							// The account and password are put under two spellings each
							// ("username"/"userName", "password"/"passWord"), so a caller reading
							// either spelling finds them. "success" marks the outcome, and finish
							// returns control to the caller.
							Intent intent = new Intent();
							intent.putExtra("username", account.getText().toString());
							intent.putExtra("password", pwdFirst.getText().toString());
							intent.putExtra("success", "success");
							intent.putExtra("userName", account.getText().toString());
							intent.putExtra("passWord", pwdFirst.getText().toString());
							setResult(RESULT_OK, intent);
							finish();
						} else {
							Toast.makeText(getApplicationContext(),
									response.optString("msg"), Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable e, JSONObject errorResponse) {
						Toast.makeText(getApplicationContext(), "网络超时", Toast.LENGTH_LONG)
								.show();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String errorResponse, Throwable throwable) {
						Toast.makeText(getApplicationContext(), "网络超时", Toast.LENGTH_LONG)
								.show();
					}
				});
	}

	// 验证手机号
	private void validateCellphone(String cellphone) {
		System.out.println("验证手机号");
		String url = getString(R.string.address_base)
				+ "wap/user/validateCellphone.htm";

		SortedMap<Object, Object> params = new TreeMap<Object, Object>();
		params.put("cellphone", cellphone);
		String sign = MyApplication.getInstance().createSign(params);

		// 参数
		RequestParams param = new RequestParams();
		param.put("cellphone", cellphone);
		param.put("sign", sign);
		RestClient.asyPost(this, url, param,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						System.out.println("==test=验证手机号:" + response.toString());
						// "true" toasts the server's msg and stops, "false" moves on to sending
						// the code, and any other or missing result does nothing visible.
						if (response.optString("result").equals("true")) {
							Toast.makeText(getApplicationContext(),
									response.optString("msg"), Toast.LENGTH_LONG).show();
						} else if (response.optString("result").equals("false")) {
							// The SMS goes to the number that was checked, even if the field was
							// edited meanwhile.
							getSendSMS(cellphone);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String errorResponse, Throwable throwable) {
						Toast.makeText(getApplicationContext(), "网络超时", Toast.LENGTH_LONG)
								.show();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable e, JSONObject errorResponse) {
						Toast.makeText(getApplicationContext(), "网络超时", Toast.LENGTH_LONG)
								.show();
					}
				});
	}

	// 验证用户名
	private void validataAccount(String account) {
		System.out.println("验证用户名");
		String url = getString(R.string.address_base)
				+ "wap/user/validataAccount.htm";

		SortedMap<Object, Object> params = new TreeMap<Object, Object>();
		params.put("account", account);
		String sign = MyApplication.getInstance().createSign(params);

		// 参数
		RequestParams param = new RequestParams();
		param.put("account", account);
		param.put("sign", sign);
		RestClient.asyPost(this, url, param,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						System.out.println("==test=验证用户名:" + response.toString());
						// As with the phone check: "true" toasts msg and stops, "false" continues
						// the chain, and anything else ends it silently.
						if (response.optString("result").equals("true")) {
							Toast.makeText(getApplicationContext(),
									response.optString("msg"), Toast.LENGTH_LONG).show();
						} else if (response.optString("result").equals("false")) {
							// The phone and code are read from the fields at response time and
							// passed on to the SMS check.
							checkSmsCode(phoneNumber.getText().toString(),
									vertifycode.getText().toString());
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String errorResponse, Throwable throwable) {
						Toast.makeText(getApplicationContext(), "网络超时", Toast.LENGTH_LONG)
								.show();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable e, JSONObject errorResponse) {
						Toast.makeText(getApplicationContext(), "网络超时", Toast.LENGTH_LONG)
								.show();
					}
				});

	}
}
