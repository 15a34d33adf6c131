/*
 * Shows a top-up screen where the user picks a payment method, enters an amount and an optional
 * note, then opens the payment page. On creation, init binds the views and calls getInverst, which
 * posts to the account_deposit action and inflates one row per returned payment method into
 * layout_invert. Each row is also kept in arrayList_check, with its String tag marking selection
 * and its check image's tag holding the pay_id. Pressing submit runs getInverstUrl, which reads
 * the selected pay_id from those rows and posts it with the amount and note to the act_account
 * action. On error 0 it starts KKInverstWebViewActivity with the returned content, so submitting
 * only gets past validation after the method list has loaded and a row has been tapped.
 */
package com.dorlalor.store.kkui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorlalor.store.MyApplication;
import com.dorlalor.store.R;
import com.dorlalor.store.adapter.InverstAdapter;
import com.dorlalor.store.base.BaseFragmentActivity;
import com.dorlalor.store.model.Ware;
import com.dorlalor.store.zhongxin.RestClient;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KKInverstActivity extends BaseFragmentActivity {

    private ImageView back;
    private ListView list;
    ArrayList<Ware> data = new ArrayList<Ware>();
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    InverstAdapter adapter;
    private ImageView nodata;
    private String nextSearchUrl = "";
    private EditText et_money;
    private EditText et_bz;
    private TextView sumbit;
    private TextView desc;
    private LinearLayout layout_invert;
    /**
     * Rows in the order the server listed them. A row's tag is "1" when selected and "0"
     * otherwise, and the click handler in getInverst keeps at most one row at "1".
     */
    private ArrayList<View> arrayList_check = new ArrayList<>();

    /**
     * On API 21 and above this lays content out under a transparent status bar. On 19 and 20 it
     * falls back to the translucent-status flag, and below 19 it leaves the window unchanged.
     */
    private void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kk_inverst);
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

    /**
     * Left empty because init looks up every view itself.
     */
    @Override
    protected void findViewById() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The lint suppression covers passing MODE_APPEND to getSharedPreferences. Views and listeners
     * are bound before getInverst runs, because its callback writes into desc and layout_invert.
     */
    @SuppressLint("WrongConstant")
    private void init() {
        sharedPreferences = getSharedPreferences("data_file",
                Context.MODE_APPEND);
        editor = getSharedPreferences(
                "data_file", Context.MODE_APPEND).edit();
        layout_invert = (LinearLayout) findViewById(R.id.layout_invert);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_money = (EditText) findViewById(R.id.et_money);
        desc = (TextView) findViewById(R.id.desc);
        et_bz = (EditText) findViewById(R.id.et_bz);
        sumbit = (TextView) findViewById(R.id.submit);
        sumbit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getInverstUrl();
            }
        });
        getInverst();
    }

    /**
     * Validates the form, then asks the server for a payment page address. Each failed check shows
     * a toast and returns before any request or progress dialog starts.
     */
    private void getInverstUrl() {

        String check = "";
        // If more than one row were tagged "1", the last one would win. The click handler normally
        // leaves exactly one, or none before the first tap.
        for (int i = 0; i < arrayList_check.size(); i++) {
            if (arrayList_check.get(i).getTag().equals("1")) {
                check = ((ImageView) arrayList_check.get(i).findViewById(R.id.check)).getTag().toString();
                System.out.println("卡客充值checkid:"+check);
            }
        }
        // An empty check means no row has been tapped yet, or the method list never loaded.
        if (check.equals("")) {
            Toast.makeText(this, "请选择支付方式", Toast.LENGTH_LONG).show();
            return;
        }
        // An amount made only of spaces counts as blank. A valid amount is sent as typed, without
        // trimming, so " 50 " goes out as " 50 ".
        if (et_money.getText().toString() == null || et_money.getText().toString().trim().equals("")) {
            Toast.makeText(this, "请输入金额", Toast.LENGTH_LONG).show();
            return;
        }
        String bz = "";
        // A note made only of spaces is sent as an empty user_note.
        if (et_bz.getText().toString() != null && !et_bz.getText().toString().trim().equals("")) {
            bz = et_bz.getText().toString();
        }
        RequestParams params = new RequestParams();
        params.put("app_user_token", MyApplication.getId());
        params.put("currency", MyApplication.getMoneyStyle());
        params.put("vesion_number", getResources().getString(R.string.version_number));
        params.put("app_type", "2");
        params.put("amount", et_money.getText().toString());
        params.put("user_note", bz);
        params.put("payment_id", check);
        showCustomProgrssDialog();
        // The action is carried in the query string, while the fields above travel as the POST
        // parameters.
        String url = getResources().getString(R.string.address_base_kk) + "account.php?act=act_account";
        System.out.println("卡客获取支付地址:" + params.toString());
        RestClient.asyPost(getApplicationContext(), url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                System.out.println("卡客获取支付地址接口:" + response.toString());
                // Only error 0 opens the payment page. Any other code simply closes the dialog
                // without a message.
                if (response.optInt("error") == 0) {
                    Intent intent = new Intent(KKInverstActivity.this, KKInverstWebViewActivity.class);
                    // The web view activity prefixes content with address_base_kk, so content is
                    // used as a path relative to that base.
                    intent.putExtra("url", response.optString("content"));
                    startActivity(intent);
                }
                hideCustomProgressDialog();
            }

            // Both failure overloads do the same thing, covering a JSON body and a plain-text
            // body, so the dialog closes either way.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject jsonObject) {
                // 网络不给力
                hideCustomProgressDialog();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // 网络不给力
                hideCustomProgressDialog();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Loads the payment methods and the description text, and builds one selectable row for each
     * method. It is called only from init, so rows are added once per screen.
     */
    private void getInverst() {
        RequestParams params = new RequestParams();
        params.put("app_user_token", MyApplication.getId());
        params.put("currency", MyApplication.getMoneyStyle());
        params.put("vesion_number", getResources().getString(R.string.version_number));
        params.put("app_type", "2");
        showCustomProgrssDialog();
        String url = getResources().getString(R.string.address_base_kk) + "account.php?act=account_deposit";
        System.out.println("卡客获取支付方式:" + params.toString());
        RestClient.asyPost(getApplicationContext(), url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                System.out.println("卡客获取支付方式接口:" + response.toString());
                try {
                    // getJSONObject and getJSONArray throw if content or payment is missing. The
                    // catch then leaves the list empty and shows the server's message, and desc
                    // stays unset when content is missing.
                    JSONObject content = response.getJSONObject("content");
                    JSONArray array_payment = content.getJSONArray("payment");
                    desc.setText(content.optString("desc"));
                    // Rows are added in array order, and an empty payment array leaves the list
                    // blank with no message.
                    for (int i = 0; i < array_payment.length(); i++) {
                        JSONObject object = array_payment.getJSONObject(i);
                        // Because the parent is null, the row root's layout attributes are not
                        // applied, and addView later gives it LinearLayout's default params.
                        View view = LayoutInflater.from(KKInverstActivity.this).inflate(R.layout.activity_kk_inverst_item, null);
                        TextView title = (TextView) view.findViewById(R.id.title);
                        TextView sxf = (TextView) view.findViewById(R.id.sxf);
                        TextView description = (TextView) view.findViewById(R.id.description);
                        title.setText(object.optString("pay_name"));
                        // Only an exact match with the literal shown gets the fee-included red
                        // tag. Any other value, including a missing field, gets the no-fee blue
                        // tag.
                        if (object.optString("have_pay_fee").equals("是")) {
                            sxf.setText("含手续费");
                            sxf.setBackgroundResource(R.drawable.text_red_tag_bg);
                        } else {
                            sxf.setText("无手续费");
                            sxf.setBackgroundResource(R.drawable.text_blue_tag_bg);
                        }
                        description.setText(object.optString("pay_desc"));
                        ((ImageView) view.findViewById(R.id.check)).setTag(object.optString("pay_id"));
                        // Every row starts unselected, which getInverstUrl relies on.
                        view.setTag("0");
                        arrayList_check.add(view);
                        // Tapping a row first resets every row to unchecked and "0", so the tag
                        // test below is always true for the tapped row. For example, with rows A
                        // and B and A already selected, tapping A leaves A selected rather than
                        // clearing it.
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                for (int i = 0; i < arrayList_check.size(); i++) {
                                    ((ImageView) arrayList_check.get(i).findViewById(R.id.check)).setImageResource(R.drawable.unchecked);
                                    arrayList_check.get(i).setTag("0");
                                }
                                ImageView check = (ImageView) v.findViewById(R.id.check);
                                if (v.getTag().equals("0")) {
                                    check.setImageResource(R.drawable.checked);
                                    v.setTag("1");
                                }
                            }
                        });
                        layout_invert.addView(view);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The toast shows the server's message field, which is empty if the response
                    // has none.
                    Toast.makeText(getApplicationContext(), response.optString("message"), Toast.LENGTH_LONG).show();
                }
                // The dialog is closed on both the parsed path and the exception path.
                hideCustomProgressDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject jsonObject) {
                // 网络不给力
                hideCustomProgressDialog();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // 网络不给力
                hideCustomProgressDialog();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
            }
        });
    }

}
