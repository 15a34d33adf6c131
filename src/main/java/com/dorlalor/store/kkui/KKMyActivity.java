/*
 * Shows the signed-in user's profile screen. On create and on each resume it posts the stored user
 * token to the server's user-center action, then fills the name, points, balance, coupon count and
 * rank-progress bar from the JSON reply. Taps on the bound rows and images open other screens,
 * some as web pages whose addresses are built from the shared base address string. The logout
 * dialog clears the session values kept in MyApplication and restarts at the login screen in a
 * fresh task. The reply callbacks write directly into the view fields that initView looks up, so
 * initView must run before any reply is handled.
 */
package com.dorlalor.store.kkui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorlalor.store.MyApplication;
import com.dorlalor.store.R;
import com.dorlalor.store.activitys.KKHomeActivity;
import com.dorlalor.store.activitys.KKXieyiDialogWebViewActivity;
import com.dorlalor.store.common.ByklVolley;
import com.dorlalor.store.wxapi.LoginEntryActivity;
import com.dorlalor.store.zhongxin.RestClient;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 我的界面
 */
public class KKMyActivity extends FragmentActivity implements View.OnClickListener{

	private TextView score;
	
	
	private TextView tv_progress;
	
	
	private TextView bonus;
	
	

	
	
	private TextView money;

	

	
	
	
	
	
	


	private TextView storeName;

	private TextView msgCount;

	private TextView account;



	


	private RelativeLayout rl_orderlist;


	private RelativeLayout rl_scoregood;

	private ImageView img_my;
	private ImageView img_jijin;
	private ImageView img_milin;

	private ImageView level;

	private RelativeLayout rl_custom_phone;

	private RelativeLayout rl_suggestion;

	private RelativeLayout rl_about;

	private RelativeLayout rl_outlogin;
	private RelativeLayout rl_service;

	private TextView storeState;

	private RelativeLayout rl_security;

	private RelativeLayout rl_accountmanager;

	private RelativeLayout rl_coupon;
	
	private RelativeLayout rl_coupon2;

	private TextView cache;

	

	private RelativeLayout rl_moneymanager;
	private RelativeLayout rl_moneymanager2;

