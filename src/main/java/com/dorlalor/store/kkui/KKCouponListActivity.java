/*
 * Shows the signed-in user's coupons in a list that is fetched once, when the screen is created.
 * init wires the back button, binds the adapter to the shared data list and then calls
 * getCouponList. getCouponList posts the token, currency, version and app type to the coupon_list
 * endpoint. On a reply with error 0 and a content object, each coupon_list entry becomes a Coupon
 * appended to data, and the adapter is notified. Otherwise the server's message is toasted. Every
 * callback hides the progress dialog that is shown just before the post.
 */
package com.dorlalor.store.kkui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorlalor.store.MyApplication;
import com.dorlalor.store.R;
import com.dorlalor.store.adapter.CounponListAdapter;
import com.dorlalor.store.base.BaseFragmentActivity;
import com.dorlalor.store.model.Coupon;
import com.dorlalor.store.zhongxin.RestClient;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 卡客我的优惠券: the user's coupons from the kk backend.
 */
public class KKCouponListActivity extends BaseFragmentActivity {

	private ImageView back;
	private ListView list;
	private ImageView nodata;
	CounponListAdapter adapter;
	/**
	 * Backing list for the adapter. The response handler appends to this same list in place, so
	 * the adapter built in init sees the new items once notifyDataSetChanged runs.
	 */
	ArrayList<Coupon> data = new ArrayList<Coupon>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kk_coupon_list);
		init();
	}

	/**
	 * Left empty: views are looked up in init.
	 */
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
		nodata = (ImageView) findViewById(R.id.nodata);
		list = (ListView) findViewById(R.id.list);
		// The adapter must exist before getCouponList runs, because the response callback calls
		// notifyDataSetChanged on it.
		adapter = new CounponListAdapter(this, R.layout.activity_coupon_item, data);
		list.setAdapter(adapter);
		getCouponList();
	}

	private void getCouponList() {
		RequestParams params = new RequestParams();
		params.put("app_user_token", MyApplication.getId());
		params.put("currency", MyApplication.getMoneyStyle());
		params.put("version_number", getResources().getString(R.string.version_number));
		params.put("app_type", "2");
		// Shown before the post; the success callback and both failure callbacks hide it.
		showCustomProgrssDialog();
		String url = getResources().getString(R.string.address_base_kk) + "userfr.php?act=coupon_list";
		RestClient.asyPost(getApplicationContext(), url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				System.out.println("卡客优惠券:" + response.toString());
				JSONObject content = response.optJSONObject("content");
				// A reply with no content object is handled like a server error: its message field
				// is toasted and the list is left as it was.
				if (response.optInt("error") == 0 && content != null) {
					JSONArray array = content.optJSONArray("coupon_list");
					// The null check sits in the loop condition, so a missing coupon_list runs
					// zero times and the empty image is then shown.
					for (int i = 0; array != null && i < array.length(); i++) {
						JSONObject json = array.optJSONObject(i);
						Coupon coupon = new Coupon();
						coupon.setType_name(json.optString("type_name"));
						coupon.setFormated_type_money(json.optString("formated_type_money"));
						coupon.setStatus(json.optString("status"));
						coupon.setFormated_min_goods_amount(json.optString("formated_min_goods_amount"));
						coupon.setUse_start_date(json.optString("use_start_date"));
						coupon.setUse_end_date(json.optString("use_end_date"));
						data.add(coupon);
					}
					adapter.notifyDataSetChanged();
					// For example, three coupons hide the empty image; zero coupons show it.
					nodata.setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);
				} else {
					Toast.makeText(KKCouponListActivity.this, response.optString("message"), Toast.LENGTH_LONG).show();
				}
				hideCustomProgressDialog();
			}

			// There are two failure overloads, one for a JSON error body and one for a non-JSON
			// body; both hide the dialog and show the same network-failure toast.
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
