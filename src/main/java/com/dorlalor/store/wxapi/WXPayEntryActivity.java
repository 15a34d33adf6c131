/*
 * Shows a purchase screen for the item named in the launching Intent and takes payment through
 * WeChat or Alipay; it is also the WeChat SDK's callback receiver. Tapping a payment row places an
 * order on the server, and the tradeNo in the reply drives a second signed request: a WeChat
 * prepay payload or an Alipay order string. WeChat results come back through handleIntent into
 * onResp. Alipay runs payV2 on a worker thread and posts its result to mHandler on the main
 * thread. Both paths show a toast and close the screen on success, and every request reads the
 * buy_* fields set in onCreate.
 */
package com.dorlalor.store.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.dorlalor.store.MyApplication;
import com.dorlalor.store.R;
import com.dorlalor.store.activitys.PayResult;
import com.dorlalor.store.base.BaseFragmentActivity;
import com.dorlalor.store.zhongxin.RestClient;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 *微信支付
 */
public class WXPayEntryActivity extends BaseFragmentActivity implements IWXAPIEventHandler {

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    /**
     * Created in onCreate and reused by onNewIntent and yangtaowxtest, so onNewIntent relies on
     * onCreate having run first.
     */
    private IWXAPI api;

    /**
     * Tag that links the Alipay worker thread's Message to the matching case in mHandler's switch.
     */
    private static final int SDK_PAY_FLAG = 1;

