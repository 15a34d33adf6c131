/*
 * Shows the store backend's orders in the orders tab. Each onResume calls loadForder, which shows
 * an empty list at once when no session id is held; otherwise it posts the session id and store
 * number to /order/list and hands the reply's data array to showForder. showForder builds a fresh
 * ForderAdapter each time instead of updating the old one. againorder lets other code switch the
 * hosting tab screen back to its first tab.
 */
package com.dorlalor.store.activitys;

import android.app.TabActivity;
import android.os.Bundle;
import android.widget.ListView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorlalor.store.MyApplication;
import com.dorlalor.store.R;
import com.dorlalor.store.adapter.ForderAdapter;
import com.dorlalor.store.base.BaseFragmentActivity;
import com.dorlalor.store.zhongxin.RestClient;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单列表 (the orders tab of the main screen)
 */
public class ForderActivity extends BaseFragmentActivity {

	private ListView forderList;
	private ForderAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forder);
		findViewById();
	}

	@Override
	protected void findViewById() {
		forderList = (ListView) findViewById(R.id.forderList);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every return to the screen, so the list follows the current session and the
		// orders placed meanwhile.
		loadForder();
	}

	/**
	 * 订单列表: the logged-in user's orders; logged out the list is empty.
	 */
	private void loadForder() {
		if (MyApplication.getInstance().getTuuuu_session_id().equals("")) {
			showForder(new JSONArray());
			return;
		}
		RequestParams p = new RequestParams();
		p.put("user_id", MyApplication.getInstance().getTuuuu_session_id());
		p.put("store_no", MyApplication.getInstance().getTuuyuu_cvs_no());
		RestClient.asyPost(this, getResources().getString(R.string.address_base)
				+ "/order/list", p, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				// Any other code leaves the list as it was last shown. A missing data array counts
				// as no orders.
				if (response.optString("code").equals("0")) {
					JSONArray data = response.optJSONArray("data");
					showForder(data == null ? new JSONArray() : data);
				}
			}
		});
	}

	private void showForder(JSONArray forder) {
		adapter = new ForderAdapter(this, forder);
		forderList.setAdapter(adapter);
	}

	/**
	 * 再次订购: back to the home tab to shop again.
	 */
	public void againorder() {
		// This acts only when the screen sits inside a TabActivity; shown on its own, it does
		// nothing.
		if (getParent() instanceof TabActivity) {
			((TabActivity) getParent()).getTabHost().setCurrentTab(0);
		}
	}
}
