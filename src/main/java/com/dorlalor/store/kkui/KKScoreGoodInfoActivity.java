/*
 * init wires the views and calls getGoodInfo, which posts the user's token and settings to the
 * exchange info endpoint for the goodid extra. The reply fills the header views and the str_
 * fields, and builds three things: chips from attr_type 1 values into attrlist, fill-in fields
 * from attr_type 3 into attr3list, and notes into lsit_msg and ly_msg. toSubmit reads those lists
 * afterwards. It collects the chosen chip's id and each field's "name：value", then forwards them
 * together with the str_ fields to KKScoreGoodSubmitActivity. Before the reply arrives the lists
 * are empty and the strings are "".
 */
package com.dorlalor.store.kkui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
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
import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * 卡客积分商品详情 (extra goodid): picture, name, brief, cost, spec chips (attr_type 1, one chosen),
 * fill-in fields (attr_type 3) and notes; exchange opens KKScoreGoodSubmitActivity.
 *
 */
public class KKScoreGoodInfoActivity extends BaseFragmentActivity {

	private ImageView back, goodImg;
	private TextView goodName, goods_brief, exchange_integral, label_attr_type1, submit;
	private LinearLayout rl_attr_type1, rl_attr_type3, ly_msg;
	/**
	 * Chip views in the order they were added. Tag "1" marks the chosen chip and tag "0" marks the
	 * rest; the value id is kept in each chip's content description.
	 */
	private ArrayList<View> attrlist = new ArrayList<View>();
	/**
	 * Fill-in EditTexts, each tagged with its property name, which toSubmit puts in front of the
	 * typed value.
	 */
	private ArrayList<EditText> attr3list = new ArrayList<EditText>();
	/**
	 * Note texts, forwarded whole to the submit screen.
	 */
	private ArrayList<String> lsit_msg = new ArrayList<String>();
	/**
	 * Start as "" and are set by getGoodInfo; toSubmit forwards them as extras.
	 */
	private String str_goods_img = "", str_goods_name = "", str_goods_brief = "", str_exchange_integral = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kk_scoregoodinfo);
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
		goodImg = (ImageView) findViewById(R.id.goodImg);
		goodName = (TextView) findViewById(R.id.goodName);
		goods_brief = (TextView) findViewById(R.id.goods_brief);
		exchange_integral = (TextView) findViewById(R.id.exchange_integral);
		label_attr_type1 = (TextView) findViewById(R.id.label_attr_type1);
		rl_attr_type1 = (LinearLayout) findViewById(R.id.rl_attr_type1);
		rl_attr_type3 = (LinearLayout) findViewById(R.id.rl_attr_type3);
		ly_msg = (LinearLayout) findViewById(R.id.ly_msg);
		submit = (TextView) findViewById(R.id.submit);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toSubmit();
			}
		});
		getGoodInfo();
	}

	/**
	 * 积分商品详情
	 */
	private void getGoodInfo() {
		RequestParams params = new RequestParams();
		params.put("app_user_token", MyApplication.getId());
		params.put("currency", MyApplication.getMoneyStyle());
		params.put("vesion_number", getResources().getString(R.string.version_number));
		params.put("app_type", "2");
		showCustomProgrssDialog();
		String url = getResources().getString(R.string.address_base_kk) + "exchange.php?act=info&id=" + getIntent().getStringExtra("goodid");
		RestClient.asyPost(getApplicationContext(), url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				System.out.println("卡客积分商品详情:" + response.toString());
				// The dialog is hidden first, so it is already gone on the early error return
				// below.
				hideCustomProgressDialog();
				JSONObject content = response.optJSONObject("content");
				if (response.optInt("error") != 0 || content == null) {
					Toast.makeText(KKScoreGoodInfoActivity.this, response.optString("message"), Toast.LENGTH_LONG).show();
					return;
				}
				JSONObject info = content.optJSONObject("goods_info");
				// goods_img is appended to the url_pic base string, and the combined string is
				// used both for loading the image and for the extra forwarded on submit.
				str_goods_img = getResources().getString(R.string.url_pic) + info.optString("goods_img");
				str_goods_name = info.optString("goods_name");
				str_goods_brief = info.optString("goods_brief");
				str_exchange_integral = info.optString("exchange_integral");
				MyApplication.getInstance().loadBitmaps_compress(goodImg, str_goods_img, ByklVolley.getInstance(MyApplication.getContext()).getRequestQueue());
				goodName.setText(str_goods_name);
				goods_brief.setText(str_goods_brief);
				exchange_integral.setText("需要消耗：" + str_exchange_integral + "积分");
				JSONArray properties = content.optJSONArray("properties");
				for (int i = 0; properties != null && i < properties.length(); i++) {
					JSONObject object = properties.optJSONObject(i);
					// attr_type values other than "1" and "3" are ignored. If several attr_type 1
					// entries arrive, the label ends up with the last name, and all their chips
					// share one row and one selection.
					if (object.optString("attr_type").equals("1")) {// 可选规格的属性
						label_attr_type1.setText(object.optString("name"));
						label_attr_type1.setVisibility(View.VISIBLE);
						rl_attr_type1.setVisibility(View.VISIBLE);
						JSONArray values = object.optJSONArray("values");
						for (int j = 0; values != null && j < values.length(); j++) {
							addChip(values.optJSONObject(j));
						}
					} else if (object.optString("attr_type").equals("3")) {// 需要填写的属性
						View view = LayoutInflater.from(KKScoreGoodInfoActivity.this).inflate(R.layout.activity_kk_goodinfo_arrttype3_item, null);
						TextView label = view.findViewById(R.id.label);
						label.setText(object.optString("name"));
						EditText msg = view.findViewById(R.id.msg);
						// The name is stored as the tag so toSubmit can build "name：value" without
						// looking up the label view.
						msg.setTag(object.optString("name"));
						attr3list.add(msg);
						rl_attr_type3.addView(view);
					}
				}
				// The first chip starts chosen, so a spec is always sent when any exist.
				if (attrlist.size() > 0) {
					// performClick runs the chip's own listener, so the first chip gets tag "1"
					// and the chosen background exactly as a tap would set them.
					attrlist.get(0).performClick();
				}
				JSONArray notes = content.optJSONArray("notes");
				for (int i = 0; notes != null && i < notes.length(); i++) {
					lsit_msg.add(notes.optString(i));
					View view = LayoutInflater.from(KKScoreGoodInfoActivity.this).inflate(R.layout.activity_kk_scoregoodinfo_item, null);
					TextView label = (TextView) view.findViewById(R.id.label);
					label.setText(notes.optString(i));
					ly_msg.addView(view);
				}
			}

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

	/**
	 * One spec chip; its tag is "1" when chosen and the value id rides in its content description.
	 */
	private void addChip(JSONObject value) {
		// The chip is inflated against the row without attaching it, and its params are then
		// replaced with width 0 and weight 1. The row's width is split evenly, so four chips each
		// get a quarter.
		View view = LayoutInflater.from(this).inflate(R.layout.activity_kk_goodinfo_arrttype1_item, rl_attr_type1, false);
		view.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		TextView count = view.findViewById(R.id.count);
		count.setText(value.optString("label"));
		view.setContentDescription(value.optString("id"));
		view.setTag("0");
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every chip is reset to tag "0" and the plain background before the tapped one is
				// marked, so at most one chip carries "1".
				for (int n = 0; n < attrlist.size(); n++) {
					RelativeLayout rl_bg = attrlist.get(n).findViewById(R.id.rl_bg);
					rl_bg.setBackgroundResource(R.drawable.kk_text_goodinfo_tag3_n);
					attrlist.get(n).setTag("0");
				}
				RelativeLayout rl_bg2 = v.findViewById(R.id.rl_bg);
				rl_bg2.setBackgroundResource(R.drawable.kk_goodinfo_tag);
				v.setTag("1");
			}
		});
		attrlist.add(view);
		rl_attr_type1.addView(view);
	}

	/**
	 * 立即兑换: every fill-in field must be filled; then the submit screen gets exactly the extras it reads.
	 */
	private void toSubmit() {
		// Because at most one chip is tagged "1", list_spec holds zero or one value id.
		ArrayList<String> list_spec = new ArrayList<String>();
		for (int i = 0; i < attrlist.size(); i++) {
			if (attrlist.get(i).getTag().equals("1")) {
				list_spec.add(attrlist.get(i).getContentDescription().toString());
			}
		}
		ArrayList<String> list_spec1 = new ArrayList<String>();
		for (int i = 0; i < attr3list.size(); i++) {
			// The first empty field stops the submit with a toast, and nothing is forwarded.
			if (attr3list.get(i).getText().toString().equals("")) {
				Toast.makeText(this, "请填写所有信息", Toast.LENGTH_LONG).show();
				return;
			}
			// A field tagged "Size" with the text "42" gives "Size：42", joined by a full-width
			// colon.
			list_spec1.add(attr3list.get(i).getTag().toString() + "：" + attr3list.get(i).getText().toString());
		}
		Intent intent = new Intent(this, KKScoreGoodSubmitActivity.class);
		intent.putExtra("str_goods_img", str_goods_img);
		intent.putExtra("str_goods_name", str_goods_name);
		intent.putExtra("str_goods_brief", str_goods_brief);
		intent.putExtra("exchange_integral", str_exchange_integral);
		intent.putStringArrayListExtra("lsit_msg", lsit_msg);
		intent.putExtra("goods_id", getIntent().getStringExtra("goodid"));
		// The exchange quantity is always sent as "1".
		intent.putExtra("number", "1");
		intent.putStringArrayListExtra("list_spec", list_spec);
		intent.putStringArrayListExtra("list_spec1", list_spec1);
		startActivity(intent);
	}
}
