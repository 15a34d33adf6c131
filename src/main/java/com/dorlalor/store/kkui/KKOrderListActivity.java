/*
 * Shows the user's orders as a list loaded page by page from the server's order-list action, with
 * pull-to-refresh and load-more. The data list backs the adapter directly, so getStoreList only
 * clears or adds to it and then notifies the adapter. Paging state lives in nextSearchUrl,
 * cuurentPage and pageSum: a full reload resets them to the first page, and each successful reply
 * stores the server's next-page path and decides whether load-more stays enabled. sureOrder and
 * cancelOrder post one order action and, on success, reload from the first page so the list shows
 * the new state.
 */
package com.dorlalor.store.kkui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dorlalor.store.MyApplication;
import com.dorlalor.store.R;
import com.dorlalor.store.adapter.KKOrderListAdapter;
import com.dorlalor.store.base.BaseFragmentActivity;
import com.dorlalor.store.model.Order;
import com.dorlalor.store.zhongxin.RestClient;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KKOrderListActivity extends BaseFragmentActivity {
	KKOrderListAdapter adapter;
	private ImageView back;
	private ListView list;
    private ImageView nodata;

	RefreshLayout refreshLayout;
    /**
     * Shared with the adapter and indexed by row position; every change here is followed by
     * notifyDataSetChanged so the list matches it.
     */
    ArrayList<Order> data = new ArrayList<Order>();
    /**
     * Page count from the latest reply's pager, compared with cuurentPage to decide when load-more
     * is switched off.
     */
    private int pageSum = 0;
    /**
     * Set to 1 on each full reload and raised by one after each reply that is not the last page.
     */
    private int cuurentPage = 1;
    private ImageView top;
    /**
     * Address of the next page to request: the first-page order-list action after a reload, then
     * the base address plus page_next after every successful reply.
     */
    private String nextSearchUrl="";

	// 设置状态栏透明
	private void setStatusBarFullTransparent() {
		// On 5.0 and up the layout flags let content draw behind the status bar and its colour is
		// set transparent; on 4.4 only the translucent flag is available. Below 4.4 the window is
		// left unchanged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 21表示5.0
			// 表示21版本的代码。。。
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// Build.VERSION_CODES.KITKAT表示4.4版本
			// 表示19版本的代码。。。
			// 设置透明状态栏
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Uses the activity_kk_search_goods_result layout; init expects it to hold the list,
		// refreshLayout, nodata, back and top ids.
		setContentView(R.layout.activity_kk_search_goods_result);
		setStatusBarFullTransparent();
        init();
        
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
      
   
	}



	@Override
	public void onDestroy() {
		super.onDestroy();
	}

/**
 * Left empty; the views are looked up in init instead.
 */
@Override
protected void findViewById() {
	
}

	/**
	 * Wires the back and scroll-to-top buttons, creates the adapter over data, and maps refresh to
	 * a full reload and load-more to an appending fetch. The first-page load comes last because
	 * getStoreList uses both the adapter and the refresh layout.
	 */
	private void init() {

        nodata = (ImageView) findViewById(R.id.nodata);

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        top = (ImageView) findViewById(R.id.top);
        top.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                System.out.println("卡客scoll=============");
                list.smoothScrollToPosition(0);
            }
        });
        list = (ListView) findViewById(R.id.list);
        adapter = new KKOrderListAdapter(KKOrderListActivity.this, R.layout.activity_kk_order_list_item, data);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // arg2 is the tapped row's position, used as an index into data since the adapter
                // shows that list with no header rows; the order's order_sn goes into the detail
                // page's query string.
                Intent intent = new Intent(KKOrderListActivity.this, KKUrlWebViewActivity.class);
                intent.putExtra("url", getResources().getString(R.string.address_base_kk) + "userfr.php?act=order_detail&order_sn="+ data.get(arg2).getOrderCode());
                intent.putExtra("type", "post");
                startActivity(intent);
            }
        });
      refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);//启用刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                    @Override
                    public void onRefresh(RefreshLayout refreshlayout) {
                        getStoreList("", "", "load");

                    }
                });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(RefreshLayout refreshlayout) {
                        getStoreList("", "", "noload");
                    }
                });
        nextSearchUrl = getResources().getString(R.string.address_base_kk)+"userfr.php?act=order_list";
        getStoreList("", "", "load");
	}

    private void getStoreList(String keyword, String addressId, String load) {
        // A full reload clears the rows and notifies the adapter at once, re-enables load-more
        // that the last page may have turned off, and hides the empty image before the request
        // goes out; any other value appends the page at nextSearchUrl.
        if(load.equals("load"))
        {
            data.clear();
            adapter.notifyDataSetChanged();
            refreshLayout.setEnableLoadMore(true);
            nextSearchUrl = getResources().getString(R.string.address_base_kk)+"userfr.php?act=order_list";
            cuurentPage = 1;
            nodata.setVisibility(View.GONE);
        }
        String url = nextSearchUrl;
        RequestParams params = new RequestParams();
        params.put("app_user_token", MyApplication.getInstance().getId());// 用户令牌
        params.put("currency", "USD");// 用户当前选择货币
        params.put("vesion_number", getResources().getString(R.string.version_number));// 版本号
        params.put("app_type", "2");
        RestClient.asyPost( getApplicationContext(), url, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, JSONObject arg2) {
                System.out.println("卡客订单列表:" + arg2.toString());

                // A code of "202" adds nothing, and only error 0 is parsed. In every success case
                // the progress dialog is hidden and both refresh animations are finished below, so
                // the layout does not stay in its loading state.
                if (arg2.optString("code").equals("202")) {
                } else if (arg2.optInt("error") == 0) {
                    try {
                        JSONObject content = arg2.getJSONObject("content");
                        JSONArray array = content.getJSONArray("orderlist");
                        // The empty image appears whenever a returned page has no orders, on a
                        // reload or a load-more alike.
                        if(array.length()==0){
                            nodata.setVisibility(View.VISIBLE);
                        }
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject json = (JSONObject) array.get(i);
                            Order order = new Order();
                            order.setOrderId(json.optString("order_id"));
                            order.setOrderCode(json.optString("order_sn"));
                            order.setStatus(json.optString("order_status"));
                            order.setRefundAmount(json.optString("order_amount"));
                            order.setDeliveryTime(json.optString("order_time"));
                            order.setType(json.optString("pay_name"));
                            data.add(order);
                        }
                        adapter.notifyDataSetChanged();
                        System.out.println("卡客 pager==：");
                        System.out.println("卡客 pager：" + content.getJSONObject("pager").toString());
                        JSONObject pager = content.getJSONObject("pager");
                        // Paging example: with page_count 3, the first reply finds cuurentPage 1 <
                        // 3 and raises it to 2, the second raises it to 3, and the third finds 3
                        // >= 3 and disables load-more, so no fourth request is made. page_next is
                        // a path appended to the base address.
                        pageSum=pager.optInt("page_count");
                        nextSearchUrl = getResources().getString(R.string.address_base_kk)+  pager.optString("page_next");
                        if (cuurentPage >=pageSum ) {
                            refreshLayout.setEnableLoadMore(false);//禁用上拉操作
                        }else{
                            cuurentPage++;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    adapter.notifyDataSetChanged();
                }
                hideCustomProgressDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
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

    /**
     * Posts the confirm-received action for one order, with order_sn in the query string and the
     * same token, currency, version and app-type fields as the list request. On error 0 the list
     * is rebuilt from page one; otherwise the server's message is shown, and both network failures
     * show the failure toast.
     */
    public void sureOrder(String order_sn) {

        String url = getResources().getString(R.string.address_base_kk) + "userfr.php?act=affirm_received&order_sn="+ order_sn;
        RequestParams params = new RequestParams();
        params.put("app_user_token", MyApplication.getInstance().getId());// 用户令牌
        params.put("currency", "USD");// 用户当前选择货币
        params.put("vesion_number", getResources().getString(R.string.version_number));// 版本号
        params.put("app_type", "2");
        RestClient.asyPost( getApplicationContext(), url, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, JSONObject arg2) {
                System.out.println("卡客确认订单:" + arg2.toString());
                if(arg2.optInt("error")==0) {
                    getStoreList("", "", "load");
                } else {
                    Toast.makeText(KKOrderListActivity.this, arg2.optString("message"), Toast.LENGTH_LONG).show();
                }
                hideCustomProgressDialog();
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, Throwable arg2, JSONObject arg3) {
                hideCustomProgressDialog();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                hideCustomProgressDialog();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Same flow as sureOrder but with the cancel_order action: success reloads the list from the
     * first page, and a server error shows its message.
     */
    public void cancelOrder(String order_sn)
    {
        String url = getResources().getString(R.string.address_base_kk) + "userfr.php?act=cancel_order&order_sn="+ order_sn;
        RequestParams params = new RequestParams();
        params.put("app_user_token", MyApplication.getInstance().getId());// 用户令牌
        params.put("currency", "USD");// 用户当前选择货币
        params.put("vesion_number", getResources().getString(R.string.version_number));// 版本号
        params.put("app_type", "2");
        RestClient.asyPost( getApplicationContext(), url, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, JSONObject arg2) {
                System.out.println("卡客取消订单:" + arg2.toString());
                if(arg2.optInt("error")==0) {
                    getStoreList("", "", "load");
                } else {
                    Toast.makeText(KKOrderListActivity.this, arg2.optString("message"), Toast.LENGTH_LONG).show();
                }
                hideCustomProgressDialog();
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, Throwable arg2, JSONObject arg3) {
                hideCustomProgressDialog();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                hideCustomProgressDialog();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
            }
        });
    }
}
