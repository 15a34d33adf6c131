/*
 * Confirms a points-exchange order and sends it with a six-digit payment password. init fills the
 * screen from the launching intent's extras: the image, the name, an optional brief, the points
 * cost, and a list of message lines inflated as rows. A submit tap leads to
 * kk_addCart_calculation, which reads goods_id, number, list_spec and list_spec1 from the same
 * intent. It posts them to flowfr.php with step=exdone, and a progress dialog stays up until a
 * reply or failure hides it. A zero error closes the screen; any other reply toasts the server's
 * message.
 */
package com.dorlalor.store.kkui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorlalor.store.MyApplication;
import com.dorlalor.store.R;
import com.dorlalor.store.base.BaseFragmentActivity;
import com.dorlalor.store.common.ByklVolley;
import com.dorlalor.store.zhongxin.RestClient;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 
 *         卡客积分详情 提交
 * 
 */
public class KKScoreGoodSubmitActivity extends BaseFragmentActivity {
	public static KKScoreGoodSubmitActivity instance = null;

	private ImageView back,goodImg;
	private LinearLayout rl_attr_type3,ly_msg;
	private RelativeLayout rl_attr_type1;
	private EditText et_pwd;
	private TextView submit,goodName,goods_brief,exchange_integral,label_attr_type1,mobile_price_formart;

	private String      str_select;
	private ArrayList<String> properties_attr1 = new ArrayList<String>();
	private ArrayList<String> properties_attr2 = new ArrayList<String>();
	private ArrayList<View> attrlist = new ArrayList<View>();
	private ArrayList<String> attrlist_spec1 = new ArrayList<String>(); 
	private ArrayList<EditText> attr3list = new ArrayList<EditText>(); 
	private long lastClickTime = 0;
	private static final int FAST_CLICK_DELAY_TIME = 1000;  // 快速点击间隔