    private ImageView back;
    private TextView xiangmu;
    private TextView money;
    RelativeLayout wx;
    RelativeLayout layout_zfb;
    /**
     * "1" selects a renewal and "0" a trial purchase. Any other value, including null when the
     * extra is absent, makes both payment rows do nothing.
     */
    private String buy_type="";
    private String buy_name="";
    private String buy_price="";
    /**
     * Only the renewal path sends this order id to the server.
     */
    private String buy_id="";
    @SuppressWarnings("deprecation")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);

        // The API object must exist before handleIntent, so that a launch carrying a WeChat result
        // is dispatched to onResp.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        api.handleIntent(getIntent(), this);

        // getStringExtra returns null for a missing extra, so these fields can be null; a missing
        // price then displays as "null元" through string concatenation.
        buy_type=getIntent().getStringExtra("type");
        buy_name=getIntent().getStringExtra("name");
        buy_price=getIntent().getStringExtra("price");
        buy_id=getIntent().getStringExtra("order_id");

        wx=(RelativeLayout) findViewById(R.id.layout_wx);
        wx.setOnClickListener(new View.OnClickListener() {
                                  public void onClick(View v) {
                                      // Both payment rows share this dispatch and differ only in
                                      // the pauType string that later picks the second request.
                                      if ("1".equals(buy_type)){//续费
                                          payPlaceOrder_vip(buy_price,buy_name,buy_id,"wx");
                                      } else if ("0".equals(buy_type)){//购买试用版
                                          payPlaceOrder_test(buy_price,buy_name,"wx");
                                      }
                                  }

                              });

        layout_zfb=(RelativeLayout) findViewById(R.id.layout_zfb);
        layout_zfb.setOnClickListener(new View.OnClickListener() {
                                          public void onClick(View v) {
                                           if ("1".equals(buy_type)){
                                               payPlaceOrder_vip(buy_price,buy_name,buy_id,"zfb");
                                           } else if ("0".equals(buy_type)){//购买试用版
                                               payPlaceOrder_test(buy_price,buy_name,"zfb");
                                           }
                                          }

                                      });
        xiangmu=(TextView) findViewById(R.id.xiangmu);

        money=(TextView) findViewById(R.id.money);

        xiangmu.setText(buy_name);
        // The price string is displayed as received and is not parsed or formatted.
        money.setText(buy_price+"元");

        back=(ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * When WeChat returns to an already running instance, the new Intent is stored and passed to
     * handleIntent so its payment result reaches onResp.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }


    /**
     * Requests initiated by WeChat are ignored; only responses matter here.
     */
    @Override
    public void onReq(BaseReq req) {
    }

	@Override
    public void onResp(BaseResp resp) {
        // 5: pay-by-WeChat command
        if (resp.getType() == 5) {
            // Only errCode 0 closes the screen. -2 and 1 show a failure toast and leave the screen
            // open for another attempt, and any other code shows nothing.
            if(resp.errCode == -2){
                Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_LONG).show();
            }
            if(resp.errCode == 0){
                Toast.makeText(getApplicationContext(), "支付成功", Toast.LENGTH_LONG).show();
                finish();
            }
            if(resp.errCode == 1){
                Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Left empty because the views are looked up directly in onCreate.
     */
    @Override
	protected void findViewById() {
	}

    /**
     * Places a renewal order. The TreeMap keeps keys in natural string order (amount, id, name,
     * type, userId) for createSign, and the same five values plus sign are sent as form fields.
     * The sign is computed before it is added, so it never covers itself.
     */
    private void payPlaceOrder_vip(String money, String name, String orderId, final String pauType) {
        String url = getString(R.string.address_base)+"wap/appH5/payPlaceOrder.htm";
        SortedMap<Object, Object> parameterMap = new TreeMap<Object, Object>();
        parameterMap.put("userId", MyApplication.getInstance().getId());
        parameterMap.put("amount", money);
        parameterMap.put("name", name);
        // Type "1" marks a renewal in the request, matching buy_type "1" in onCreate.
        parameterMap.put("type", "1");
        parameterMap.put("id", orderId);
        String sign = MyApplication.getInstance().createSign(parameterMap);

        RequestParams params = new RequestParams();
        params.put("userId", MyApplication.getInstance().getId());
        params.put("amount", money);
        params.put("name", name);
        params.put("type", "1");
        params.put("id", orderId);
        params.put("sign", sign);
        showCustomProgrssDialog();
        RestClient.asyPost(WXPayEntryActivity.this, url, params, new JsonHttpResponseHandler()
        {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response)
            {
                System.out.println("下单："+response.toString());
                // optString returns an empty string for a missing key, so a reply without success
                // equal to "true" is treated as a failure and its msg is shown.
                if(response.optString("success").equals("true")){
                    // pauType is "wx" or "zfb" as passed from the click handlers. Any other value
                    // starts no payment and only hides the dialog.
                    if (pauType.equals("zfb")){
                        ty_orderpay_zfb(response.optString("tradeNo"));
                    } else if (pauType.equals("wx")){
                        ty_orderpay(response.optString("tradeNo"));
                    }
                }else{
                    Toast.makeText(getApplicationContext(), response.optString("msg"), Toast.LENGTH_LONG).show();
                }
                // This runs after the second request has started and shown its own dialog.
                hideCustomProgressDialog();
            }

            // Both failure overloads are handled because the library chooses one depending on
            // whether the error body parses as JSON; each ends the same way.
            public void onFailure(int statusCode, Header[] headers, Throwable e, org.json.JSONObject errorResponse)
            {
                Toast.makeText(getApplicationContext(), "网络超时", Toast.LENGTH_LONG).show();
                hideCustomProgressDialog();
            }

            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e)
            {
                Toast.makeText(getApplicationContext(), "网络超时", Toast.LENGTH_LONG).show();
                hideCustomProgressDialog();
            }

        });
    }

    /**
     * Same flow as payPlaceOrder_vip for a trial purchase: no order id is sent, type is "0", and
     * the signed keys are amount, name, type and userId.
     */
    private void payPlaceOrder_test(String money, String name, final String pauType) {
        String url = getString(R.string.address_base)+"wap/appH5/payPlaceOrder.htm";
        SortedMap<Object, Object> parameterMap = new TreeMap<Object, Object>();
        parameterMap.put("userId", MyApplication.getInstance().getId());
        parameterMap.put("amount", money);
        parameterMap.put("name", name);
        parameterMap.put("type", "0");
        String sign = MyApplication.getInstance().createSign(parameterMap);

        RequestParams params = new RequestParams();
        params.put("userId", MyApplication.getInstance().getId());
        params.put("amount", money);
        params.put("name", name);
        params.put("type", "0");
        params.put("sign", sign);
        showCustomProgrssDialog();
        RestClient.asyPost(WXPayEntryActivity.this, url, params, new JsonHttpResponseHandler()
        {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response)
            {
                System.out.println("下单："+response.toString());
                if(response.optString("success").equals("true")){
                    if (pauType.equals("zfb")){
                        ty_orderpay_zfb(response.optString("tradeNo"));
                    } else if (pauType.equals("wx")){
                        ty_orderpay(response.optString("tradeNo"));
                    }
                }else{
                    Toast.makeText(getApplicationContext(), response.optString("msg"), Toast.LENGTH_LONG).show();
                }
                hideCustomProgressDialog();
            }

            public void onFailure(int statusCode, Header[] headers, Throwable e, org.json.JSONObject errorResponse)
            {
                Toast.makeText(getApplicationContext(), "网络超时", Toast.LENGTH_LONG).show();
                hideCustomProgressDialog();
            }

            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e)
            {
                Toast.makeText(getApplicationContext(), "网络超时", Toast.LENGTH_LONG).show();
                hideCustomProgressDialog();
            }

        });
    }
    //官方微信
    private void ty_orderpay(String order_id){
        // Requests a WeChat prepay payload for the tradeNo. Amount and name come from the
        // buy_price and buy_name fields, not from the order step, so they always match what the
        // screen shows.
        System.out.println("order_id:"+order_id);
        showCustomProgrssDialog();
        String url = getString(R.string.address_base)+"wap/appH5/appPayForWX.htm";
        SortedMap<Object,Object> parameterMap = new TreeMap<Object,Object>();
        parameterMap.put("tradeNo", order_id);
        parameterMap.put("amount", buy_price);
        parameterMap.put("name", buy_name);
        String sign = MyApplication.getInstance().createSign(parameterMap);
        RequestParams params=new RequestParams();
        params.put("tradeNo", order_id);
        params.put("amount", buy_price);
        params.put("name", buy_name);
        params.put("sign", sign);
        showCustomProgrssDialog();
        RestClient.asyPost(WXPayEntryActivity.this,url,params, new JsonHttpResponseHandler(){

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response)
            {
                System.out.println("请求预付单："+response.toString());
                // The whole reply goes to yangtaowxtest without a success check; the WeChat SDK
                // then receives whatever fields are present.
                yangtaowxtest(response);

                hideCustomProgressDialog();

            }

            public void onFailure(int statusCode, Header[] headers, Throwable e, org.json.JSONObject errorResponse)
            {
                Toast.makeText(getApplicationContext(), "网络超时", Toast.LENGTH_LONG).show();
                hideCustomProgressDialog();
            }

            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e)
            {
                Toast.makeText(getApplicationContext(), "网络超时", Toast.LENGTH_LONG).show();
                hideCustomProgressDialog();
            }

        });
    }

    /**
     * Requests a signed Alipay order string for the tradeNo. Subject and body both carry buy_name,
     * and the signed keys are ordered amount, body, subject, tradeNo.
     */
    private void ty_orderpay_zfb(String order_id){
        System.out.println("order_id:"+order_id);
        showCustomProgrssDialog();
        String url = getString(R.string.address_base)+"wap/appH5/createPayForZFB.htm";
        SortedMap<Object,Object> parameterMap = new TreeMap<Object,Object>();
        parameterMap.put("tradeNo", order_id);
        parameterMap.put("amount", buy_price);
        parameterMap.put("subject", buy_name);
        parameterMap.put("body", buy_name);
        String sign = MyApplication.getInstance().createSign(parameterMap);
        RequestParams params=new RequestParams();
        params.put("tradeNo", order_id);
        params.put("amount", buy_price);
        params.put("subject", buy_name);
        params.put("body", buy_name);
        params.put("sign", sign);
        showCustomProgrssDialog();
        RestClient.asyPost(WXPayEntryActivity.this,url,params, new JsonHttpResponseHandler(){

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response)
            {
                System.out.println("请求预付单支付宝："+response.toString());
                // A reply without orderString passes an empty string to payV2.
                yangtaozfbtest(response.optString("orderString"));
                hideCustomProgressDialog();

            }

            public void onFailure(int statusCode, Header[] headers, Throwable e, org.json.JSONObject errorResponse)
            {
                Toast.makeText(getApplicationContext(), "网络超时", Toast.LENGTH_LONG).show();
                hideCustomProgressDialog();
            }

            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e)
            {
                Toast.makeText(getApplicationContext(), "网络超时", Toast.LENGTH_LONG).show();
                hideCustomProgressDialog();
            }

        });
    }
    //支付宝
    private void yangtaozfbtest(final String trade_msg) {
        // payV2 blocks until the user leaves the Alipay flow, so its result map is handed back by
        // message instead of being returned.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(WXPayEntryActivity.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(trade_msg, true);
                Log.i("msp", result.toString());

                // The toast and finish in handleMessage must run on the UI thread, so the worker
                // only packages the result.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created during field initialisation on the main thread, so the no-argument Handler binds to
     * the main looper and handleMessage runs there.
     */
    private Handler mHandler = new Handler(){
        @SuppressWarnings("unused")
        public void handleMessage(android.os.Message msg) {
            System.out.println("支付宝回调:"+"===");
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // Only resultStatus decides the outcome; the value from getResult is not used.
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    System.out.println("支付宝回调:"+resultStatus);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(WXPayEntryActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        // Any status other than "9000", including an empty or null one, counts as
                        // failure and leaves the screen open.
                        Toast.makeText(WXPayEntryActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }
        };
    };

    //微信
    private void yangtaowxtest(JSONObject result) {

        // Copies the server's lowercase keys onto PayReq fields, and a missing key becomes an
        // empty string. sendReq hands control to WeChat, and the outcome arrives later through
        // onResp.
        PayReq req = new PayReq();
        req.appId			= result.optString("appid");
        req.partnerId		= result.optString("partnerid");
        req.prepayId		= result.optString("prepayid");
        req.nonceStr		= result.optString("noncestr");
        req.timeStamp		= result.optString("timestamp");
        req.packageValue	= result.optString("package");
        req.sign			= result.optString("sign");

        api.sendReq(req);
    }
}
