/*
 * Builds one labelled text field for each entry of the properties array read from the "next"
 * extra, with the label taken from the entry's name. On submit, every field must be filled. The
 * values are then posted together with the goods id, quantity, flow type and two spec arrays, all
 * passed through unchanged from this screen's own extras. fieldlist keeps the EditTexts in the
 * same order as the properties array, and that order is the order of goods_attr2. A successful add
 * opens the pay page with the same flow_type and closes this screen.
 */
package com.dorlalor.store.kkui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorlalor.store.MyApplication;
import com.dorlalor.store.R;
import com.dorlalor.store.base.BaseFragmentActivity;
import com.dorlalor.store.zhongxin.RestClient;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extra-fields step of a flow_type "6" goods: one field for each entry of
 * properties_arr_no_calculation in the "next" extra (the goods' content JSON). The filled values go
 * in that order with the add (flowfr.php?step=add_to_cart2) as goods_attr2; once the server takes it
 * (error 0) the pay page opens, else its message shows.
 */
public class KKGoodInfoCalculationActivity extends BaseFragmentActivity {

	private ImageView back;
	private TextView submit;
	private LinearLayout layout_fields;
	/**
	 * Index i here matches index i of properties_arr_no_calculation and of the posted goods_attr2
	 * array.
	 */
	private ArrayList<EditText> fieldlist = new ArrayList<EditText>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kk_goodinfo_calculation);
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
		layout_fields = (LinearLayout) findViewById(R.id.layout_fields);
		submit = (TextView) findViewById(R.id.submit);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				kk_addCart_calculation();
			}
		});
		try {
			// getJSONArray throws when the key is absent, and the catch below then leaves the form
			// with no fields. In that case submit checks nothing and posts an empty goods_attr2.
			JSONArray properties = new JSONObject(getIntent().getStringExtra("next")).getJSONArray("properties_arr_no_calculation");
			for (int i = 0; i < properties.length(); i++) {
				String name = properties.getJSONObject(i).optString("name");
				View view = LayoutInflater.from(this).inflate(R.layout.activity_kk_goodinfo_arrttype3_item, null);
				TextView label = view.findViewById(R.id.label);
				label.setText(name);
				EditText msg = view.findViewById(R.id.msg);
				fieldlist.add(msg);
				layout_fields.addView(view);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void kk_addCart_calculation() {
		ArrayList<String> goods_attr2 = new ArrayList<String>();
		for (int i = 0; i < fieldlist.size(); i++) {
			// The first empty field stops the whole submit with a toast; nothing is posted.
			if (fieldlist.get(i).getText().toString().equals("")) {
				Toast.makeText(KKGoodInfoCalculationActivity.this, "请填写所有信息", Toast.LENGTH_LONG).show();
				return;
			}
			goods_attr2.add(fieldlist.get(i).getText().toString());
		}
		String url = getResources().getString(R.string.address_base_kk) + "flowfr.php?step=add_to_cart2";
		RequestParams params_cal = new RequestParams();
		params_cal.put("app_user_token", MyApplication.getInstance().getId());
		params_cal.put("currency", MyApplication.getInstance().getMoneyStyle());
		params_cal.put("version_number", getResources().getString(R.string.version_number));
		params_cal.put("app_type", "2");
		params_cal.put("goods_id", getIntent().getStringExtra("goodid"));
		params_cal.put("number", getIntent().getStringExtra("number"));
		params_cal.put("flow_type", getIntent().getStringExtra("flow_type"));
		params_cal.put("quick", "1");
		params_cal.put("parent", "0");
		// spec and spec1 come straight from the caller's extras; this screen does not read or
		// change them.
		params_cal.put("spec", getIntent().getStringArrayExtra("spec"));
		params_cal.put("spec1", getIntent().getStringArrayExtra("spec1"));
		// The list is converted to a String[] so it is put into the params in the same array form
		// as spec and spec1.
		String[] attr2 = new String[goods_attr2.size()];
		goods_attr2.toArray(attr2);
		params_cal.put("goods_attr2", attr2);
		showCustomProgrssDialog();
		RestClient.asyPost(getApplicationContext(), url, params_cal, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				System.out.println("卡客特殊添加购物车:" + response.toString());
				if (response.optInt("error") == 0) {
					Intent i = new Intent(KKGoodInfoCalculationActivity.this, KKPayWebViewActivity.class);
					i.putExtra("flow_type", getIntent().getStringExtra("flow_type"));
					startActivity(i);
					// The dialog is hidden before finish, so it does not outlive the closed
					// screen.
					hideCustomProgressDialog();
					finish();
				} else {
					Toast.makeText(KKGoodInfoCalculationActivity.this, response.optString("message"), Toast.LENGTH_LONG).show();
					hideCustomProgressDialog();
				}
			}

			// On a network failure the screen stays open with the typed values, so submit can be
			// pressed again.
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
				hideCustomProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
				hideCustomProgressDialog();
			}
		});
	}
}