	/**
	 * From API 21 on, this makes the status bar transparent and lays content out beneath it; on
	 * API 19 and 20 it can only set the translucent flag.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setStatusBarFullTransparent() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 21表示5.0
			Window window = getWindow();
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
		setContentView(R.layout.activity_kk_scoregood_submit);
		// Holds the most recently created screen until onDestroy sets it back to null.
		instance = this;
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

	@Override
	protected void findViewById() {

	}

	private View.OnClickListener clickEvent = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
	
				case R.id.back:// 返回
					finish();
					break;
				case R.id.submit:// 提交
					kk_addCart_calculation();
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
		// back gets its own listener here, so a tap finishes the screen directly without passing
		// through clickEvent.
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		goodImg = (ImageView) findViewById(R.id.goodImg);
		goodName = (TextView) findViewById(R.id.goodName);
		// The image URL is taken as given from the str_goods_img extra and handed to
		// MyApplication's loader together with the shared ByklVolley request queue.
		MyApplication.getInstance().loadBitmaps_compress(goodImg,
				getIntent().getStringExtra("str_goods_img"), ByklVolley.getInstance(MyApplication.getContext()).getRequestQueue());
		goodName.setText(getIntent().getStringExtra("str_goods_name"));

		goods_brief = (TextView) findViewById(R.id.goods_brief);
		// str_goods_brief must be present, since equals is called on it directly and a missing
		// extra throws. An empty string hides the brief view instead.
		if (!getIntent().getStringExtra("str_goods_brief").equals("")) {
			goods_brief.setText(getIntent().getStringExtra("str_goods_brief"));
			goods_brief.setVisibility(View.VISIBLE);
		} else {
			goods_brief.setVisibility(View.GONE);
		}
		exchange_integral = (TextView) findViewById(R.id.exchange_integral);//兑换积分
		// The points value is dropped into a fixed label as text, so a missing extra would print
		// as "null".
		exchange_integral.setText("共消耗：   "+getIntent().getStringExtra("exchange_integral")+"积分");
		
		et_pwd = (EditText) findViewById(R.id.et_pwd);

		ly_msg=(LinearLayout) findViewById(R.id.ly_msg);
		// Each string in lsit_msg becomes one inflated row, added in list order. An empty list
		// adds no rows, but the list itself must exist because size() is called on it.
		ArrayList<String> lsit_msg=getIntent().getStringArrayListExtra("lsit_msg");
		System.out.println("lsit_msg:"+getIntent().getStringArrayListExtra("lsit_msg"));
		for (int i=0;i<lsit_msg.size();i++){
			LayoutInflater inflater1 = LayoutInflater.from(this);
			View linearLayout = inflater1.inflate(R.layout.activity_kk_scoregoodinfo_item, null);//自定义视图
			TextView label=(TextView)linearLayout.findViewById(R.id.label);
			label.setText(lsit_msg.get(i));
			ly_msg.addView(linearLayout);//动态添加到布局中
		}

		submit = (TextView) findViewById(R.id.submit);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {//获取支付密码
				// This only catches an empty field; kk_addCart_calculation then requires exactly
				// six characters, so "123" passes here but gets the format toast there.
				if(et_pwd.getText().toString().equals("")||et_pwd.getText().toString()==null){
					Toast.makeText(KKScoreGoodSubmitActivity.this, "请您输入支付密码",
							Toast.LENGTH_LONG).show();
				}else {
					kk_addCart_calculation();
				}
			}
		});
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
	 * 加入购物车请求服务器
	 * 
	 */
	private void kk_addCart_calculation() {
		// Length is the only local rule: "123456" and "abc123" both pass, "12345" and "1234567"
		// fail.
		if (et_pwd.getText().toString().length() != 6) {
			Toast.makeText(KKScoreGoodSubmitActivity.this, "支付密码格式不正确",
					Toast.LENGTH_LONG).show();
			return;
		}
		String url = getResources().getString(R.string.address_base_kk)
				+ "flowfr.php?step=exdone";
		RequestParams params = new RequestParams();
		// The token and currency come from MyApplication and the version from a string resource.
		// goods_id and the quantity (extra number, sent as goods_number) come unchanged from the
		// intent.
		params.put("app_user_token", MyApplication.getInstance().getId());
		params.put("currency", MyApplication.getInstance().getMoneyStyle());
		params.put("version_number", getResources().getString(R.string.version_number));
		params.put("goods_id", getIntent().getStringExtra("goods_id"));
		params.put("goods_number",getIntent().getStringExtra("number"));
		params.put("code",et_pwd.getText().toString());

		ArrayList<String> lsit_spec=getIntent().getStringArrayListExtra("list_spec");
		System.out.println("卡客积分添加购物车参数list_pec:"+lsit_spec.toString());
		// An empty list_spec is swapped for a single space entry so the spec parameter is still
		// sent, for example [] becomes [" "].
		if(lsit_spec.size()>0){
			String str_specs[] = new String[lsit_spec.size()];  
			lsit_spec.toArray(str_specs);  
			params.put("spec", str_specs);
		}else{
			lsit_spec.clear();
			lsit_spec.add(" ");
			String str_specs[] = new String[lsit_spec.size()];  
			lsit_spec.toArray(str_specs);  
			params.put("spec", lsit_spec);
			System.out.println("卡客积分添加购物车参数list_pec:"+lsit_spec.toString());
		}

		ArrayList<String> lsit_spec1=getIntent().getStringArrayListExtra("list_spec1");
		System.out.println("卡客积分添加购物车参数list_pec1:"+lsit_spec1.toString());
		// list_spec1 follows the same rule under the key spec1, independently of list_spec.
		if(lsit_spec1.size()>0){
			String str_specs1[] = new String[lsit_spec1.size()];
			lsit_spec1.toArray(str_specs1);
			params.put("spec1", str_specs1);
		}else{
			lsit_spec1.clear();
			lsit_spec1.add(" ");
			String str_specs1[] = new String[lsit_spec1.size()];
			lsit_spec1.toArray(str_specs1);
			params.put("spec1", lsit_spec1);
			System.out.println("卡客积分添加购物车参数list_pec1:"+lsit_spec1.toString());
		}
		
		// Shown just before the post; each handler below hides it, so it covers the whole request.
		KKScoreGoodSubmitActivity.this.showCustomProgrssDialog();
		RestClient.asyPost(getApplicationContext(), url, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						System.out.println("卡客积分添加购物车:"
								+ response.toString());
						// Zero ends the exchange and closes the screen. Any other code toasts the
						// server's message, which optString turns into an empty string when it is
						// absent. The dialog is hidden after either branch.
						if (response.optInt("error") == 0) {
							Toast.makeText(KKScoreGoodSubmitActivity.this, "兑换成功",
									Toast.LENGTH_LONG).show();
							KKScoreGoodSubmitActivity.this.finish();
						} else {
							Toast.makeText(KKScoreGoodSubmitActivity.this, response.optString("message"),
									Toast.LENGTH_LONG).show();
						}
						KKScoreGoodSubmitActivity.this.hideCustomProgressDialog();
					}

					// Both failure overloads show the same network_fail text and hide the dialog;
					// loopj picks one by whether the error body parsed as JSON.
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						Toast.makeText(
								KKScoreGoodSubmitActivity.this
										.getApplicationContext(),
										getResources().getString(
														R.string.network_fail),
												Toast.LENGTH_LONG).show();
						KKScoreGoodSubmitActivity.this.hideCustomProgressDialog();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						Toast.makeText(
								KKScoreGoodSubmitActivity.this
										.getApplicationContext(),
										getResources().getString(
														R.string.network_fail),
												Toast.LENGTH_LONG).show();
						KKScoreGoodSubmitActivity.this.hideCustomProgressDialog();
					}
				});

	}

	/**
	 * The first back-key press finishes the screen; repeats from a held key fall through to the
	 * default handling.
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
