/*
 * Signs a user in with a phone number and password against the server's /userinfo/login endpoint.
 * On success it stores the returned user and store fields in the application singleton and then
 * opens the home screen. The phone number field is prefilled from the "phoneNo" entry of the
 * "data_file" preferences. Registration is started for a result with request code 101. A
 * successful result fills in the returned credentials and signs in at once through the same
 * ty_login path the login button uses.
 */
package com.dorlalor.store.activitys;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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
import com.dorlalor.store.zhongxin.RestClient;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseFragmentActivity {


    private ImageView backBtn;
    private EditText userName;
    private EditText passWord;
    private TextView loginBtn;
    private ImageView passwordtype;//密码可见与不可见的切换
    /**
     * Opened on the private "data_file" preferences; onCreate reads the saved phone number from
     * it.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * Tracks whether the password is currently shown as plain text; the eye icon toggles it.
     */
    private Boolean isPassWordShow = false;

    private View.OnClickListener clickEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Shared by the login and register buttons, which are told apart by view id.
            if (v.getId() == R.id.login_btn) {
                ty_login();
            } else if (v.getId() == R.id.register) {
                startActivityForResult(new Intent(LoginActivity.this, RegisterActivity.class), 101);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_new);
        sharedPreferences = getSharedPreferences("data_file", MODE_PRIVATE);
        // Assigns the views, so it must run before userName is prefilled on the next line.
        this.init();
        userName.setText(sharedPreferences.getString("phoneNo", ""));

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * 初始化控件
     */
    private void init() {
        backBtn = (ImageView) findViewById(R.id.iv_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.this.finish();
            }
        });
        userName = (EditText) findViewById(R.id.userName);
        passWord = (EditText) findViewById(R.id.passWord);
        loginBtn = (TextView) findViewById(R.id.login_btn);
        loginBtn.setOnClickListener(clickEvent);
        findViewById(R.id.register).setOnClickListener(clickEvent);
        passwordtype = (ImageView) findViewById(R.id.passwordtype);
        passwordtype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // HideReturnsTransformationMethod shows the characters as typed, and
                // PasswordTransformationMethod masks them again. The icon changes to match the
                // state.
                if (!isPassWordShow) {
                    passWord.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isPassWordShow = true;
                    passwordtype.setImageResource(R.drawable.icon_eye_h);
                } else {
                    passWord.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isPassWordShow = false;
                    passwordtype.setImageResource(R.drawable.icon_eye_n);
                }
            }
        });
        editor = getSharedPreferences("data_file", MODE_PRIVATE).edit();


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The automatic sign-in runs only for a RESULT_OK reply to request 101 whose "success"
        // extra equals "success". All other results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            String str = data.getExtras().getString("success");
            if (requestCode == 101 && str.equals("success")) {
                userName.setText(data.getExtras().getString("userName"));
                passWord.setText(data.getExtras().getString("passWord"));
                ty_login();
            }
        }
    }

    /**
     * 登录
     */
    private void ty_login() {
        System.out.println("shopapp 一级分类 login");
        String phoneNo = userName.getText().toString();
        String password = passWord.getText().toString();
        // Empty fields stop the request with a toast. The name is checked first, so an entirely
        // empty form reports only the missing user name.
        if ((phoneNo.equals("") || phoneNo == null)) {
            Toast.makeText(this, "请输入用户名", Toast.LENGTH_LONG).show();
            return;
        } else if ((password.equals("") || password == null)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_LONG).show();
            return;

        }
        RequestParams p = new RequestParams();
        // The phone number is sent under the userId key.
        p.put("userId", phoneNo);
        p.put("password", password);

        // Posts asynchronously to the address_base string resource followed by /userinfo/login.
        // The handler below runs later, when the server answers.
        RestClient.asyPost(this, this.getResources()
                        .getString(R.string.address_base) + "/userinfo/login", p,
                new JsonHttpResponseHandler() {

                    // Both failure callbacks only defer to the library defaults, so the screen
                    // stays as it is and no message is shown.
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString,
                                throwable);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        // 只输出返回码，不输出含会话标识的数据
                        System.out.println("shopapp 一级分类:" + response.optString("code"));
                        // Any other code, or a missing one (optString then gives an empty string),
                        // leaves the user on this screen with no message.
                        if (response.optString("code")
                                .equals("0")) {//为0表示登陆成功返回需要的数据
                            JSONObject obj;
                            try {
                                // user_id is stored as the session id, along with store_no and
                                // store_name. Missing fields become empty strings through
                                // optString. A missing data object throws JSONException, which is
                                // only printed, so no navigation happens.
                                obj = response.getJSONObject("data");
                                MyApplication.getInstance().setTuuuu_session_id(obj.optString("user_id"));
                                MyApplication.getInstance().setTuuyuu_cvs_no(obj.optString("store_no"));
                                MyApplication.getInstance().setTuuyuu_cvs_name(obj.optString("store_name"));
                                Intent intent = new Intent(LoginActivity.this, KKHomeActivity.class);
                                startActivity(intent);
                                // Finishing removes the login screen so it isn't left in the back
                                // stack under the home screen.
                                LoginActivity.this.finish();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }


    @Override
    protected void findViewById() {

    }

}
