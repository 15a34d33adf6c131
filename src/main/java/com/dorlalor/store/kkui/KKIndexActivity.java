/*
 * Builds the store's home screen: a pull-to-refresh scroll view holding a banner slideshow, two
 * stacked promotion banners, a four-column grid of tiles, a wide banner with a title image, a row
 * of three tiles and ten fixed category shortcuts. findViewById wires the header buttons and
 * inflates the scroll content through createView, then calls getIndex, which posts a Volley
 * request whose response rebuilds each section. getIndex runs again on every onResume and from the
 * retry button, so each section clears its container before adding views. Tapping a
 * server-supplied item routes through clickType, which picks a target activity from the item's
 * type and param. A separate version check compares the server's version number with a string
 * resource and offers a browser download.
 */
package com.dorlalor.store.kkui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorlalor.store.MyApplication;
import com.dorlalor.store.R;
import com.dorlalor.store.activitys.ClassificationActivity;
import com.dorlalor.store.activitys.ScanBuyActivity;
import com.dorlalor.store.activitys.SearchActivity;
import com.dorlalor.store.activitys.WareinfoActivity;
import com.dorlalor.store.base.BaseFragmentActivity;
import com.dorlalor.store.common.ByklVolley;
import com.dorlalor.store.common.CharsetJsonRequest;
import com.dorlalor.store.widgets.MyPullToRefreshScrollView;
import com.dorlalor.store.widgets.SlideShowView;
import com.dorlalor.store.zhongxin.RestClient;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener itself so the ten category shortcut images can share one handler,
 * onClick, which tells them apart by view id.
 */
