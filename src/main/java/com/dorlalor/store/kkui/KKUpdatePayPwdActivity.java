/*
 * Checks the login password, the new pay password and its repeat locally, then posts all three to
 * the edit_pay_password endpoint. The server's message is shown whatever the outcome, and the
 * screen closes only when error is 0.
 */
package com.dorlalor.store.kkui;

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
import com.dorlalor.store.zhongxin.RestClient;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 *
 * 卡客修改支付密码: the pay password that the points exchange asks for, set with the login password.
 *
 */
public class KKUpdatePayPwdActivity extends BaseFragmentActivity {

	private ImageView back;
	private EditText et_pwd, et_paypwd, et_repaypwd;
	private TextView submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kk_update_paypwd);
		init();
	}

	@Override
	protected void findViewById() {
	}

	private void init() {
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		et_paypwd = (EditText) findViewById(R.id.et_paypwd);
		et_repaypwd = (EditText) findViewById(R.id.et_repaypwd);
		submit = (TextView) findViewById(R.id.submit);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				kk_updatePayPwd();
			}
		});
	}

	/**
	 * 修改支付密码
	 */
	private void kk_updatePayPwd() {
		// The checks run in order, and the first one that fails shows its toast and stops. For
		// example, an empty login password is reported before anything about the pay password;
		// "12345" fails the length check before the repeat is compared.
		String pwd = et_pwd.getText().toString();
		String paypwd = et_paypwd.getText().toString();
		if (pwd.equals("")) {
			Toast.makeText(this, "请输入登录密码", Toast.LENGTH_LONG).show();
			return;
		} else if (paypwd.equals("")) {
			Toast.makeText(this, "请您输入支付密码", Toast.LENGTH_LONG).show();
			return;
		} else if (paypwd.length() != 6) {
			Toast.makeText(this, "支付密码格式不正确", Toast.LENGTH_LONG).show();
			return;
		} else if (!paypwd.equals(et_repaypwd.getText().toString())) {
			Toast.makeText(this, "两次输入的支付密码不一致", Toast.LENGTH_LONG).show();
			return;
		}
		RequestParams params = new RequestParams();
		params.put("app_user_token", MyApplication.getId());
		params.put("currency", MyApplication.getMoneyStyle());
		params.put("version_number", getResources().getString(R.string.version_number));
		params.put("app_type", "2");
		params.put("password", pwd);
		params.put("pay_password", paypwd);
		// The repeat is read from its field again; by this point it equals paypwd.
		params.put("re_pay_password", et_repaypwd.getText().toString());
		showCustomProgrssDialog();
		String url = getResources().getString(R.string.address_base_kk) + "userfr.php?act=edit_pay_password";
		RestClient.asyPost(getApplicationContext(), url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				System.out.println("卡客修改支付密码:" + response.toString());
				hideCustomProgressDialog();
				// The message is toasted for both success and server error.
				Toast.makeText(KKUpdatePayPwdActivity.this, response.optString("message"), Toast.LENGTH_LONG).show();
				// On a server error the screen stays open with the entries, so they can be
				// corrected and sent again.
				if (response.optInt("error") == 0) {
					finish();
				}
			}

			// Network failures keep the screen open and only toast the failure text.
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				hideCustomProgressDialog();
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				hideCustomProgressDialog();
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
			}
		});
	}
}
