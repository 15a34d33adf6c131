/*
 * Handles WeChat login callbacks and a username/password login for the app. onCreate builds the
 * static WeChat API object and hands it the launching intent, so onResp receives any auth result
 * that intent carries. When the intent has a "from" extra, onCreate sends an authorization request
 * at once and closes. onResp stores a returned code on the application object and finishes on
 * every outcome. kk_login posts the form credentials and opens a web view screen when the server
 * answers with error 0, while getOpenId and getWXinfo chain two GET calls that exchange a code for
 * a token and post the resulting profile JSON into the web view.
 */
package com.dorlalor.store.wxapi;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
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
import com.dorlalor.store.kkui.KKUrlWebViewActivity;
import com.dorlalor.store.activitys.WokaoWebView;
import com.dorlalor.store.base.BaseFragmentActivity;
import com.dorlalor.store.activitys.RegisterActivity;
import com.dorlalor.store.kkui.KKResetPwdActivity;
import com.dorlalor.store.utils.SDCartUtils;
import com.dorlalor.store.zhongxin.RestClient;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends BaseFragmentActivity implements IWXAPIEventHandler {
	
	/**
	 * Static and reassigned on every onCreate, so it refers to the API built by the most recent
	 * instance; wxlogin and the script bridge's callwx send their requests through it.
	 */
	public static IWXAPI mWxApi;
	private TextView helpsum ;
    private WokaoWebView webView;
	private ImageView help;
	public static WXEntryActivity instance = null;
	/**
	 * Time in milliseconds of the last back press that showed the exit toast; dispatchKeyEvent
	 * compares the current time against it with a 2000 ms window.
	 */
	private long exitTime = 0;
	private AlertDialog confirmDeleteDialog_update = null;
	private	TextView btn_register;
	private TextView btn_login;
	private TextView et_username;
	private TextView et_pwd;
	private TextView resetPwd;
	private ImageView img_weixin;
	private ImageView back;
	private ImageView btnclear;
	/**
	 * One listener for the whole form, dispatching on view id; the two text fields are also given
	 * this listener but have no case, so their clicks do nothing. Register is started with request
	 * code 9, which onActivityResult's switch sends to its default branch.
	 */
	private View.OnClickListener clickEvent = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn_register:
					Intent intent=new Intent(WXEntryActivity.this, RegisterActivity.class);
					startActivityForResult(intent,9);
					break;
				case R.id.btn_login:
					kk_login();
					break;
				case R.id.img_weixin:
					wxlogin();
					break;
				// Clearing the username hides the clear button and then starts WeChat
				// authorization, the same as tapping the WeChat icon.
				case R.id.btnclear:
					et_username.setText("");
					btnclear.setVisibility(View.GONE);
					wxlogin();
					break;
				case R.id.resetPwd:
					Intent intent1= new Intent( WXEntryActivity.this, KKResetPwdActivity.class);
					startActivity(intent1);
					break;
			}
		}
	};
	
	/**
	 * Shows the clear button only while the username field holds text: typing "a" makes it
	 * visible, and deleting back to length 0 hides it again.
	 */
	TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence temp;
        private int editStart;
        private int editEnd;
        @Override  
        public void beforeTextChanged(CharSequence s, int start, int count,  
        int after) {  
        }  
  
        @Override  
        public void onTextChanged(CharSequence s, int start, int before,  
        int count) {  
        if (s.length() == 0) {  
        	btnclear.setVisibility(View.GONE);  
        } else {  
        	btnclear.setVisibility(View.VISIBLE);  
        }  
        }  
  
        @Override  
        public void afterTextChanged(Editable s) {  
  
        }  
    };
    
    /**
     * On API 21 and up the layout extends under the status bar and the bar colour is set to
     * transparent; on API 19 and 20 only the translucent-status flag is available, and older
     * versions are left unchanged.
     */
    private void setStatusBarFullTransparent() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dcwebview);
		webView = (WokaoWebView) findViewById(R.id.webview);
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		mWxApi = WXAPIFactory.createWXAPI(getApplicationContext(),
				"YOUR_WX_APP_ID");
		
		// handleIntent runs before the "from" check so that, when WeChat relaunches this activity
		// with an auth result, onResp is called with that result.
		mWxApi.handleIntent(getIntent(), this);
		// 将应用的appId注册到微信
		mWxApi.registerApp("YOUR_WX_APP_ID");
		System.out.println("卡客wxentry："+getIntent().getStringExtra("from"));
		// A non-null "from" extra means another screen opened this activity only to start WeChat
		// login; the request is sent and the activity closes without using its own UI.
		if(getIntent().getStringExtra("from") != null){
			System.out.println("卡客wxentry "+"调起微信");
			wxlogin();
			finish();
		}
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
	}
	
	/**
	 * Binds the login form views and routes their clicks through clickEvent; btnclear is assigned
	 * before the text watcher is added, because the watcher toggles that view.
	 */
	private void init() {
		// 找控件
		this.btn_register = (TextView) findViewById(R.id.btn_register);
		this.btn_login = (TextView) findViewById(R.id.btn_login);
		this.et_username = (EditText) findViewById(R.id.et_username);
		this.et_pwd = (EditText) findViewById(R.id.et_pwd);
		this.img_weixin = (ImageView) findViewById(R.id.img_weixin);
		
		this.btnclear = (ImageView) findViewById(R.id.btnclear);
		this.btnclear.setOnClickListener(clickEvent);
		this.resetPwd=(TextView)findViewById(R.id.resetPwd);
		// 设置监听事件
		this.btn_register.setOnClickListener(clickEvent);
		this.btn_login.setOnClickListener(clickEvent);
		this.et_username.setOnClickListener(clickEvent);
		this.et_pwd.setOnClickListener(clickEvent);
		this.img_weixin.setOnClickListener(clickEvent);
		this.resetPwd.setOnClickListener(clickEvent);
		et_username.addTextChangedListener(mTextWatcher);
	}
		
	/**
	 * Acts only on RESULT_OK; data and its extras must then be non-null, and the "success" extra
	 * is read before the request code is examined.
	 */
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		
		if(resultCode==RESULT_OK){
			Bundle bunde=data.getExtras();
			String success =bunde.getString("success");
			switch (requestCode) {
				case 101:
					if(success.equals("success")){
						
					}
				break;
				default:
				break;
				
			}
		}
	}
	
