/*
 * Shows a paged list of goods priced in points, and opens a detail screen for a tapped row.
 * onCreate sets the layout and status bar, then init wires the views, binds the adapter to the
 * data list, takes the first request URL from the launching intent and fetches page one. Later
 * pages come from the load-more gesture through getStoreList, which appends parsed goods to data
 * and replaces nextSearchUrl with the server's next-page link. nextSearchUrl, cuurentPage and
 * pageSum carry the paging state between calls, so each request depends on the link stored by the
 * response before it.
 */
package com.dorlalor.store.kkui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dorlalor.store.MyApplication;
import com.dorlalor.store.R;
import com.dorlalor.store.adapter.ScoreGoodsListAdapter;
import com.dorlalor.store.base.BaseFragmentActivity;
import com.dorlalor.store.model.Ware;
import com.dorlalor.store.zhongxin.RestClient;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KKScoreGoodsActivity extends BaseFragmentActivity {


    private ImageView back;
    private ImageView top;
    private RelativeLayout rl_noclick;
    private TextView title_searchresult;
    private ImageView search;
    private RelativeLayout click_layout;
    private EditText search_bg;
    private ImageView nodata;

    ScoreGoodsListAdapter adapter;
    /**
     * Responses only append to this list, so rows from earlier pages stay above later ones; new
     * rows appear only after notifyDataSetChanged.
     */
    ArrayList<Ware> data = new ArrayList<Ware>();
    private ListView list;
    /**
     * Page count from the last pager object read; compared for equality with cuurentPage to decide
     * when loading stops.
     */
    private int pageSum = 0;
    /**
     * Page number the next response is taken to be: starts at 1 and goes up by one after each
     * response that is not the last page.
     */
    private int cuurentPage = 1;
    RefreshLayout refreshLayout;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    /**
     * URL the next getStoreList call posts to; set from the intent in init, then overwritten from
     * each response's page_next.
     */
    private String nextSearchUrl = "";

    /**
     * The lint suppression covers passing Context.MODE_APPEND to getSharedPreferences, which lint
     * flags as an unexpected mode constant.
     */
    @SuppressLint("WrongConstant")
    private void init() {

        sharedPreferences = getSharedPreferences("data_file", Context.MODE_APPEND);
        editor = getSharedPreferences("data_file", Context.MODE_APPEND).edit();
        title_searchresult = (TextView) findViewById(R.id.title_searchresult);
        title_searchresult.setText("积分商城");
        nodata = (ImageView) findViewById(R.id.nodata);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        top = (ImageView) findViewById(R.id.top);
        top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                list.smoothScrollToPosition(0);
            }
        });
        list = (ListView) findViewById(R.id.list);
        // The adapter is handed data itself, and later code appends to data and calls
        // notifyDataSetChanged rather than supplying a new list.
        adapter = new ScoreGoodsListAdapter(this, R.layout.activity_select_from_allhouse_item, data);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Intent intent = new Intent(KKScoreGoodsActivity.this,KKScoreGoodInfoActivity.class);
                System.out.println("卡客goodid:"+data.get(i).getWareId());
                // Position i indexes data directly, and the row's goods_id travels to the detail
                // screen as the "goodid" extra.
                intent.putExtra("goodid",data.get(i).getWareId());
                startActivity(intent);
            }
        });
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        // Pull-to-refresh is off, so the empty onRefresh never runs; only the load-more footer
        // starts further requests.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {

                getStoreList("", "", "load");

            }
        });
        rl_noclick = (RelativeLayout) findViewById(R.id.rl_noclick);

        search_bg = (EditText) findViewById(R.id.search_bg);

        // The caller must supply the first page's URL as the "url" extra; later pages use the
        // links the server returns.
        nextSearchUrl = getIntent().getStringExtra("url");

        getStoreList("", "", "load");
    }


    /**
     * Posts the user token, currency, version string and app_type 2 to nextSearchUrl. On success
     * it appends that page's goods and advances the paging state. A fresh RequestParams is built
     * on each call, so nothing carries over between requests.
     */
    private void getStoreList(final String keywords, String sort, final String type) {
        String url = nextSearchUrl;
        RequestParams params = new RequestParams();
        params.put("app_user_token", MyApplication.getInstance().getId());
        params.put("currency", MyApplication.getInstance().getMoneyStyle());
        params.put("vesion_number", getResources().getString(R.string.version_number));
        params.put("app_type", "2");
        System.out.println("卡客搜索商品参数:" + params.toString());
        RestClient.asyPost(getApplicationContext(), url, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                System.out.println("卡客搜索商品:" + response.toString());
                // A code of "202" or a nonzero error skips parsing: data and paging state stay
                // unchanged, but the indicators below are still closed.
                if (!response.optString("code").equals("202")) {
                    if (response.optInt("error") == 0) {
                        try {


                            JSONObject content = response.getJSONObject("content");
                            JSONArray array = content.getJSONArray("goodslist");
                            if (array.length() == 0) {
                                // This is the only place the empty-result image changes
                                // visibility, so once any page returns an empty list it stays
                                // shown.
                                nodata.setVisibility(View.VISIBLE);
                            }

                            for( int i=0;i<array.length();i++ )
                            {
                                JSONObject tmpItem = (JSONObject)array.get(i);
                                Ware ware = new Ware();
                                ware.setWareId(tmpItem.optString("goods_id"));
                                // Image URLs are the url_pic string resource followed by
                                // goods_thumb; the shown price is the exchange_integral field.
                                ware.setWarePath(getResources().getString(R.string.url_pic) +tmpItem.optString("goods_thumb"));
                                ware.setWarePrice(tmpItem.optString("exchange_integral"));
                                ware.setWareName(tmpItem.optString("goods_name"));
                                data.add(ware);
                            }
                            adapter.notifyDataSetChanged();

                            System.out.println("卡客 pager==："  );

                            System.out.println("卡客 pager："+content.getJSONObject("pager").toString());
                            JSONObject pager = content.getJSONObject("pager");
                            pageSum = pager.optInt("page_count");
                            // The next link is the address_base_kk resource followed by page_next.
                            // It is stored before the last-page check, so it is updated even on
                            // the final page.
                            nextSearchUrl = getResources().getString(R.string.address_base_kk) + pager.optString("page_next");
                            // Example: with page_count 3, the first response moves cuurentPage
                            // from 1 to 2 and the second from 2 to 3. The third matches, so
                            // load-more is switched off and the footer shows no more data. With
                            // page_count 1 the first response switches it off at once; with 0 the
                            // values never match and load-more stays on.
                            if (cuurentPage == pageSum) {
                                refreshLayout.finishLoadMore();
                                refreshLayout.setEnableLoadMore(false);
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                cuurentPage++;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after the try as well, so rows appended before an exception are
                        // still displayed.
                        adapter.notifyDataSetChanged();



                    }

                }
                // Reached for every successful HTTP response, whatever its code or error value, so
                // the progress dialog and the loading footer are always released.
                hideCustomProgressDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Failure leaves data and the paging state untouched, so the next load-more posts
                // to the same URL again.
                hideCustomProgressDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.network_fail) , Toast.LENGTH_LONG).show();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // The raw-text failure variant gets the same cleanup and message as the JSON one.
                hideCustomProgressDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.network_fail) , Toast.LENGTH_LONG).show();
            }

        });
    }

    private void setStatusBarFullTransparent() {
        // On API 21 and up, content is laid out behind a status bar whose colour is made
        // transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets the view tree extend under the status bar.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // Without that flag, setStatusBarColor below has no effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19表示4.4
            // API 19 and 20 have no setStatusBarColor, so the translucent flag is used there;
            // below 19 the window is left as it is.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kk_search_goods_result);
        // The status bar is set after setContentView and before init, which starts the first
        // request at once.
        setStatusBarFullTransparent();
        init();
    }

    @Override
    protected void findViewById() {

    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }
}
