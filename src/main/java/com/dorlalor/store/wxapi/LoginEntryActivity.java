/*
 * Runs the app's login screen, which offers two ways in: a username/password form posted to the
 * app server, and a WeChat authorization chain. The WeChat path goes code → getOpenId (access
 * token and openid) → getWXinfo (profile) → kk_isBingingWx (server login), each step starting the
 * next from its success callback. Both paths end the same way. The returned app_user_token is
 * stored on MyApplication, then the user is sent to currency selection or the home screen and this
 * screen finishes. The register and WeChat-binding screens return credentials through
 * onActivityResult, which feeds them back into the password login.
 */
package com.dorlalor.store.wxapi;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.dorlalor.store.MyApplication;
import com.dorlalor.store.R;
import com.dorlalor.store.activitys.KKHomeActivity;
import com.dorlalor.store.activitys.RegisterActivity;
import com.dorlalor.store.base.BaseFragmentActivity;
import com.dorlalor.store.kkui.KKBingingWxActivity;
import com.dorlalor.store.kkui.KKResetPwdActivity;
import com.dorlalor.store.kkui.KKSelectMoneyTypeActivity;
import com.dorlalor.store.zhongxin.RestClient;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the WeChat SDK event handler, so onResp can receive the auth result when the SDK
 * dispatches an intent to this activity.
 */
public class LoginEntryActivity extends BaseFragmentActivity implements IWXAPIEventHandler {
	private TextView btn_register, btn_login;
	private TextView et_username;
	private TextView et_pwd;
	private ImageView img_weixin;
	private ImageView btnclear;
	private ImageView help;
	private TextView resetPwd;
	/**
	 * Set when the WeChat button is tapped and checked in onResume. It stays true until a
	 * non-empty code is seen, so every later resume retries until the code arrives.
	 */
	private Boolean wxclick = false;
	private long exitTime = 0;
	/**
	 * Static handle to the live screen, set in onCreate and cleared in onDestroy. Other code must
	 * null-check it.
	 */
	public static LoginEntryActivity instance;
	private AlertDialog confirmDeleteDialog_update = null;
	/**
	 * Static, so it is shared across instances and replaced with a fresh API object on every
	 * onCreate.
	 */
	public static IWXAPI mWxApi; // 微信静态的api

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kk_login);
		 // API 21+ clears translucency and lets the window draw a transparent status bar behind
		 // full-screen layout. API 19–20 falls back to the translucent-status flag. Below 19 the
		 // status bar is left unchanged.
		 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	            Window window = getWindow();
	            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
	            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
	            //设置状态栏颜色
	            window.setStatusBarColor(Color.TRANSPARENT);
	        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
	            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	        }

		init();
		instance=this;
		// The API object must exist before handleIntent. When this activity is launched by a
		// WeChat callback intent, handleIntent dispatches it to onReq/onResp here.
		mWxApi = WXAPIFactory.createWXAPI(getApplicationContext(),"YOUR_WECHAT_APP_ID");
		mWxApi.handleIntent(getIntent(), this);
		mWxApi.registerApp("YOUR_WECHAT_APP_ID");
		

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
		// 微信登录成功
		if(wxclick) {
			// WXEntryActivity is expected to store the auth code on MyApplication. An empty value
			// means authorization has not finished yet, so the flag is kept for the next resume.
			if(!MyApplication.getInstance().getwxcode().equals("")) {
				getOpenId(MyApplication.getInstance().getwxcode());  // 获取access_token
				wxclick = false;
			
		}
		
	}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the static reference keeps it from pointing at a destroyed activity.
		instance = null;
		
	}


/**
 * 初始化页面效果
 */
