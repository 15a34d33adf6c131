/*
 * Pages through a kk category's goods. init takes the first page's URL from the "url" extra and
 * requests it at once. Each pull-up posts the same token, currency, version and app type fields to
 * nextUrl. A successful reply does three things: it sets the title from cat_name, appends the
 * page's goods to data, which the adapter shows, and replaces nextUrl with the kk base address
 * plus pager.page_next. cuurentPage counts the pages received and turns load-more off once it
 * reaches page_count. Pull-down refresh is off, so the list only grows and is never reloaded from
 * the start.
 */
package com.dorlalor.store.kkui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.dorlalor.store.MyApplication;
import com.dorlalor.store.R;
import com.dorlalor.store.adapter.ClassificationListAdapter;
import com.dorlalor.store.base.BaseFragmentActivity;
import com.dorlalor.store.model.Ware;
import com.dorlalor.store.zhongxin.RestClient;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the goods of the category at the "url" extra (category.php?id=N), one page per request;
 * pull-up follows pager.page_next until page_count. A row opens the goods.
 */
public class KKClassificationActivity extends BaseFragmentActivity {

    private ImageView back;
    private ImageView top;
    private TextView title_searchresult;
    private ImageView nodata;
    private ListView list;
    RefreshLayout refreshLayout;
    ClassificationListAdapter adapter;
    /**
     * This list is shared with the adapter. Rows added here show after notifyDataSetChanged, and
     * row clicks index it by position.
     */
    ArrayList<Ware> data = new ArrayList<Ware>();
    /**
     * This is the page number of the reply being handled when compared with page_count. It is
     * raised after each page that is not the last.
     */
    private int cuurentPage = 1;
    /**
     * This is the absolute URL of the next request: first the extra, then the one built from each
     * reply's pager.
     */
    private String nextUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kk_search_goods_result);
        init();
    }

    @Override
    protected void findViewById() {

    }

    private void init() {
        title_searchresult = (TextView) findViewById(R.id.title_searchresult);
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
        adapter = new ClassificationListAdapter(this, R.layout.activity_good_inhouse_item, data);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(KKClassificationActivity.this, KKGoodInfoActivity.class);
                // No header view is added to the list, so position i indexes data directly.
                intent.putExtra("goodid", data.get(i).getWareId());
                startActivity(intent);
            }
        });
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        // Pull-down is off. Only pull-up loads, each time fetching the page at nextUrl.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                getGoodsList();
            }
        });
        nextUrl = getIntent().getStringExtra("url");
        // The first page is fetched at once instead of waiting for a pull-up.
        getGoodsList();
    }

    private void getGoodsList() {
        RequestParams params = new RequestParams();
        params.put("app_user_token", MyApplication.getInstance().getId());
        params.put("currency", MyApplication.getInstance().getMoneyStyle());
        params.put("vesion_number", getResources().getString(R.string.version_number));
        params.put("app_type", "2");
        RestClient.asyPost(getApplicationContext(), nextUrl, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                System.out.println("卡客分类商品:" + response.toString());
                // An error value other than 0 leaves the rows and nextUrl as they were, so the
                // next pull-up asks for the same page again.
                if (response.optInt("error") == 0) {
                    try {
                        JSONObject content = response.getJSONObject("content");
                        title_searchresult.setText(content.optString("cat_name"));
                        JSONArray array = content.getJSONArray("goodslist");
                        // The empty picture shows only when the very first page has no goods. A
                        // later empty page leaves the rows already shown.
                        if (array.length() == 0 && data.size() == 0) {
                            nodata.setVisibility(View.VISIBLE);
                        }
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject tmpItem = array.getJSONObject(i);
                            Ware ware = new Ware();
                            ware.setWareId(tmpItem.optString("goods_id"));
                            // goods_img is a path appended to the url_pic address.
                            ware.setWarePath(getResources().getString(R.string.url_pic) + tmpItem.optString("goods_img"));
                            ware.setWarePrice(tmpItem.optString("shop_price"));
                            ware.setWareName(tmpItem.optString("goods_name"));
                            data.add(ware);
                        }
                        adapter.notifyDataSetChanged();
                        JSONObject pager = content.getJSONObject("pager");
                        // page_next is relative to the kk base address, which is why the base is
                        // prefixed before the next request.
                        nextUrl = getResources().getString(R.string.address_base_kk) + pager.optString("page_next");
                        // For example, with page_count 3, the replies for pages 1 and 2 raise
                        // cuurentPage to 2 and then 3. The third reply finds 3 >= 3 and turns
                        // load-more off. A missing page_count reads as 0, which ends loading after
                        // the first page.
                        if (cuurentPage >= pager.optInt("page_count")) {
                            refreshLayout.setEnableLoadMore(false);
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            cuurentPage++;
                        }
                    } catch (JSONException e) {
                        // If content or goodslist is missing, nothing is appended. If only pager
                        // is missing, the page's goods are already shown but nextUrl stays
                        // unchanged.
                        e.printStackTrace();
                    }
                }
                // This stops the load-more spinner after every successful reply, whatever its
                // error value.
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // After a network failure the spinner stops and nextUrl is unchanged, so another
                // pull-up retries the same page.
                refreshLayout.finishLoadMore();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                refreshLayout.finishLoadMore();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
            }
        });
    }
}
