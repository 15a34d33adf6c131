/*
 * Runs a product search screen with a search box, a saved search history, and server-sent hot
 * keywords, tag chips and an ad image; each tap leads to a results or detail screen. History lives
 * in SharedPreferences as one comma-joined string under the key "history" and is mirrored in
 * historylist. Each tap that searches appends its keyword only when historylist lacks it, commits,
 * and then opens KKSearchGoodResultActivity. kk_getHistory rebuilds the history chips from storage
 * on create and on every resume, and kk_keywords_tag fetches the chips and ad once per creation,
 * with clickType routing tag and ad taps. getStoreList and addGoodsType post signed requests for
 * the seller's goods and for filing a tapped good under the intent's typeId.
 */
package com.dorlalor.store.kkui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.dorlalor.store.MyApplication;
import com.dorlalor.store.R;
import com.dorlalor.store.adapter.SearchGoodListAdapter;
import com.dorlalor.store.base.BaseFragmentActivity;
import com.dorlalor.store.common.ByklVolley;
import com.dorlalor.store.model.Ware;
import com.dorlalor.store.utils.PhoneInfoUtils;
import com.dorlalor.store.zhongxin.RestClient;

import java.util.ArrayList;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KKSearchGoodActivity extends BaseFragmentActivity {

	private ImageView back,ad_image;
	private ListView list;
	RefreshLayout refreshLayout;

	SearchGoodListAdapter adapter;
	/**
	 * Rows for the list's adapter, filled by getStoreList; the item click listener indexes this
	 * list by the tapped position, so it must stay in step with what the adapter shows.
	 */
	ArrayList<Ware> data = new ArrayList<Ware>();
	/**
	 * One-based number of the next page getStoreList asks for; a "load" call resets it to 1, and
	 * each reply that does not reach the total moves it on by one.
	 */
	private int page = 1;
	/**
	 * Page size sent with each getStoreList request and used to work out how many goods earlier
	 * pages already held.
	 */
	private int size = 20;
	private EditText editText;
	private ImageView search;
	private TextView title_searchresult;
	private RelativeLayout rl_noclick;
	/**
	 * Bound to the same view id as editText, so both fields read the same search box.
	 */
	private EditText search_bg;
	private ImageView nodata;//没有商品
	private FlowLayout rl_hot;
	private FlowLayout rl_keywords_tag_list;
	private FlowLayout rl_history;
	private LinearLayout layout_history;
	private LinearLayout layout_hotsearch;
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;
	/**
	 * In-memory copy of the stored history, used by every search path to skip keywords that are
	 * already saved; kk_getHistory clears and refills it from storage.
	 */
	private ArrayList<String> historylist=new ArrayList<>();
	private TextView clearhistory;
	private TextView ImageView;
	private ImageView clearedit;
	private RelativeLayout click_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Runs before setContentView so the window flags are in place when the layout is first
		// drawn under the status bar.
		setStatusBarFullTransparent();
		setContentView(R.layout.activity_kk_search_goods);
		init();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here means keywords saved by a search started from this screen appear once the
		// user comes back; on first launch this repeats init's call, which is harmless because the
		// list is cleared first.
		kk_getHistory();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void findViewById() {

	}

	@SuppressLint("WrongConstant")
	private void init() {
		// Both handles open the same "data_file" store; reads go through sharedPreferences and
		// writes through editor, with commit writing synchronously before a search screen is
		// started.
		sharedPreferences=getSharedPreferences("data_file",MODE_APPEND);
		editor = getSharedPreferences("data_file",MODE_APPEND).edit();
		ad_image=(ImageView)findViewById(R.id.ad_image);
		editText = (EditText) findViewById(R.id.search_bg);
		clearhistory=(TextView) findViewById(R.id.clearhistory);
		clearhistory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Writing an empty string, rather than removing the key, is what the readers treat
				// as no history, since each checks for "" before splitting.
				editor.putString("history","");
				editor.commit();
				clearhistory.setVisibility(View.GONE);
				historylist.clear();
				// With the list now empty, getHistoryLayout hides the history section and drops
				// its chips.
				getHistoryLayout(historylist);
			}
		});
		nodata=(ImageView)findViewById(R.id.nodata);
		title_searchresult=(TextView)findViewById(R.id.title_searchresult);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back works in two states: with the results title hidden it closes the screen,
				// and otherwise it only swaps the title out and brings back the search box.
				if (title_searchresult.getVisibility()==View.GONE){
					finish();
				}else {
					title_searchresult.setVisibility(View.GONE);
					search_bg.setVisibility(View.VISIBLE);
				}

			}
		});
		list = (ListView) findViewById(R.id.list);
		list.setAdapter(adapter);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps only act when the screen was opened with the extra from set to
				// "GoodsInHouseAddTypeActivity"; in any other case tapping a row does nothing.
				if (getIntent().getStringExtra("from") != null && getIntent().getStringExtra("from").equals("GoodsInHouseAddTypeActivity")) {
					addGoodsType(data.get(position).getWareId());
				}
			}
		});

		refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
		refreshLayout.setEnableRefresh(false);

		search = (ImageView) findViewById(R.id.search);
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty box skips the history update but still opens the results screen, with
				// an empty keywords extra.
				if (search_bg.getText().toString()!=null&&!search_bg.getText().toString().equals("")){
					String str_history=sharedPreferences.getString("history", "");
					// With no stored history the keyword becomes the whole string; otherwise it is
					// appended after a comma, so saving "shoes" and then "bag" stores "shoes,bag".
					if (str_history.equals("")){
						str_history=editText.getText().toString();
						historylist.add(editText.getText().toString());
					}else {
						if (!historylist.contains(editText.getText().toString())){
							str_history=str_history+","+editText.getText().toString();
							historylist.add(editText.getText().toString());
						}
					}
					editor.putString("history", str_history);
					editor.commit();
				}
				Intent intent=new Intent(KKSearchGoodActivity.this,KKSearchGoodResultActivity.class);
				intent.putExtra("keywords",editText.getText().toString());
				startActivity(intent);
			}
		});
		rl_noclick = (RelativeLayout) findViewById(R.id.rl_noclick);
		// The click listeners above read search_bg only when clicked, which is after this
		// assignment has run.
		search_bg = (EditText) findViewById(R.id.search_bg);
		rl_hot=(FlowLayout)findViewById(R.id.rl_hot);
		rl_keywords_tag_list=(FlowLayout)findViewById(R.id.rl_keywords_tag_list);
		layout_hotsearch=(LinearLayout)findViewById(R.id.layout_hotsearch);

		rl_history=(FlowLayout)findViewById(R.id.rl_history);
		layout_history=(LinearLayout)findViewById(R.id.layout_history);
		// The server-sent chips are requested once per creation, while history is rebuilt again in
		// onResume.
		kk_keywords_tag();
		kk_getHistory();

	}
	///沉浸式状态栏，让布局延伸到顶部
	private void setStatusBarFullTransparent() {
		// On Lollipop and later, content is laid out under the status bar and the bar is drawn
		// transparent; KitKat only gets a translucent bar, and older versions are left as they
		// are.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			View decorView = window.getDecorView();
			int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
			decorView.setSystemUiVisibility(option);
			// setStatusBarColor takes effect only while the window draws its own system bar
			// backgrounds, so this flag has to be set for the transparent colour to apply.
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
	private void kk_keywords_tag(){
		// Sends the user token, a fixed USD currency, the app version string and app type 2; the
		// reply's content object carries searchkeywords, keywords_tag_list and ad_img.
		String url=getResources().getString(R.string.address_base_kk)+"keywords_tag.php";
		RequestParams params= new RequestParams();
		params.put("app_user_token", MyApplication.getId());
		params.put("currency","USD");
		params.put("vesion_number",getResources().getString(R.string.version_number));
		params.put("app_type","2");
		System.out.println("卡客更多推荐:"+ params.toString());

		RestClient.asyPost(this, url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				System.out.println("卡客更多推荐:" + response.toString());
				// The hot-search section is shown only when error is 0. A failed reply leaves the
				// sections as they were; one without content or its arrays empties them.
				if(response.optInt("error")==0){
					layout_hotsearch.setVisibility(View.VISIBLE);
					JSONObject jo_content=null;
					JSONArray searchkeywords=new JSONArray();
					JSONArray keywords_tag_list=new JSONArray();
					try {
						// The two arrays are read before ad_img, so a reply without ad_img still
						// builds both chip rows, and it only leaves the ad image unchanged and
						// hidden.
						jo_content=response.getJSONObject("content");
						searchkeywords=jo_content.getJSONArray("searchkeywords");
						keywords_tag_list=jo_content.getJSONArray("keywords_tag_list");
						final JSONObject jo_ad=jo_content.getJSONObject("ad_img");
						MyApplication.getInstance().loadBitmaps(ad_image, jo_ad.optString("image"), ByklVolley.getInstance(MyApplication.getContext()).getRequestQueue());
						ad_image.setVisibility(View.VISIBLE);
						ad_image.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The ad tap goes through the same routing as the tag chips, using
								// the ad's own type, url and id fields.
								clickType(jo_ad.optString("app_tag_type"),jo_ad.optString("app_tag_url"),jo_ad.optString("info_id"));
							}
						});
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// Old chips are removed first, so each reply replaces the row instead of
					// adding to it.
					rl_hot.removeAllViews();
					for (int i=0;i<searchkeywords.length();i++){
						TextView textView=new TextView(KKSearchGoodActivity.this);

						try {
							textView.setText(searchkeywords.getString(i));
							ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
							margin.setMargins(15,15,15,15);
							textView.setTextColor(getResources().getColor(R.color.black));
							textView.setGravity(Gravity.CENTER);
							textView.setBackgroundColor(Color.rgb(235,235,235));
							textView.setTextSize(getResources().getDimensionPixelSize(R.dimen.dimen4dp));
							textView.setMinWidth(getResources().getDimensionPixelSize(R.dimen.dimen60dp));
							textView.setPadding(25,3,25,3);
							textView.setHeight(getResources().getDimensionPixelSize(R.dimen.dimen30dp));
							rl_hot.addView(textView, margin);
							textView.setText(searchkeywords.getString(i));
							// The keyword is kept as the chip's tag so the shared click handler
							// can read it from the clicked view.
							textView.setTag(searchkeywords.getString(i));
							textView.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									System.out.println("tuuyuu====="+v.getTag().toString());
									// Hot keyword chips save the keyword the same way as the
									// search button and then open the results screen with it.
									String str_history=sharedPreferences.getString("history", "");
									if (str_history.equals("")){
										str_history=v.getTag().toString();
										historylist.add(v.getTag().toString());
									}else {
										if (!historylist.contains(v.getTag().toString())){
											str_history=str_history+","+v.getTag().toString();
											historylist.add(v.getTag().toString());
										}
									}
									editor.putString("history", str_history);
									editor.commit();
									Intent intent=new Intent(KKSearchGoodActivity.this,KKSearchGoodResultActivity.class);
									intent.putExtra("keywords",v.getTag().toString());
									startActivity(intent);
								}
							});
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					rl_keywords_tag_list.removeAllViews();
					System.out.println("卡客ja_keyword:"+keywords_tag_list.length());
					for (int i=0;i<keywords_tag_list.length();i++){
						TextView textView=null;
						try {
							final JSONObject jo_keyword=(JSONObject) keywords_tag_list.get(i);
							textView=new TextView(KKSearchGoodActivity.this);
							textView.setText(jo_keyword.optString("keywords_tag"));
							ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
							margin.setMargins(15,15,15,15);
							textView.setTextColor(getResources().getColor(R.color.black));
							textView.setGravity(Gravity.CENTER);
							// Background colours alternate by position: even indexes such as 0 and
							// 2 get the light blue, and odd indexes get the light green.
							if (i%2==0){
								textView.setBackgroundColor(Color.rgb(229,246,254));
							}else {
								textView.setBackgroundColor(Color.rgb(240,246,234));
							}

							textView.setTextSize(getResources().getDimensionPixelSize(R.dimen.dimen4dp));
							textView.setMinWidth(getResources().getDimensionPixelSize(R.dimen.dimen60dp));
							textView.setPadding(25,3,25,3);
							textView.setHeight(getResources().getDimensionPixelSize(R.dimen.dimen30dp));
							rl_keywords_tag_list.addView(textView, margin);
							textView.setText(jo_keyword.optString("keywords_tag"));
							textView.setTag(jo_keyword.optString("keywords_tag"));
							textView.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									System.out.println("tuuyuu====="+v.getTag().toString());
									// Tag chips save their keyword to history but do not open the
									// results screen; where they lead is chosen by clickType from
									// the tag's app_tag_type.
									String str_history=sharedPreferences.getString("history", "");
									if (str_history.equals("")){
										str_history=v.getTag().toString();
										historylist.add(v.getTag().toString());
									}else {
										if (!historylist.contains(v.getTag().toString())){
											str_history=str_history+","+v.getTag().toString();
											historylist.add(v.getTag().toString());
										}
									}
									editor.putString("history", str_history);
									editor.commit();
									clickType(jo_keyword.optString("app_tag_type"),jo_keyword.optString("app_tag_url"),jo_keyword.optString("info_id"));
								}
							});
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}


				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {


			}
		});
	}
	private void kk_getHistory(){
		String str_history=sharedPreferences.getString("history", "");
		System.out.println("tuuyuu 本地保存的历史搜索:"+str_history);
		// Clearing first keeps repeat calls, such as create followed by resume, from duplicating
		// entries.
		historylist.clear();
		if (!str_history.equals("")){
			clearhistory.setVisibility(View.VISIBLE);
			// Splitting on commas means a keyword that itself contains a comma comes back as
			// several separate entries.
			String[] array=str_history.split(",");
			for (int i=0;i<array.length;i++){
				historylist.add(array[i]);
			}
		}else {
			clearhistory.setVisibility(View.GONE);
		}
		getHistoryLayout(historylist);
	}
	private void getHistoryLayout(final ArrayList<String> historylist){
		// The whole history section is hidden when there is nothing to show, and shown again as
		// soon as one entry exists.
		if (historylist.size()==0){
			layout_history.setVisibility(View.GONE);
		}else {
			layout_history.setVisibility(View.VISIBLE);
		}
		rl_history.removeAllViews();
		for (int i=0;i<historylist.size();i++){
			TextView textView=new TextView(KKSearchGoodActivity.this);
			textView.setText(historylist.get(i));
			ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			margin.setMargins(15,15,15,15);
			textView.setTextColor(getResources().getColor(R.color.black));
			textView.setGravity(Gravity.CENTER);
			textView.setBackgroundColor(Color.rgb(235,235,235));
			textView.setTextSize(getResources().getDimensionPixelSize(R.dimen.dimen4dp));
			textView.setMinWidth(getResources().getDimensionPixelSize(R.dimen.dimen60dp));
			textView.setPadding(25,3,25,3);
			textView.setHeight(getResources().getDimensionPixelSize(R.dimen.dimen30dp));
			// Chips are added in stored order, so the oldest saved keyword shows first.
			rl_history.addView(textView, margin);
			textView.setTag(historylist.get(i));
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping a history chip runs the same save-then-search steps; its keyword is
					// normally already in historylist, so the stored string usually stays the
					// same.
					String str_history=sharedPreferences.getString("history", "");
					if (str_history.equals("")){
						str_history=v.getTag().toString();
						historylist.add(v.getTag().toString());
					}else {
						if (!historylist.contains(v.getTag().toString())){
							str_history=str_history+","+v.getTag().toString();
							historylist.add(v.getTag().toString());
						}
					}
					editor.putString("history", str_history);
					editor.commit();
					Intent intent=new Intent(KKSearchGoodActivity.this,KKSearchGoodResultActivity.class);
					intent.putExtra("keywords",v.getTag().toString());
					startActivity(intent);
				}
			});
		}
	}
	/**
	 * 获取商品
	 */
	private void getStoreList(String name, String status, final String refreshtype) {
		// A "load" call starts a fresh search by emptying the rows, going back to page 1, turning
		// load-more back on and hiding the empty marker; any other refreshtype keeps the rows and
		// fetches the next page.
		if (refreshtype.equals("load"))
		{
			data.clear();
			adapter.notifyDataSetChanged();
			refreshLayout.setEnableLoadMore(true);
			page = 1;
			nodata.setVisibility(View.GONE);
		}

		String url = getString(R.string.address_base) + "seller/kick/store/getStoreList.htm";
		RequestParams params = new RequestParams();

		// The sign is built from a sorted map of userId, name, status (only when it is non-empty),
		// page and size, while the request itself always sends status and also type, notTypeId and
		// marId, which are not signed.
		SortedMap<Object, Object> map = new TreeMap<Object, Object>();

		map.put("userId", MyApplication.getId());
		map.put("name", name);
		if (status.equals(""))
		{// 所有状态商品
		} else
		{
			map.put("status", status);
		}
		map.put("page", "" + page);
		map.put("size", "" + size);

		String sign = MyApplication.getInstance().createSign(map);

		params.put("userId", MyApplication.getId());
		params.put("name", name);
		params.put("status", status);
		params.put("type", "");
		params.put("notTypeId", "");
		params.put("page", "" + page);
		params.put("size", "" + size);

		params.put("marId", new PhoneInfoUtils(KKSearchGoodActivity.this).getDeviceid());
		params.put("sign", sign);
		showCustomProgrssDialog();
		RestClient.asyPost(getApplicationContext(), url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

				System.out.println("搜搜商品:" + response.toString());
				// Code 202 and any code other than 200 leave the rows untouched, but the dialog
				// and refresh indicators below are still closed.
				if (response.optString("code").equals("202"))
				{

				} else if (response.optString("code").equals("200"))
				{
					try
					{
						JSONArray jsonArray = response.getJSONArray("data");
						// An empty page shows the no-goods image but still goes through the
						// end-of-data check below.
						if (jsonArray.length() == 0)
						{
							nodata.setVisibility(View.VISIBLE);
						}
						for (int i = 0; i < jsonArray.length(); i++)
						{

							JSONObject json = (JSONObject) jsonArray.get(i);

							Ware w = new Ware();
							w.setWareId(json.optString("id"));
							w.setWarePath(json.optString("path"));

							w.setWareClassifyId(json.optString("type"));
							w.setWarePrice(json.optString("price"));
							w.setWareClassify(json.optString("typeName"));
							w.setWareName(json.optString("title"));
							w.setWareStock(json.optString("quantity"));
							w.setWareSize(json.optString("paSpecification"));
							w.setWareStatus(json.optString("status"));

							data.add(w);

						}

						adapter.notifyDataSetChanged();
						// Load-more is turned off once earlier pages plus this page reach the
						// total; for example, page 2 of size 20 returning 15 goods with a total of
						// 35 gives 20 + 15 = 35, while page 1 returning 20 of 35 moves page on to
						// 2.
						if ((page - 1) * size + jsonArray.length() == Integer.valueOf(response.optString("total")))
						{
							refreshLayout.setEnableLoadMore(false);
						} else
						{
							page++;
						}

					} catch (JSONException e)
					{
						e.printStackTrace();
					}

				}
				// Runs for every success reply whatever its code, so the dialog and the refresh
				// spinners never stay open after a reply.
				hideCustomProgressDialog();
				refreshLayout.finishRefresh();
				refreshLayout.finishLoadMore();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				hideCustomProgressDialog();
				refreshLayout.finishRefresh();
				refreshLayout.finishLoadMore();
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				hideCustomProgressDialog();
				refreshLayout.finishRefresh();
				refreshLayout.finishLoadMore();
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
			}
		});
	}

	public void addGoodsType(String wareId) {
		// Files the tapped good under the typeId passed in this screen's intent; the sign covers
		// userId, id and typeId but not macId.
		String url = getString(R.string.address_base) + "seller/kick/product/addGoodsType.htm";
		RequestParams params = new RequestParams();

		SortedMap<Object, Object> map = new TreeMap<Object, Object>();

		map.put("userId", MyApplication.getId());
		map.put("id", wareId);
		map.put("typeId", getIntent().getStringExtra("typeId"));
		String sign = MyApplication.getInstance().createSign(map);
		params.put("userId", MyApplication.getId());
		params.put("id", wareId);
		params.put("typeId", getIntent().getStringExtra("typeId"));
		params.put("macId", new PhoneInfoUtils(KKSearchGoodActivity.this).getDeviceid());
		params.put("sign", sign);



		System.out.println("添加商品到分类参数:" + params);
		RestClient.asyPost(KKSearchGoodActivity.this, url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				System.out.println("添加商品到分类:" + response.toString());

				if (response.optString("code").equals("202"))
				{

				} else if (response.optString("code").equals("200"))
				{
					// Only code 200 closes the screen, which returns the user to the screen that
					// opened it; any other code leaves this screen open with no message.
					finish();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				// JSON failures show the exception text, while the other overload below shows the
				// raw response body instead.
				Toast.makeText(KKSearchGoodActivity.this, throwable.toString(), Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Toast.makeText(KKSearchGoodActivity.this, responseString, Toast.LENGTH_LONG).show();
			}
		});

	}

	private void clickType(String app_tag_type, String url, String info_id) {
		Intent intent=new Intent();
		// Type 0 opens the link in the web view with an extra type of "post", type 1 opens it
		// without that extra, type 2 opens the good by info_id, and type 3 builds the category URL
		// from info_id; any other value does nothing.
		if (app_tag_type.equals("0")){
			intent.setClass(this, KKUrlWebViewActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("type","post");
			intent.putExtra("title","站内咨询");
			startActivity(intent);
		}else if(app_tag_type.equals("1")){//链接
			intent.setClass(this, KKUrlWebViewActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("title","站内咨询");
			startActivity(intent);
		}else if(app_tag_type.equals("2")){//商家商品
			intent.setClass(this, KKGoodInfoActivity.class);
			intent.putExtra("goodid",info_id);//商品ID
			startActivity(intent);
		}else if(app_tag_type.equals("3")){//商家分类
			intent.setClass(this, KKClassificationActivity.class);
			// The classification screen gets a full URL rather than an id, with info_id appended
			// as the id query value to the base address.
			intent.putExtra("url",getResources().getString(R.string.address_base_kk)+"category.php?id="+info_id);//分类ID
			startActivity(intent);
		}


	}


	public void jumpEditGoodActivity(int type, String id) {
	}




}