private void init() {
		// Views are looked up here rather than in the empty findViewById override. All click
		// handling goes through the single clickEvent listener, dispatched by view id.
		btn_register = (TextView) findViewById(R.id.btn_register);
		btn_login = (TextView) findViewById(R.id.btn_login);
		et_username = (EditText) findViewById(R.id.et_username);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		img_weixin = (ImageView)findViewById(R.id.img_weixin);
		btnclear = (ImageView)findViewById(R.id.btnclear);
		btnclear.setOnClickListener(clickEvent);
		resetPwd = (TextView)findViewById(R.id.resetPwd);
		btn_register.setOnClickListener(clickEvent);
		btn_login.setOnClickListener(clickEvent);
		et_username.setOnClickListener(clickEvent);
		et_pwd.setOnClickListener(clickEvent);
		et_pwd.setOnClickListener(clickEvent);
		img_weixin.setOnClickListener(clickEvent);
		resetPwd.setOnClickListener(clickEvent);
		// The watcher only toggles the clear button, so it shows exactly when the username field
		// has text.
		et_username.addTextChangedListener(mTextWatcher);
}
    private View.OnClickListener clickEvent=new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// Ids without a case, such as the two edit fields, fall through and do nothing on
			// click.
			switch (v.getId()) {
			case R.id.btn_login:
				kk_login(et_username.getText().toString(),et_pwd.getText().toString());
				break;
			case R.id.btn_register:
				Intent intent1 = new Intent(LoginEntryActivity.this,
						RegisterActivity.class);
				// Request code 9 is matched in onActivityResult, which logs in with the
				// credentials the register screen returns.
				startActivityForResult(intent1, 9);
				break;
			case R.id.btnclear:
				et_username.setText("");
				btnclear.setVisibility(View.GONE);
				break;
			case R.id.img_weixin:
				// The flag must be set before leaving the screen, so that onResume picks up the
				// code once WXEntryActivity returns.
				wxclick = true;
				
				Intent intentwx = new Intent(LoginEntryActivity.this,
						WXEntryActivity.class);
				intentwx.putExtra("from","wx");
				startActivity(intentwx);
				break;
			case R.id.resetPwd:
				Intent intent2 = new Intent(LoginEntryActivity.this,
						KKResetPwdActivity.class);
				startActivity(intent2);
				break;
			}
		}
    	
    };
    
  
    

    
    /**
     * 微信登录
     */
    private void wxlogin() {
    	System.out.println("卡客是否安装微信:"+mWxApi.isWXAppInstalled());
		// With no WeChat client installed, a toast is shown and no auth request is sent. Otherwise
		// a SendAuth request asks for the userinfo scope with a fixed state string.
		if (mWxApi.isWXAppInstalled() != true){
			Toast toast = Toast.makeText(LoginEntryActivity.this, "您还未安装微信客户端", Toast.LENGTH_LONG);
			toast.show();
			return;
		}
		final SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "tuuyuu_wx_login";
		mWxApi.sendReq(req);
	}

    /**
	 * 卡客账号直接登录
	 * 
	 * @param username
	 * @param password
	 */
	private void kk_login(final String username, final String password) {
		// Null or empty fields stop the login with a toast before any network call, so no progress
		// dialog is left showing.
		if ((username== null||username.equals(""))) {
			Toast toast = Toast.makeText(LoginEntryActivity.this, "请填写用户名", Toast.LENGTH_LONG);
			toast.show();
			return;
		}
		if ((password== null||password.equals(""))) {
			Toast toast = Toast.makeText(LoginEntryActivity.this, "请填写密码", Toast.LENGTH_LONG);
			toast.show();
			return;
		}
		// The endpoint is built from the base-address string resource plus a fixed path and action
		// query.
		String url = getResources().getString(R.string.address_base_kk)
				+ "userfr.php?act=do_login";

		RequestParams params = new RequestParams();
		params.put("username", username);
		params.put("pwd", password);
		params.put("version_number",getResources().getString(R.string.version_number));
		// The app type and version number are sent with every login, both here and in the WeChat
		// login.
		params.put("app_type","2");
	
		// Every callback branch below ends with hideCustomProgressDialog, so the dialog shown here
		// is always dismissed once the request finishes.
		showCustomProgrssDialog();
		RestClient.asyPost(LoginEntryActivity.this, url, params,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						System.out.println("卡客登录:"+response.optInt("error"));
						// A response of {"error":0} logs in, and {"error":1002} shows the
						// bad-credentials toast. Any other code, such as {"error":5}, only hides
						// the dialog, with no message.
						if (response.optInt("error")== 0) {
							try {
								JSONObject jsob =response.getJSONObject("content");
								MyApplication.getInstance().setId(jsob.optString("app_user_token"));
								
								// An empty money style means the user has not chosen a currency
								// yet, so the selection screen comes first. Otherwise the user
								// goes straight home.
								if(MyApplication.getInstance().getMoneyStyle().equals("")) {
									Intent intent = new Intent(LoginEntryActivity.this,
											KKSelectMoneyTypeActivity.class);
									startActivity(intent);
								}else {
									Intent intentto = new Intent(LoginEntryActivity.this,
											KKHomeActivity.class);
									startActivity(intentto);
								}
								
								// Finishing takes the login screen off the back stack after a
								// successful login.
								finish(); 
								
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else if (response.optInt("error")== 1002) {
							Toast.makeText(getApplicationContext(), "登录失败，用户名或密码错误",
									Toast.LENGTH_LONG).show();
						}
						// This runs even after a JSONException is caught, for example when
						// "content" is absent, so the dialog is never left open.
						hideCustomProgressDialog();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable e, JSONObject response) {
						// Both onFailure overloads are overridden because the handler reports
						// non-JSON and JSON error bodies through different methods. Each shows the
						// same network-failure toast.
						Toast toast = Toast.makeText(getApplicationContext(),
								getResources().getString(R.string.network_fail),Toast.LENGTH_LONG);
						toast.show();
						hideCustomProgressDialog();
					}
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						Toast toast = Toast.makeText(getApplicationContext(),
								getResources().getString(R.string.network_fail),Toast.LENGTH_LONG);
						toast.show();			
						hideCustomProgressDialog();
					}
				});
	}



	/**
	 * 用微信用户信息登录，未绑定时转到绑定页面
	 * 
	 * @param userInfo
	 */
	private void kk_isBingingWx( final JSONObject userInfo) {
          // No progress dialog is shown here. The one opened in getOpenId stays up through the
          // whole chain and is closed by this request's callbacks.
          String url =getResources().getString(R.string.address_base_kk)+"wxbd.php?act=wx_login";
        	 RequestParams params = new RequestParams();
        	 
        	 params.put("nickname",userInfo.optString("nickname"));
		     params.put("sex",userInfo.optString("sex"));
		     params.put("language",userInfo.optString("language"));
		     params.put("province",userInfo.optString("province"));
		     params.put("city",userInfo.optString("city"));
		     params.put("country",userInfo.optString("country"));
		     params.put("headimgurl",userInfo.optString("headimgurl"));
		     params.put("unionid",userInfo.optString("unionid"));
		     params.put("openid",userInfo.optString("openid"));
		     params.put("version_number",getResources().getString(R.string.version_number));
			  params.put("app_type","2");
		     
        		 
		     // Each WeChat profile field is forwarded with optString, so a missing field is sent
		     // as an empty string rather than failing.
		     RestClient.asyPost(this,url,params, new JsonHttpResponseHandler(){
					@Override
					public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
						System.out.println("卡客是否绑定微信:"+response.optInt("error"));
						// Success follows the same token-store and navigation rules as kk_login.
						if (response.optInt("error")== 0) {
							try {					
								JSONObject jsob =response.getJSONObject("content");
								MyApplication.getInstance().setId(jsob.optString("app_user_token"));	
								if(MyApplication.getInstance().getMoneyStyle().equals("")) {
									Intent intent = new Intent(LoginEntryActivity.this,
											KKSelectMoneyTypeActivity.class);
									startActivity(intent);
								}else {
									Intent intentto = new Intent(LoginEntryActivity.this,
											KKHomeActivity.class);
									startActivity(intentto);
								}
								
								finish(); 
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else if (response.optInt("error")== 1002) {
								// Error 1002 means this WeChat account has no linked app account.
								// The whole profile is passed to the binding screen, whose result
								// (request 11) comes back as a username/password login.
								Intent intent = new Intent(LoginEntryActivity.this,
										KKBingingWxActivity.class);
								intent.putExtra("nickname",userInfo.optString("nickname"));
								intent.putExtra("sex",userInfo.optString("sex"));
								intent.putExtra("language",userInfo.optString("language"));
								intent.putExtra("province",userInfo.optString("province"));
								intent.putExtra("city",userInfo.optString("city"));
								intent.putExtra("country",userInfo.optString("country"));
								intent.putExtra("headimgurl",userInfo.optString("headimgurl"));
								intent.putExtra("unionid",userInfo.optString("unionid"));
								intent.putExtra("openid",userInfo.optString("openid"));
								startActivityForResult(intent, 11);
							
						}	
						// This is the final hide for the dialog opened in getOpenId on the WeChat
						// path.
						hideCustomProgressDialog();
					}
					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable e,
							JSONObject response) {
						Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail),Toast.LENGTH_LONG);
						toast.show();
						hideCustomProgressDialog();
					}
					@Override
					public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
						Toast toast = Toast.makeText(getApplicationContext(),getResources().getString(R.string.network_fail),Toast.LENGTH_LONG);
						toast.show();
						hideCustomProgressDialog();
					}
				});
	}
	private void getOpenId(final String code) {
		// The progress dialog opened here is not hidden on success. It stays up while getWXinfo
		// and kk_isBingingWx run, and only the failure callbacks or the last step close it.
		this.showCustomProgrssDialog();
		// Exchanges the one-time authorization code for an access token and openid with an
		// authorization_code grant. The app id and secret are embedded in the query.
		String url = getResources().getString(R.string.address_base_wx) + "sns/oauth2/access_token?"
				+ "appid=YOUR_WECHAT_APP_ID"
				+ "&secret=YOUR_WECHAT_APP_SECRET" + "&code=" + code
				+ "&grant_type=authorization_code";
		
		RestClient.asyGet(this,url,null,new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				System.out.println("卡客 getOpenId"+response.optString("openid"));
				// Fields missing from the response are passed on as empty strings, and the profile
				// request is still made.
				getWXinfo(response.optString("access_token"),response.optString("openid"));

			}
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable e,
					JSONObject response) {
				Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail),Toast.LENGTH_LONG);
				toast.show();
				hideCustomProgressDialog();
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
				Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail),Toast.LENGTH_LONG);
				toast.show();
				hideCustomProgressDialog();
			}
		});
	}

	
	/**
	 * 获取微信信息
	 * 
	 * @param accessToken
	 * @param openId
	 */
	private void getWXinfo(String accessToken, String openId) {
		// Fetches the WeChat user profile for this token/openid pair. Its JSON object is passed
		// whole to kk_isBingingWx.
		String url =getResources().getString(R.string.address_base_wx) + "sns/userinfo?"
				+ "access_token=" + accessToken+ "&openid="+openId;

		RestClient.asyGet(this,url,null,new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				System.out.println("卡客微信信息:"+response.toString());
			
				// Chains into the server login. The dialog stays visible because nothing here
				// hides it.
				kk_isBingingWx(response);
			
			
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable e,
					JSONObject response) {
				Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail),Toast.LENGTH_LONG);
				toast.show();
				hideCustomProgressDialog();
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
				Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail),Toast.LENGTH_LONG);
				toast.show();
				hideCustomProgressDialog();
			}
		});
		
	}

	
	@Override
	public void onReq(BaseReq baseReq) {
		
	}

	@Override
	public void onResp(BaseResp baseResp) {

		// Only ERR_OK carries an auth code. The denied, cancelled and other results just show a
		// toast and stop the flow.
		switch (baseResp.errCode) {
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			Toast.makeText(getApplicationContext(), "ERR_AUTH_DENIED",Toast.LENGTH_LONG).show();
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			Toast.makeText(getApplicationContext(), "ERR_USER_CANCEL",Toast.LENGTH_LONG).show();
			break;
		case BaseResp.ErrCode.ERR_OK:
			// This is a second entry into the same chain, used when the SDK result reaches this
			// activity directly instead of through the stored wxcode.
			getOpenId(((SendAuth.Resp) baseResp).code);  // 获取openid
			break;
		default:
			Toast.makeText(getApplicationContext(), "default",Toast.LENGTH_LONG).show();
			break;
		}
	}
	
	/**
	 * Only onTextChanged acts. The other two callbacks are required by the interface and are
	 * empty.
	 */
	TextWatcher mTextWatcher = new TextWatcher() {
		private CharSequence temp;
		private int editStart;
		private int editEnd;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			// Checking length 0 hides the clear button again, both when the user deletes the last
			// character and when btnclear empties the field.
			if (s.length() == 0) {
				btnclear.setVisibility(View.GONE);
			} else {
				btnclear.setVisibility(View.VISIBLE);

			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};
	
	  @Override
	  public boolean dispatchKeyEvent(KeyEvent event) {
		   // Back is handled on key-down by finishing and consuming the event. The matching key-up
		   // and all other keys go to the default dispatch.
		   if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
		     && event.getAction() == KeyEvent.ACTION_DOWN)
		   {
			finish();
			return true;
		   }
		   return super.dispatchKeyEvent(event);
     }
  
	/**
	 * 获取结果信息
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Cancelled or failed results are ignored. A RESULT_OK result is expected to carry
		// "username" and "password" extras.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Request 11 (WeChat binding) and request 9 (registration) are handled identically:
			// both log in with the returned credentials.
			case 11:
				System.out.println("卡客 login from wx:"+data.getExtras().getString("username"));
				kk_login(data.getExtras().getString("username"),data.getExtras().getString("password"));
				break;
			case 9:
				System.out.println("卡客 login from wx:"+data.getExtras().getString("username"));
				kk_login(data.getExtras().getString("username"),data.getExtras().getString("password"));
				break;
			default:
				break;
			}

		}
	}

	
}