//	发起微信登录授权请求，结果在onResp中回调
	private void wxlogin() {
//		SendAuth是微信的登录授权
		SendAuth.Req req = new SendAuth.Req();
		// Scope "snsapi_userinfo" asks for access to the user's profile; the state string is sent
		// back with the response so it can be matched to this request.
		req.scope = "snsapi_userinfo";
		req.state = "tuuyuu_wx_login";
		mWxApi.sendReq(req);
	}
	
	//卡客登录
	private void kk_login(){
		// An empty username or password stops here with a toast, before any network call or
		// progress dialog.
		if(et_username.getText().toString().equals("") || et_username.getText().toString() == null){
			Toast.makeText(WXEntryActivity.this,"请填写用户名",Toast.LENGTH_LONG).show();
			return;
		}
		if(et_pwd.getText().toString().equals("") || et_username.getText().toString() == null){
			Toast.makeText(WXEntryActivity.this,"请填写密码",Toast.LENGTH_LONG).show();
			return;
		}
		
		// The URL is the kk base address resource plus the login action; app_type "2" and the
		// version_number resource go along with the two credentials.
		String strUrl = getResources().getString(R.string.address_base_kk)+"userfr.php?act=do_login";
		RequestParams params = new RequestParams();
		params.put("username", et_username.getText().toString());
		params.put("pwd",et_pwd.getText().toString());
		params.put("version_number",WXEntryActivity.this.getResources().getString(R.string.version_number));
		params.put("app_type","2");
		// The progress dialog shown here is hidden in each of the three callbacks below.
		showCustomProgrssDialog();
		RestClient.asyPost(WXEntryActivity.this,strUrl, params,
				new JsonHttpResponseHandler() {
					
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						System.out.println("卡客登录:"+response.toString());
						// Error 0 means success, and the response must contain a "content" object;
						// if it is absent, the JSONException is caught and the user stays on this
						// screen. Codes other than 0 or 1002 show no message but still hide the
						// dialog.
						if(response.optInt("error") == 0){
							try {
								response.getJSONObject("content");
								Intent intent=new Intent(WXEntryActivity.this,KKUrlWebViewActivity.class);
								startActivity(intent);
								WXEntryActivity.this.finish();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}else if(response.optInt("error") == 1002){
							Toast.makeText(WXEntryActivity.this.getApplicationContext(), "登录失败，用户名或密码错误", Toast.LENGTH_LONG).show();
						}
						hideCustomProgressDialog();
					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
							Throwable arg3, JSONObject arg2) {
						Toast.makeText(WXEntryActivity.this.getApplicationContext(), WXEntryActivity.this.getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
						hideCustomProgressDialog();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String arg2, Throwable arg3) {
						Toast.makeText(WXEntryActivity.this.getApplicationContext(), WXEntryActivity.this.getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
						hideCustomProgressDialog();
					}
				});
	}
	
	/**
	 * Exchanges a one-time authorization code for an access token and openid through the OAuth2
	 * access_token endpoint under the wx base address. On success both values go straight to
	 * getWXinfo; because optString is used, missing fields arrive there as empty strings.
	 */
	private void getOpenId(String code){
		String strUrl =getResources().getString(R.string.address_base_wx) + "sns/oauth2/access_token?"
				+ ""
				+ "appid=YOUR_WX_APP_ID&"	
				+ "secret=YOUR_WX_APP_SECRET&"
				+ "code="+code+"&"
				+ "grant_type=authorization_code";
		RestClient.asyGet(WXEntryActivity.this,
				strUrl, null, new JsonHttpResponseHandler() {
					
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						getWXinfo(response.optString("access_token"), response.optString("openid"));
						// The dialog is hidden right after the profile request is queued, not
						// after that request completes.
						hideCustomProgressDialog();
					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
							Throwable arg3, JSONObject arg2) {
						Toast.makeText(WXEntryActivity.this.getApplicationContext(), WXEntryActivity.this.getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
						hideCustomProgressDialog();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String arg2, Throwable arg3) {
						Toast.makeText(WXEntryActivity.this.getApplicationContext(), WXEntryActivity.this.getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
						hideCustomProgressDialog();
					}
				});
		
	}
	
	/**
	 * Requests the user profile for the given token and openid, then posts the whole JSON response
	 * to a fixed page in webView and closes this activity.
	 */
	private void getWXinfo(String access_token,String openid){
		String strUrl =getResources().getString(R.string.address_base_wx) + "sns/userinfo?"
						+ ""
						+ "access_token="+access_token+"&"	
						+ "openid="+openid;
		RestClient.asyGet(WXEntryActivity.this,
				strUrl, null, new JsonHttpResponseHandler() {
					
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						String url = "https://shop.example/mobile/wxch_apback_app1.php";
						// postUrl sends the JSON text, encoded by getBytes() in the platform
						// default charset, as the request body.
						webView.postUrl(url, response.toString().getBytes());
						hideCustomProgressDialog();
						WXEntryActivity.this.finish();
					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
							Throwable arg3, JSONObject arg2) {
						Toast.makeText(WXEntryActivity.this.getApplicationContext(), WXEntryActivity.this.getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
						hideCustomProgressDialog();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String arg2, Throwable arg3) {
						Toast.makeText(WXEntryActivity.this.getApplicationContext(), WXEntryActivity.this.getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
						hideCustomProgressDialog();
					}
				});
		
	}
	/**
	 * Methods exposed to page script through the JavascriptInterface annotation; the WebView calls
	 * them on a background thread, so each one posts its work to the UI thread.
	 */
	final class Javascript {
	    public Javascript() {}
	    
	    @JavascriptInterface
	    public void WXLogin(int open,String msg){
	    	runOnUiThread(new Runnable(){  
	            @Override  
	            public void run() {  
	            }  
	        }); 
	    }
	    
	    @JavascriptInterface
	    public void callwx(){
	    	runOnUiThread(new Runnable(){  
	            @Override  
	            public void run() {  
	            	// finish() only schedules the activity to close, so wxlogin still runs in the
	            	// same pass and sends the authorization request.
	            	WXEntryActivity.this.finish();
	            	wxlogin();
	            }  
	        }); 
	    }
	}
	
	@Override
	public void onResp(BaseResp resp) {
		switch (resp.errCode) {
//			微信登录授权拒绝
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			Toast.makeText(getApplicationContext(),
					"微信登录失败", Toast.LENGTH_LONG).show();
			finish();
			break;
//			响应成功
		case BaseResp.ErrCode.ERR_OK:
			System.out.println("卡客wxentry "+"微信回调:"+((SendAuth.Resp) resp).code);
			// Stores the one-time code on the application object; this branch does not exchange it
			// for a token itself.
			MyApplication.getInstance().setwxcode(((SendAuth.Resp) resp).code);	
			finish();
			break;
//			用户不点击登录，取消
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			Toast.makeText(getApplicationContext(),
					"微信登录失败", Toast.LENGTH_LONG).show();
			finish();
			break;
		default:
			Toast.makeText(getApplicationContext(),
					"微信登录失败", Toast.LENGTH_LONG).show();
			finish();
			break;
		}

	}

	@Override
	public void onReq(BaseReq arg0) {

	}
	
	/**
	 * Opens the url through a chooser for browsers; if no installed app resolves ACTION_VIEW, a
	 * toast is shown instead of starting an activity that cannot be found.
	 */
	private void getFileFormWeb(String url){
		isupdate = true;
		Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);     
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);

        if (intent.resolveActivity(getPackageManager()) != null) {
        	startActivity(Intent.createChooser(intent, "请选择浏览器"));
        }else{
        	Toast.makeText(getApplicationContext(),"没有匹配的程序，请安装浏览器。", Toast.LENGTH_SHORT).show();
        }
	}
	
	/**
	 * Downloads strUrl into memory, shows the percentage in msg while it arrives, writes the bytes
	 * to a fixed apk path under the SD path, then launches the package installer on that file.
	 */
	private void getFileFromSeven(TextView msg,String strUrl){
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(strUrl,new AsyncHttpResponseHandler(){
			
//			下载进度
			@Override
			public void onProgress(int bytesWritten, int totalSize) {
				super.onProgress(bytesWritten, totalSize);
				System.out.println("从七牛获取下载进度:"+bytesWritten+"/"+totalSize);
				// Worked example: 512 of 2048 bytes gives 512*100.0/2048 = 25.0, which is shown as
				// 25%.
				msg.setText("下载进度:"+(int)(bytesWritten*100.0f/totalSize)+"%");
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				isupdate = true;
				msg.setText("下载失败，请重新下载");
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				BufferedOutputStream bos = null;
			    FileOutputStream fos = null;
				// The file is written only for status 200. The streams are closed in finally, bos
				// before fos, and each close logs its own IOException. The install intent below is
				// built for any success status.
				if (statusCode == 200) {
			    try {
			    	String apKAdress =SDCartUtils.getSdPath() + "ruraldc/kakefengbao.apk";
			        File file = new File(apKAdress);
			        fos = new FileOutputStream(file);
			        bos = new BufferedOutputStream(fos);
			        bos.write(responseBody);
			    } catch (Exception e) {
			        e.printStackTrace();
			    } finally {
			        if (bos != null) {
			            try {
			                bos.close();
			            } catch (IOException e1) {
			                e1.printStackTrace();
			            }
			        }
			        if (fos != null) {
			            try {
			                fos.close();
			            } catch (IOException e1) {
			                e1.printStackTrace();
			            }
			        }
			    }
				}
			    Intent intent = new Intent(Intent.ACTION_VIEW);  
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
		        	String apKAdress = SDCartUtils.getSdPath() + "ruraldc/kakefengbao.apk";
		            File apkFile = new File(apKAdress);  
		            Uri apkUri = FileProvider.getUriForFile(WXEntryActivity.this, "com.dorlalor.store", apkFile);  
		            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);  
		            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");  
		        }else{  
		        	String apKAdress = SDCartUtils.getSdPath() + "ruraldc/kakefengbao.apk";
		            intent.setDataAndType(Uri.fromFile(new File(apKAdress)), "application/vnd.android.package-archive");  
		        } 
		        startActivity(intent);
		        isupdate = true;
			}
			
			@Override
			public void onStart() {
				
			}

			@Override
			public void onRetry(int retryNo) {

			}
		});
	}

	@Override
	protected void findViewById() {
		
	}
	
	private Boolean isupdate= true; 
	/**
	 * Consumes back-key down events, and passes all other keys and the back-key up event to super.
	 * With web history, a press goes back a page. Otherwise the first press shows the exit toast
	 * and records the time, and a second press within 2000 ms exits. Presses at t=0 and t=1500
	 * exit; presses at t=0 and t=2500 show the toast twice.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
			if (!webView.canGoBack()) {
	            if ((System.currentTimeMillis() - exitTime) > 2000) {
	            	if(webView.canGoBack()){
		            	webView.goBack();// 返回前一个页面
		            }else{
			            Toast.makeText(getApplicationContext(), getResources().getString(R.string.press_again_to_exit), Toast.LENGTH_SHORT).show();
		            }
	                exitTime = System.currentTimeMillis();
	            } else {
	            	if(webView.canGoBack()){
		            	webView.goBack();// 返回前一个页面
		            }else{
		            	finish();
		            	// System.exit(0) ends the whole app process, not just this activity.
		            	System.exit(0);
		            }
	            }
	        } else {
	        	webView.goBack();// 返回前一个页面
	        }
	        return true;
		}
		return super.dispatchKeyEvent(event);
	}
	
}
