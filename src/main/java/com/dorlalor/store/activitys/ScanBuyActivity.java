/*
 * Turns a typed product code into a cart line. The OK button trims the field and posts it as
 * productNo. A reply with code "0" becomes a CartWareItem, which goes into the shared cart through
 * MyApplication.addCartCount; then the cart screen opens and this screen finishes. Any other code
 * shows the reply's msg and keeps the screen open for another try.
 */
package com.dorlalor.store.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorlalor.store.MyApplication;
import com.dorlalor.store.R;
import com.dorlalor.store.base.BaseFragmentActivity;
import com.dorlalor.store.request.CartWareItem;
import com.dorlalor.store.zhongxin.RestClient;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Scan to buy. The camera is a device that is not here, so the product code is typed into a field
 * standing in for the scanner. The product is looked up with /product/detail, goes into the cart
 * as the other adding screens put it there, and the cart opens with from = "scanbuy".
 */
public class ScanBuyActivity extends BaseFragmentActivity {
    private EditText scan_code;

    /**
     * This is empty because the views are looked up in onCreate instead.
     */
    @Override
    protected void findViewById() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanbuy);
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        scan_code = (EditText) findViewById(R.id.scan_code);
        ((TextView) findViewById(R.id.scan_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming drops spaces around the typed code. An empty field is still posted.
                scanned(scan_code.getText().toString().trim());
            }
        });
    }

    // 扫到商品码后加入购物车
    private void scanned(final String productNo) {
        RequestParams params = new RequestParams();
        params.put("productNo", productNo);
        RestClient.asyPost(this, getResources().getString(R.string.address_base) + "/product/detail", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (!response.optString("code").equals("0")) {
                    Toast.makeText(getApplicationContext(), response.optString("msg"), Toast.LENGTH_SHORT).show();
                    return;
                }
                JSONObject jo = response.optJSONObject("data");
                // An empty or absent divideUnit counts as 1, so each scan adds at least one step.
                // For example, divideUnit "6" adds 6 to an existing line, or starts a new line at
                // 6.
                String divideUnit = jo.optString("divideUnit").equals("") ? "1" : jo.optString("divideUnit");
                CartWareItem item = new CartWareItem();
                // Setting both wareID and wareID_second to the code makes this the goods' own
                // line, the one findCartLine matches, and not a second-goods line.
                item.setWareID(productNo);
                item.setWareID_second(productNo);
                item.setWareName(jo.optString("productName"));
                item.setMobileSellPrice(jo.optString("frcPrice"));
                // warePrice is given the step size divideUnit, while frcPrice goes in
                // mobileSellPrice.
                item.setWarePrice(divideUnit);
                item.setCapacity_description(jo.optString("wareUrl"));
                item.setWareCount(divideUnit);
                item.setWareID_fa("");
                // When the goods is already in the cart, item is not added; the existing line
                // grows by divideUnit instead.
                MyApplication.getInstance().addCartCount(item, productNo, divideUnit);

                Intent intent = new Intent(ScanBuyActivity.this, CartNewActivity.class);
                intent.putExtra("from", "scanbuy");
                startActivity(intent);
                // Finishing here removes the scan screen from the back stack, so going back from
                // the cart skips it.
                finish();
            }
        });
    }
}