public class KKIndexActivity extends BaseFragmentActivity implements
		OnClickListener {

	private MyPullToRefreshScrollView mPullMyScrollView = null;

	private RelativeLayout layout_index;

	private TextView tv_cartcount;
	private RelativeLayout layout_news;
	private RelativeLayout layout_index_location;
	private RelativeLayout layout_index_location_msg;

	private TextView tv_locationAddress;
	private TextView currentshop;
	private RelativeLayout index_gray_location_bg;
	// 导航图标
	private ImageView search_layout, search, store1, store2, store3, store4,
			store5, store6, store7, store8, store9, store10;
	// 轮播
	private SlideShowView slideView;

	private LinearLayout layout_btns;

	private RelativeLayout rl_shouyou_two;

	private RelativeLayout searchlayout;

	private LinearLayout specialLayout = null;
	private TextView second_day, tv_second1, tv_second2, tv_second3, label_second,
			label_jbandsecond;
	private LinearLayout layout_purchase;
	private LinearLayout layout_title_dpjx;
	// 活动历史
	private RelativeLayout historyLayout = null, indexlayout,contain_linshi,contain_moregames,
			indexlayout_bg,contain_helpplay,contain_pinzhi;
	private LinearLayout secondlayout;
	
	
	private ImageView loadimg;
	private LinearLayout layout_network;
	private TextView loadtext;
	private TextView renetworkbtn;

	private int seckilltime = 0;
	private Boolean isBeginseckill = false;
	/**
	 * Starts true and is cleared after the first successful response fills the slideshow, so later
	 * getIndex calls leave the slideshow as it is.
	 */
	private Boolean isFreshOnce = true;
	private Boolean isLocation = false;
	private int curentpage = 0;
	
	private RelativeLayout rl_shouyou;
	
	private int statusHeight;
	private ImageView index_icon_1, index_icon_2, index_icon_3, index_icon_4,
	index_icon_sendself, index_icon_joinmoney, index_icon_ljzx, index_icon_score,
	index_icon_wdjf, index_icon_sign,index_cart;
	private LinearLayout contain_layout1,contain_layout2,contain_layout3,contain_layout4;
	/**
	 * Running total of grid tiles received; each response with a non-empty list adds to it and
	 * nothing resets it, so it keeps growing across repeated getIndex calls.
	 */
	int  count_moregames = 0;
	ViewFlipper vf ;
    /**
     * Set in onCreate to the most recently created instance, and cleared when that one is
     * destroyed.
     */
    public static KKIndexActivity instance;
    private AlertDialog confirmDeleteDialog = null;
    private AlertDialog confirmDeleteDialog_update = null;
	private String location_lon = "";
	private String location_lat = "";
	private  Boolean flag_sign = true; 
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;
	ArrayList<JSONObject> hotsell_warelist = new ArrayList<JSONObject>();
	ArrayList<JSONObject> hotsell_purchaselist = new ArrayList<JSONObject>();
	ArrayList<JSONObject> hotsell_jb = new ArrayList<JSONObject>();
    
	private  RelativeLayout contain_hot_game,contain_stream,index_top_layout;
	int screen_width;
	// 页码
	private int page = 1;
	TextView tv_tian;
	private Boolean isFirstCreate = true;
	
	/**
	 * Guard read by the update dialog's confirm button; the button sets it false before opening
	 * the download, and getFileFormWeb sets it back to true as its first step.
	 */
	private Boolean isupdate = true;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index);
		instance = this;
		
		// This is the base class's hook, overridden below; it builds the screen and fires the
		// first getIndex.
		findViewById();
	}

	@Override
	protected void findViewById() {

		layout_network = (LinearLayout) findViewById(R.id.layout_network);
		renetworkbtn = (TextView) findViewById(R.id.renetworkbtn);

		// The retry button simply issues getIndex again; a successful response makes the scroll
		// view visible and a failure makes it invisible.
		renetworkbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getIndex();				
			}
		});
		// The search icon opens ScanBuyActivity, while the surrounding bar registered next opens
		// SearchActivity.
		search = (ImageView) findViewById(R.id.search);
		search.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(KKIndexActivity.this,ScanBuyActivity.class);
				startActivity(intent);
			}
		});
		searchlayout = (RelativeLayout) findViewById(R.id.searchlayout);
		searchlayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(KKIndexActivity.this,SearchActivity.class);
				startActivity(intent);
			}
		});

		
		// Both fields point to the same view, so indexlayoutchangeColor (alpha on indexlayout_bg)
		// and indexlayoutchangeColorback (background on indexlayout) act on one header.
		indexlayout = (RelativeLayout) findViewById(R.id.rl_layout);
		indexlayout_bg = (RelativeLayout) findViewById(R.id.rl_layout);
		indexlayout_bg.setBackgroundColor(getResources().getColor(
				R.color.color_base));
		// Starts fully transparent; indexlayoutchangeColor raises the alpha as the position passed
		// to it grows.
		indexlayout_bg.setAlpha(0);



		mPullMyScrollView = (MyPullToRefreshScrollView) findViewById(R.id.pull_to_refresh_scrollview);
		// Pulling is disabled from the start; the empty-list branches in getIndex also set
		// DISABLED, and nothing here turns it back on.
		mPullMyScrollView.setMode(Mode.DISABLED);
		mPullMyScrollView.setOnRefreshListener(new OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// The listener loads nothing: it ends the refresh at once and stamps the time
				// label.
				mPullMyScrollView.onRefreshComplete();
				setLastUpdateTime();
			}
		});

		mPullMyScrollView.getRefreshableView().setFadingEdgeLength(0);
		mPullMyScrollView.getRefreshableView().setVerticalScrollBarEnabled(false);//隐藏纵向滚动条
		
		WindowManager wm = this.getWindowManager();
		// Width in pixels, read before createView because the slideshow height is derived from it.
		screen_width = wm.getDefaultDisplay().getWidth();
		createView();
		setLastUpdateTime();
		// getIndex must come after createView, because its response handler writes into slideView
		// and the containers that createView looks up.
		getIndex();

	}


	@Override
	protected void onStop() {
		super.onStop();
		System.out.println("tuuyuu onstop");
		// Pauses the slideshow while the activity is hidden; onRestart resumes it when the
		// activity comes back.
		slideView.stopPlay();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		System.out.println("tuuyuu onrestart");
		slideView.startPlay();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the foreground, including right after onCreate, so a fresh
		// launch sends two home requests; the removeAllViews calls in the handler keep sections
		// from stacking duplicates.
		getIndex();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Checking identity keeps a newer instance, already stored by its own onCreate, from being
		// wiped when an older one is destroyed later.
		if (instance == this) {
			instance = null;
		}
	}


	private void setLastUpdateTime() {

		// The arguments (true, false) select only the loading layout at the start of the list, the
		// one shown when pulling down.
		mPullMyScrollView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(
				DateFormat.getDateTimeInstance().format(System.currentTimeMillis()));
	}

	private void createView() {
		
		// Passing the refreshable ScrollView as root attaches the inflated content to it, and
		// inflate then returns that root, which is why the cast to ScrollView holds.
		ScrollView sv = (ScrollView) LayoutInflater.from(KKIndexActivity.this).inflate(
				R.layout.activity_index_item, mPullMyScrollView.getRefreshableView());

		slideView = (SlideShowView) sv.findViewById(R.id.slideshowView);
		// Height keeps a 681:370 width-to-height ratio with integer division; on a 1080-pixel
		// screen it is 1080*370/681 = 586.
		slideView.setLayoutParams(new RelativeLayout.LayoutParams(screen_width,
				screen_width*370/681));
		//提示点 在轮播图上
		ImageView img_circle = (ImageView) sv.findViewById(R.id.img_circle);
		// Places the indicator near the slideshow's bottom edge: slideshow height minus
		// getTen_height(), plus 5 pixels.
		img_circle.setY(screen_width*370/681 -MyApplication.getInstance().getTen_height()+5);
		
		layout_btns = (LinearLayout) sv.findViewById(R.id.layout_btns);
		contain_linshi = (RelativeLayout) sv.findViewById(R.id.contain_linshi);
		//活动历史
		historyLayout = (RelativeLayout) sv.findViewById(R.id.contain_promition);
		// Looked up on the activity rather than on sv; it resolves because the inflated content is
		// already attached under the activity's content view.
		contain_moregames = (RelativeLayout) findViewById(R.id.contain_moregames);
		contain_helpplay= (RelativeLayout) sv.findViewById(R.id.contain_helpplay);
		contain_pinzhi= (RelativeLayout) sv.findViewById(R.id.contain_pinzhi);
		store1 = (ImageView) sv.findViewById(R.id.store1);
		store2 = (ImageView) sv.findViewById(R.id.store2);
		store3 = (ImageView) sv.findViewById(R.id.store3);
		store4 = (ImageView) sv.findViewById(R.id.store4);
		store5 = (ImageView) sv.findViewById(R.id.store5);
		store6 = (ImageView) sv.findViewById(R.id.store6);
		store7 = (ImageView) sv.findViewById(R.id.store7);
		store8 = (ImageView) sv.findViewById(R.id.store8);
		store9 = (ImageView) sv.findViewById(R.id.store9);
		store10 = (ImageView) sv.findViewById(R.id.store10);
		
		
		store1.setOnClickListener(this);
		store2.setOnClickListener(this);
		store3.setOnClickListener(this);
		store4.setOnClickListener(this);
		store5.setOnClickListener(this);
		store6.setOnClickListener(this);
		store7.setOnClickListener(this);
		store8.setOnClickListener(this);
		store9.setOnClickListener(this);
		store10.setOnClickListener(this);

		
	}
	

	/**
	 * 检查版本信息
	 */
	private void kk_checkversion() {
		// Posts app_name to the update endpoint through RestClient, showing the base class's
		// progress dialog until a success or failure callback hides it.
		String URL_CV_UPDATE = getResources().getString(R.string.address_base_kk) + "kake_info.php?step=app1_update_info";
		RequestParams params = new RequestParams();
		params.put("app_name", "kakefengbao");
		showCustomProgrssDialog();
		RestClient.asyPost(KKIndexActivity.this, URL_CV_UPDATE, params, new JsonHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				System.out.println("卡客checkversion:"+response.toString());
				
				// Code 0 carries android_message and may open the update dialog; 1005 gets a
				// toast; any other code just closes the progress dialog.
				if (response.optInt("code")==0) {
					JSONObject android_element;
					try {
						android_element = response.getJSONObject("android_message");
						final String version = android_element.optString("android_version");
						final String android_app_download_url = android_element.optString("android_app_download_url");
						final String android_app_update_info = android_element.optString("android_app_update_info");
						final String android_is_comple_update =android_element.optString("android_is_comple_update");
						// Both the server's android_version and the version_code resource must
						// parse as whole numbers; the dialog appears only when the server's is
						// strictly greater, e.g. 12 against 11, but not 11 against 11.
						if (Integer.valueOf(version) > Integer.valueOf(KKIndexActivity.this.getResources().getString(R.string.version_code))) {
							confirmDeleteDialog_update = new AlertDialog.Builder(KKIndexActivity.this).create();
							// show() comes before setting the window content, so the dialog's own
							// content, installed while showing, does not overwrite the custom
							// layout.
							confirmDeleteDialog_update.show();
							confirmDeleteDialog_update.getWindow().setContentView(R.layout.activity_indexupdate_dialog);
							// Together with setCancelable(false), neither an outside touch nor
							// back closes the dialog; the user must press one of the two buttons.
							confirmDeleteDialog_update.setCanceledOnTouchOutside(false);
							confirmDeleteDialog_update.setCancelable(false);
							TextView tv_confirm_delete = (TextView) confirmDeleteDialog_update.getWindow().findViewById(R.id.tv_confirm_delete);
							TextView tv_cancel_delete = (TextView) confirmDeleteDialog_update.getWindow().findViewById(R.id.tv_cancel_delete);
							TextView title = (TextView) confirmDeleteDialog_update.getWindow().findViewById(R.id.title);
							TextView msg_text = (TextView) confirmDeleteDialog_update.getWindow().findViewById(R.id.msg);
							// The server text holds literal backslash-n pairs, which are turned
							// into real line breaks here.
							msg_text.setText(android_app_update_info.replace("\\n", "\n"));
							// A value of "1" makes the cancel button finish the activity and end
							// the process instead of only dismissing the dialog; the label is
							// chosen to match.
							if (android_is_comple_update.equals("1")) {
								tv_cancel_delete.setText("无情退出");
							} else {
								tv_cancel_delete.setText("暂不更新");
							}
							tv_cancel_delete.setOnClickListener(new OnClickListener() {
								@SuppressWarnings("deprecation")
								@SuppressLint("ShowToast")
								@Override
								public void onClick(View v) {
									if (android_is_comple_update.equals("1")) {
										KKIndexActivity.this.finish();
										System.exit(0);
									} else {
										confirmDeleteDialog_update.dismiss();
									}
								}
							});
							tv_confirm_delete.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									if(isupdate){
										isupdate = false;
										getFileFormWeb(android_app_download_url);
									}
								}
							});
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}else if(response.optInt("code")==1005){
					Toast.makeText(getApplicationContext(), "参数错误", Toast.LENGTH_LONG).show();
				}
				
				
				hideCustomProgressDialog();
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
				hideCustomProgressDialog();
				
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
				hideCustomProgressDialog();
			}


		});

	}
	private ProgressDialog mProgressDialog;

	/** 如果发现更新则通过web方式下载并安装 */
	private void getFileFormWeb(String urlString) {
		// Restores the guard the confirm button cleared; the dialog stays open, so the button
		// works again if the user returns to it.
		isupdate = true;
		Intent intent = new Intent();
		// 用浏览器打开下载地址
		intent.setAction(Intent.ACTION_VIEW);
		Uri content_url = Uri.parse(urlString);
		intent.setData(content_url);
		
		PackageManager packageManager= getPackageManager();
		// resolveActivity returns null when no installed app handles a VIEW intent for this URI;
		// checking first avoids starting an intent nobody can receive, and a toast is shown
		// instead.
		if (null != intent.resolveActivity(packageManager)) {
			startActivity(Intent.createChooser(intent, "请选择浏览器"));
		}else{
			Toast.makeText(getApplicationContext(), "没有匹配的程序，请安装浏览器。", Toast.LENGTH_SHORT).show();
		}
	}

	

	private void getIndex() {
		isFirstCreate = false;
		
		System.out.println("tuuyuu当前门店cvs:"+MyApplication.getInstance().getTuuyuu_cvs_no());
		JSONObject params = new JSONObject();
		try {
			params.put("cvs_no", "");
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		// POSTs a JSON body to address_base + "/homeShow/all" with the headers from getHeaders
		// below; Volley delivers the listener on the main thread, which is what lets it touch
		// views directly.
		CharsetJsonRequest jsonObjectRequest = new CharsetJsonRequest(Request.Method.POST, getResources().getString(R.string.address_base)+"/homeShow/all", params, new Response.Listener<JSONObject>() {
			public void onResponse(JSONObject response) {
				System.out.println("tuuyuu ty_index:"+response.optString("status")+"==="+response.toString());
				// optString returns an empty string when the key is missing, so a response without
				// an error field takes the success branch; any other error value hides the
				// content.
				if (response.optString("error").equals("")) {

					mPullMyScrollView.setVisibility(View.VISIBLE);

					JSONObject jo_data;
					try {
						jo_data = response.getJSONObject("data");
						if(isFreshOnce){
							//轮播数据
							JSONArray ja_firstimages = jo_data.getJSONArray("first");
							// The two lists stay index-aligned: entry i of each comes from slide
							// i, the image URL in one and a map of trans_param and type in the
							// other.
							List<String> imageUrls = new ArrayList<String>();
							List<Map<String,String> > trans_params = new ArrayList<Map<String,String> >();
							for (int i = 0; i < ja_firstimages.length(); i++) {
								JSONObject jb = ja_firstimages.getJSONObject(i);
								System.out.println("tuuyuu轮播url:"+jb.toString());
								imageUrls.add(jb.optString("imageUrl"));
								String trans_param = jb.optString("transf_param");
								String type = jb.optString("type");
								Map<String,String> map= new HashMap<String,String>();
								map.put("trans_param", trans_param);
								map.put("type", type);
								trans_params.add(map);
							}
							slideView.initImg(imageUrls);
							slideView.initWebUrls(trans_params);
							isFreshOnce = false;
						}
						// getJSONObject throws when second or third is missing, jumping to the
						// outer catch and skipping every section after it; fourth, fifth and sixth
						// each have their own try, so a failure there skips only that section.
						JSONObject jb_2 = jo_data.getJSONObject("second");
						JSONObject jb_3 = jo_data.getJSONObject("third");
						
						initHistoryLayout(jb_2 , jb_3);
						JSONArray ja_moregames = null ;
						try {
							// Cleared before parsing so a repeat request replaces the tiles rather
							// than stacking new ones over them.
							contain_moregames.removeAllViews();
							ja_moregames = jo_data.getJSONArray("fourth");
							System.out.println("卡客首页手游ja_moregames:"+ja_moregames.toString());
							// An empty list disables pulling and shows a toast, and the running
							// tile count is left unchanged.
							if(ja_moregames.length()==0){
								mPullMyScrollView.setMode(Mode.DISABLED);
								Toast.makeText(KKIndexActivity.this, "没有更多商品了", Toast.LENGTH_LONG).show();
									
							}else{
								count_moregames = count_moregames + ja_moregames.length();
								for (int i = 0; i < ja_moregames.length(); i++) {
									JSONObject jb = ja_moregames.getJSONObject(i);
									View contain_view=LayoutInflater.from(KKIndexActivity.this).inflate(R.layout.activity_kk_index_moregames_item, null);
									contain_view.setLayoutParams(new RelativeLayout.LayoutParams(//
											MyApplication.getInstance().getScreen_width()/4, MyApplication.getInstance().getTen_height()*7));
									// Tiles flow in rows of four: x is column i%4 times a quarter
									// of the screen, y is row i/4 times 7 ten-height units plus a
									// page offset that is zero while page is 1. On a 1080-pixel
									// width, tile 5 lands at x = 270, y = 7*getTen_height().
									contain_view.setX(MyApplication.getInstance().getScreen_width()/4*(i%4));
									contain_view.setY(MyApplication.getInstance().getTen_height()*7*(i/4)+(page-1)*(MyApplication.getInstance().getTen_height()*14));
									contain_moregames.addView(contain_view);
									ImageView iv_img = (ImageView) contain_view.findViewById(R.id.img);
									//加载图片
									MyApplication.getInstance().loadBitmaps(iv_img, jb.optString("imageUrl"), ByklVolley.getInstance(MyApplication.getContext()).getRequestQueue());

									// Copied to a final local so the anonymous listener can
									// capture it; each tile keeps its own item. Grid items read
									// the key transfParam, while slideshow entries above read
									// transf_param.
									final JSONObject jb_final = jb;
									contain_view.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											clickType(jb_final.optString("type"), jb_final.optString("transfParam"));
										}
									});
								}
							}
							int page_count = 1;
							if(count_moregames%4==0&&count_moregames!=0){
								page_count = (count_moregames)/4;
							}else{
								page_count = (count_moregames)/4;
							}
							
							// The container is sized to 14 ten-height units, the height of two
							// tile rows.
							contain_moregames.setLayoutParams(new LinearLayout.LayoutParams(//
									contain_moregames.getWidth(), MyApplication.getInstance().getTen_height()*14));
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						try {
							JSONObject jo_helpplay = jo_data.getJSONObject("fifth");
							System.out.println("tuustore fifth : "+jo_helpplay.toString());
							ImageView imageView = new ImageView(KKIndexActivity.this);
							// The banner spans the full width at a 680:250 ratio; on a 1080-pixel
							// screen that is 1080*250/680 = 397 pixels high.
							imageView.setLayoutParams(new RelativeLayout.LayoutParams(
									MyApplication.getInstance().getScreen_width(), //
									MyApplication.getInstance().getScreen_width()*250/680));
							imageView.setX(0);
							imageView.setY(0);
							contain_helpplay.removeAllViews();
							contain_helpplay.addView(imageView);
							MyApplication.getInstance().loadBitmaps(imageView, 
									jo_helpplay.optString("imageUrl"), ByklVolley.getInstance(MyApplication.getContext()).getRequestQueue());
							
							final JSONObject jb_final = jo_helpplay;
							imageView.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									clickType(jb_final.optString("type"), jb_final.optString("transfParam"));
								}
							});
							ImageView title = new ImageView(KKIndexActivity.this);
							title.setLayoutParams(new RelativeLayout.LayoutParams(
									MyApplication.getInstance().getScreen_width(), //
									MyApplication.getInstance().getScreen_width()*120/800));
							title.setX(0);
							// The title image sits right under the banner, its y equal to the
							// banner height; at 800:120 it is 1080*120/800 = 162 high on that
							// screen, so the container height set below is 397 + 162 = 559.
							title.setY(MyApplication.getInstance().getScreen_width()*250/680);
							title.setImageResource(R.drawable.index_titleimg);
							contain_helpplay.addView(title);
							contain_helpplay.setLayoutParams(new LinearLayout.LayoutParams(
									contain_helpplay.getWidth(), //
									MyApplication.getInstance().getScreen_width()*250/680+MyApplication.getInstance().getScreen_width()*120/800));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Cleared outside the try so the old tiles disappear even when sixth is
						// missing.
						contain_pinzhi.removeAllViews();
						try {
							JSONArray ja_pinzhi = jo_data.getJSONArray("sixth");
							System.out.println("卡客ja_pinzhi:"+ja_pinzhi.toString());
							if(ja_pinzhi.length()==0){
								mPullMyScrollView.setMode(Mode.DISABLED);
								Toast.makeText(KKIndexActivity.this, "没有更多商品了", Toast.LENGTH_LONG).show();
									
							}else{
								// Exactly three tiles are built whatever the list length; a list
								// with one or two entries makes getJSONObject throw, leaving the
								// tiles built so far and skipping the height update below.
								for (int i = 0; i < 3; i++) {
									JSONObject jb = ja_pinzhi.getJSONObject(i);
									ImageView imageView = new ImageView(KKIndexActivity.this);
									imageView.setLayoutParams(new RelativeLayout.LayoutParams(//
											MyApplication.getInstance().getScreen_width()/3, MyApplication.getInstance().getTen_height()*14));
									// Each tile takes a third of the width: with 1080 pixels that
									// is 360, so x is 0, 360 and 720.
									imageView.setX(MyApplication.getInstance().getScreen_width()/3*(i%3));
									imageView.setY(0);
									contain_pinzhi.addView(imageView);
									MyApplication.getInstance().loadBitmaps(imageView, //
											jb.optString("imageUrl"), ByklVolley.getInstance(MyApplication.getContext()).getRequestQueue());

									final JSONObject jb_final = jb;
									imageView.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											clickType(jb_final.optString("type"), jb_final.optString("transfParam"));
										}
									});
								}
							}
							contain_pinzhi.setLayoutParams(new LinearLayout.LayoutParams(//
									contain_pinzhi.getWidth(), MyApplication.getInstance().getTen_height()*14));
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					
					mPullMyScrollView.setVisibility(View.VISIBLE);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					mPullMyScrollView.setVisibility(View.INVISIBLE);

				}

			}
		},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				System.out.println("ty index:"+volleyError.toString());
				// Any request failure hides the content, the same as a response with a non-empty
				// error field.
				mPullMyScrollView.setVisibility(View.INVISIBLE);
			}
		}){
			@Override
			public Map<String,String> getHeaders(){
				// Sent with every request: JSON accept and content types, plus the session id held
				// by MyApplication.
				final Map<String,String> params = new HashMap<String,String>();
				params.put("Accept", "application/json");
				params.put("Content-Type", "application/json; charset=UTF-8");
				params.put("SessionID", MyApplication.getInstance().getTuuuu_session_id());
				return params;
			}
		};
		ByklVolley.getInstance(getApplicationContext()).getRequestQueue().add(jsonObjectRequest);
	}



	@SuppressWarnings("deprecation")
	private void initHistoryLayout(final JSONObject jb2, final JSONObject jb3) {
		// Rebuilds the promotion area from scratch with two full-width banners stacked at a
		// 680:251 ratio, the second's y equal to the first's height. On a 1080-pixel screen each
		// is 1080*251/680 = 398 high, while the container is 1080*251*2/680 = 797, because the
		// product is taken before dividing.
		historyLayout.removeAllViews();
		ImageView imageView_promition = new ImageView(KKIndexActivity.this);
		imageView_promition.setLayoutParams(new RelativeLayout.LayoutParams(
				MyApplication.getInstance().getScreen_width(), //
				MyApplication.getInstance().getScreen_width()*251/680));
		imageView_promition.setX(0);
		imageView_promition.setY(0);
		// FIT_XY stretches whatever image arrives into the fixed box, so the served image's own
		// proportions never change the layout.
		imageView_promition.setScaleType(ScaleType.FIT_XY);
		historyLayout.addView(imageView_promition);
		
		MyApplication.getInstance().loadBitmaps(imageView_promition, jb2.optString("imageUrl"),
				ByklVolley.getInstance(MyApplication.getContext()).getRequestQueue());
			imageView_promition.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clickType(jb2.optString("type"), jb2.optString("transfParam"));
				}
			});
			
			ImageView imageView_promition1 = new ImageView(KKIndexActivity.this);
			imageView_promition1.setLayoutParams(new RelativeLayout.LayoutParams(
					MyApplication.getInstance().getScreen_width(), //
					MyApplication.getInstance().getScreen_width()*251/680));
			imageView_promition1.setX(0);
			imageView_promition1.setY(MyApplication.getInstance().getScreen_width()*251/680);
			imageView_promition1.setScaleType(ScaleType.FIT_XY);
			historyLayout.addView(imageView_promition1);
			MyApplication.getInstance().loadBitmaps(imageView_promition1, jb3.optString("imageUrl"),
					ByklVolley.getInstance(MyApplication.getContext()).getRequestQueue());
				imageView_promition1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						clickType(jb3.optString("type"), jb3.optString("transfParam"));
					}
				});
		historyLayout.setLayoutParams(new LinearLayout.LayoutParams(
				contain_helpplay.getWidth(), //
				MyApplication.getInstance().getScreen_width()*251*2/680));

	}

	/**
	 * Overload keyed on codes "0" to "3": "0" and "1" open KKUrlWebViewActivity with the url, "0"
	 * also passing type post; "2" opens KKGoodInfoActivity with goodid; "3" opens
	 * KKClassificationActivity with a category URL built from id. Other codes do nothing.
	 */
	private void clickType(String type, String url, String id) {
		Intent intent = new Intent();
		if (type.equals("0")) {
			intent.setClass(KKIndexActivity.this, KKUrlWebViewActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("title", "站内咨询");
			intent.putExtra("type", "post");
			startActivity(intent);
		} else if (type.equals("1")) {
			intent.setClass(KKIndexActivity.this, KKUrlWebViewActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("title", "站内咨询");
			startActivity(intent);
		} else if (type.equals("2")) {
			intent.setClass(KKIndexActivity.this, KKGoodInfoActivity.class);
			intent.putExtra("goodid", id);
			startActivity(intent);
		} else if (type.equals("3")) {
			intent.setClass(KKIndexActivity.this, KKClassificationActivity.class);
			intent.putExtra("url", getResources().getString(R.string.address_base_kk) + "category.php?id=" + id);
			startActivity(intent);
		}
	}


	@Override
	public void onClick(View v) {
		Intent intent=null;
		// Each shortcut opens ClassificationActivity with fixed category codes; store1 sends only
		// a level-one code, the others a level-one and level-two pair. An id not listed here
		// matches no case and does nothing.
		switch(v.getId()){
		
		case R.id.store1:
			intent = new Intent(this,ClassificationActivity.class);
			intent.putExtra("class_id_level1", "06");
			startActivity(intent);
			break;
		case R.id.store2:
			intent = new Intent(this,ClassificationActivity.class);
			intent.putExtra("class_id_level1", "05");
			intent.putExtra("class_id_level2", "003");
			startActivity(intent);
			break;
		case R.id.store3:
			intent = new Intent(this,ClassificationActivity.class);
			intent.putExtra("class_id_level1", "05");
			intent.putExtra("class_id_level2", "001");
			startActivity(intent);
			break;
		case R.id.store4:
			intent = new Intent(this,ClassificationActivity.class);
			intent.putExtra("class_id_level1", "05");
			intent.putExtra("class_id_level2", "004");
			startActivity(intent);
			break;
		case R.id.store5:
			intent = new Intent(this,ClassificationActivity.class);
			intent.putExtra("class_id_level1", "05");
			intent.putExtra("class_id_level2", "005");
			startActivity(intent);
			break;
		case R.id.store6:
			intent = new Intent(this,ClassificationActivity.class);
			intent.putExtra("class_id_level1", "05");
			intent.putExtra("class_id_level2", "007");
			startActivity(intent);
			break;
		case R.id.store7:
			intent = new Intent(this,ClassificationActivity.class);
			intent.putExtra("class_id_level1", "02");
			intent.putExtra("class_id_level2", "001");
			startActivity(intent);
			break;
		case R.id.store8:
			intent = new Intent(this,ClassificationActivity.class);
			intent.putExtra("class_id_level1", "08");
			intent.putExtra("class_id_level2", "001");
			startActivity(intent);
			break;
		case R.id.store9:
			intent = new Intent(this,ClassificationActivity.class);
			intent.putExtra("class_id_level1", "09");
			intent.putExtra("class_id_level2", "001");
			startActivity(intent);
			break;
		case R.id.store10:
			intent = new Intent(this,ClassificationActivity.class);
			intent.putExtra("class_id_level1", "10");
			intent.putExtra("class_id_level2", "004");
			startActivity(intent);
			break;
		}
		
		
	}
	
	public void indexlayoutchangeColor(int y, int max_y) {

		// Negative positions count as 0, and alpha is y/max_y in float division; e.g. y = 150 with
		// max_y = 300 gives 0.5.
		if (y < 0) {
			y = 0;
		}
		if (y < max_y) {
			indexlayout_bg.setAlpha((float) y / max_y);
		} else {
			indexlayout_bg.setAlpha((float) y / max_y);
		}

	}
	public void indexlayoutchangeColorback() {

		// Acts on the same view as indexlayout_bg, replacing its background colour with
		// color_null.
		indexlayout.setBackgroundColor(getResources().getColor(R.color.color_null));
	}
	/**
	 * Routes server-supplied items by type: "1" opens WareinfoActivity with param as wareID, "2"
	 * only toasts the type, and "3" and "4" cut category codes out of param at fixed positions.
	 * The checks are separate ifs, but the values differ, so at most one branch runs.
	 */
	public void clickType(String type, String param) {
		if (type.equals("1")) {
			// 1商品
			System.out.println("tuuyuustore 1:"+param);
			Intent intent = new Intent();
			intent.setClass(KKIndexActivity.this, WareinfoActivity.class);
			
			intent.putExtra("wareID", param);
			startActivity(intent);
			
		}
		if (type.equals("2")) {
			Toast.makeText(getApplicationContext(), type, Toast.LENGTH_LONG)
			.show();
		}
		if (type.equals("3")) {
			Intent intent = new Intent();
			intent.setClass(KKIndexActivity.this, ClassificationActivity.class);
			// Param needs at least 6 characters: chars 0-1 give level one and 3-5 give level two,
			// with char 2 skipped; e.g. "05/003" yields 05 and 003. Shorter input throws
			// StringIndexOutOfBoundsException.
			intent.putExtra("class_id_level1", param.substring(0, 2));
			intent.putExtra("class_id_level2", param.substring(3, 6));
			startActivity(intent);
		}
		if (type.equals("4")) {
			System.out.println("tuuyuustore 4:"+param.substring(0, 2)+"/"+param.substring(3, 6)+"/"+param.substring(7, param.length()));
			Intent intent = new Intent();
			intent.setClass(KKIndexActivity.this, ClassificationActivity.class);
			intent.putExtra("class_id_level1", param.substring(0, 2));
			intent.putExtra("class_id_level2", param.substring(3, 6));
			// Level three is everything from index 7 on, so "05/003/12" yields 12; param must have
			// at least 7 characters for this cut to succeed.
			intent.putExtra("class_id_level3", param.substring(7, param.length()));
			startActivity(intent);
		}
}

	private void getHomePageWithOutDialog() {
	}
}