	private static final int FAST_CLICK_DELAY_TIME = 1000;
	private long lastClickTime = 0;
	/**
	 * Kept as a field so the confirm and cancel listeners created in outLogin can dismiss the same
	 * dialog instance.
	 */
	private AlertDialog confirmDeleteDialog_out = null;
	/**
	 * Views of the rank progress bar that kk_user_center shows, hides, moves and resizes according
	 * to the points ratio; progress itself is looked up but not changed here.
	 */
	private View progress;
	private View progressleft;
	private View progressright;
	private View progressred;
	private TextView userName;
	private TextView next_rank_name;
	private View view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each API-level branch loads the same layout, so the screen is the same on every version;
		// initView relies on that layout's ids existing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			setContentView(R.layout.activity_me_two);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setContentView(R.layout.activity_me_two);
		} else {

			setContentView(R.layout.activity_me_two);
		}
		initView();
	}

	
	
	
	@Override
	public void onPause() {
		super.onPause();

	}
	
	
	@Override
	public void onResume() {// 重写onResume方法
		// onResume also runs right after onCreate, so on first start the profile is requested both
		// here and from initView; later calls refresh points and balance whenever the user returns
		// to this screen.
		super.onResume();
		kk_user_center();
		
	}
	
	

	/**
	 * Binds every view field used later and registers this activity as the click handler for the
	 * rows and images that onClick handles. The profile request is started last because its reply
	 * writes into these fields.
	 */
	private void initView() {

		progress=findViewById(R.id.progress);
		progressred=findViewById(R.id.progressred);
		progressleft=findViewById(R.id.progressleft);
		progressright=findViewById(R.id.progressright);
		
		userName=(TextView) findViewById(R.id.userName);
		 
		level=(ImageView) findViewById(R.id.level);
		bonus=(TextView) findViewById(R.id.bonus);
		
		money=(TextView) findViewById(R.id.money);
		score=(TextView) findViewById(R.id.score);
		tv_progress=(TextView) findViewById(R.id.tv_progress);
		
		
		rl_about = (RelativeLayout) findViewById(R.id.rl_about);
		rl_about.setOnClickListener(this);

		rl_orderlist = (RelativeLayout) findViewById(R.id.rl_orderlist);
		rl_orderlist.setOnClickListener(this);
		
		
		
		rl_accountmanager = (RelativeLayout) findViewById(R.id.rl_accountmanager);
		rl_accountmanager.setOnClickListener(this);

		rl_scoregood = (RelativeLayout) findViewById(R.id.rl_scoregood);
		rl_scoregood.setOnClickListener(this);
		
		img_jijin=(ImageView) findViewById(R.id.img_jijin);
		img_jijin.setOnClickListener(this);

		
		rl_coupon = (RelativeLayout) findViewById(R.id.rl_coupon);
		rl_coupon.setOnClickListener(this);
		rl_coupon2 = (RelativeLayout) findViewById(R.id.rl_coupon2);
		rl_coupon2.setOnClickListener(this);

		rl_moneymanager = (RelativeLayout) findViewById(R.id.rl_moneymanager);
		rl_moneymanager.setOnClickListener(this);
		rl_moneymanager2 = (RelativeLayout) findViewById(R.id.rl_moneymanager2);
		rl_moneymanager2.setOnClickListener(this);
		img_milin=(ImageView) findViewById(R.id.img_milin);
		img_milin.setOnClickListener(this);

		
		
		next_rank_name=(TextView) findViewById(R.id.next_rank_name);
		kk_user_center();
	}

	

	/**
	 * Builds the logout confirmation. The dialog is shown before its content view is replaced,
	 * because an AlertDialog installs its own content when first shown and would overwrite the
	 * custom layout; the title and button views are then found in that window. Back-key and
	 * outside-touch cancelling are off, so only the two buttons close it.
	 */
	private void outLogin() {
		
		confirmDeleteDialog_out = new AlertDialog.Builder(KKMyActivity.this).create();
		confirmDeleteDialog_out.show();
		confirmDeleteDialog_out.getWindow().setContentView(R.layout.activity_confirm_delete_dialog);
		confirmDeleteDialog_out.setCanceledOnTouchOutside(false);
		confirmDeleteDialog_out.setCancelable(false);
		TextView title = (TextView) confirmDeleteDialog_out.getWindow().findViewById(R.id.title);
		title.setText("确定要退出登录？");
		TextView tv_confirm_delete = (TextView) confirmDeleteDialog_out.getWindow().findViewById(R.id.tv_confirm_delete);
		tv_confirm_delete.setText("确定");
		TextView tv_cancel_delete = (TextView) confirmDeleteDialog_out.getWindow().findViewById(R.id.tv_cancel_delete);
		tv_cancel_delete.setText("取消");

		tv_confirm_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resets the session values held in MyApplication to their logged-out form, an
				// empty id and account and "0" for the other two, before the login screen starts.
				MyApplication.getInstance().setJumpStore("0");
				MyApplication.getInstance().setId("");
				MyApplication.getInstance().setIsModifed("0");
				MyApplication.getInstance().setAccount("");
				// The home activity is finished through its static instance, and the new-task and
				// clear-task flags empty the back stack so Back cannot return to a signed-in
				// screen.
				KKHomeActivity.instance.finish();
				Intent intent = new Intent(KKMyActivity.this, LoginEntryActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				confirmDeleteDialog_out.dismiss();
			}
		});
		tv_cancel_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmDeleteDialog_out.dismiss();
			}
		});
	}
	
	

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id. Several ids lead to the same screen: both coupon
		// rows and img_milin open the coupon list, and both money-manager rows open the invest
		// screen.
		switch (v.getId()) {


            case R.id.rl_custom_phone:
                if (MyApplication.getInstance().NoDoubleClick())
                    return;
                break;
            case R.id.rl_orderlist:
                Intent intent = new Intent();
                intent.setClass(KKMyActivity.this, KKUrlWebViewActivity.class);
                // The order list opens as a web page on the base address with the app order-list
                // action; the post type and title are passed as extras.
                intent.putExtra("url", getResources().getString(R.string.address_base_kk)+"userfr.php?act=order_list_app1");
                intent.putExtra("type", "post");
                intent.putExtra("title", "订单详情");
                startActivity(intent);
                break;


            case R.id.rl_coupon:
                startActivity(new Intent(KKMyActivity.this, KKCouponListActivity.class));
                break;
            case R.id.img_milin:
                startActivity(new Intent(KKMyActivity.this, KKCouponListActivity.class));

                break;
            case R.id.rl_coupon2:
                startActivity(new Intent(KKMyActivity.this, KKCouponListActivity.class));

                break;
            case R.id.img_jijin:
                kk_jijin();
                break;

            case R.id.rl_scoregood:
                intent = new Intent(KKMyActivity.this, KKScoreGoodsActivity.class);
                intent.putExtra("url", getResources().getString(R.string.address_base_kk)+"exchange.php?cat_id=0");
                startActivity(intent);

                break;
            case R.id.rl_accountmanager:
                startActivity(new Intent(KKMyActivity.this, KKAccountManagerActivity.class));
                break;

            case R.id.rl_moneymanager:
            	startActivity(new Intent(KKMyActivity.this, KKInverstActivity.class));
            	break;
            case R.id.rl_moneymanager2:
            	startActivity(new Intent(KKMyActivity.this, KKInverstActivity.class));
            	break;

            case R.id.rl_about:
                startActivity(new Intent(KKMyActivity.this, KKXieyiDialogWebViewActivity.class));
                break;

            default:
                break;
        }

    }


    private void kk_user_center() {
        // Posts the token, app version, app type "2" and chosen currency to the user-center
        // action. Only a reply with error 0 updates the screen; any other error value or a failed
        // request leaves the views as they were, since both failure handlers do nothing.
        String url = getResources().getString(R.string.address_base_kk) + "userfr.php?act=user_center";
        RequestParams params = new RequestParams();
        params.put("app_user_token", MyApplication.getInstance().getId());
        params.put("version_number", getResources().getString(R.string.version_number));
        params.put("app_type", "2");
        params.put("currency", MyApplication.getInstance().getMoneyStyle());
        System.out.println("卡客个人中心:" + params.toString());
        RestClient.asyPost(KKMyActivity.this, url, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, JSONObject arg2) {
                System.out.println("卡客个人中心:" + arg2.toString());
                if (arg2.optInt("error") == 0) {
                    userName.setText(arg2.optString("user_name"));
                    
                    // Both rank-point fields are parsed with Integer.valueOf, so the reply must
                    // carry them as decimal integer strings. This local score shadows the score
                    // TextView field, which is why the field is reached through KKMyActivity.this
                    // below.
                    int score=Integer.valueOf(arg2.optString("rank_pointint"));
                    int next_score=Integer.valueOf(arg2.optString("next_rank_pointint"));
                    
                    tv_progress.setText(score+"/"+next_score);
                    // Loads the rank badge from the picture base address plus the relative path in
                    // user_rank_img_new, through the shared Volley request queue.
                    MyApplication.getInstance().loadBitmaps_compress(level, MyApplication.getInstance().getString(R.string.url_pic) + arg2.optString("user_rank_img_new"), ByklVolley.getInstance(MyApplication.getContext()).getRequestQueue());
                    KKMyActivity.this.score.setText(arg2.optString("pay_points"));
                    money.setText(arg2.optString("user_money"));
                    bonus.setText(arg2.optString("bonus_count") + "个");
                    next_rank_name.setText(arg2.optString("next_rank_name"));
                    // Three cases: points short of the next rank draw a red bar sized to score
                    // over next_score, points equal to it show all three bar views, and zero or
                    // fewer points hide them.
                    if (score>0&&score!=next_score) {
                    	progressred.setVisibility(View.VISIBLE);
                		progressleft.setVisibility(View.VISIBLE);
                		// Position and width scale with getTen_height in integer arithmetic. With
                		// getTen_height 10, x is 9*10 + 115*10/100 = 90 + 11 = 101; with score 30
                		// and next_score 60 the width is (145*10/10)*30/60 = 72, half the full
                		// 145. The red bar is also aligned vertically with progressleft.
                		progressred.setX(9*(MyApplication.getInstance().getTen_height())+115*(MyApplication.getInstance().getTen_height())/100);
                		progressred.setY(progressleft.getY());
                		progressred.setLayoutParams(new RelativeLayout.LayoutParams((145*MyApplication.getInstance().getTen_height()/10)*score/next_score,progressred.getHeight()));
					}else if (score>0&&score==next_score) { 
						progressred.setVisibility(View.VISIBLE);
				    	progressleft.setVisibility(View.VISIBLE);
				    	progressright.setVisibility(View.VISIBLE);
					}else { 
						progressred.setVisibility(View.INVISIBLE);
				    	progressleft.setVisibility(View.INVISIBLE);
				    	progressright.setVisibility(View.INVISIBLE);
					}
                }

            }

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {


            }
        });
    }
    /**
     * Opens the growth-fund page in the same web view screen used for orders, with the same post
     * type extra and its own title.
     */
    private void kk_jijin() {
        Intent intent = new Intent();
        intent.setClass(KKMyActivity.this, KKUrlWebViewActivity.class);
        intent.putExtra("url", getResources().getString(R.string.address_base_kk)+"userfr.php?act=growth_fund");
        intent.putExtra("type", "post");
        intent.putExtra("title", "成长基金");
        startActivity(intent);
        }
}
