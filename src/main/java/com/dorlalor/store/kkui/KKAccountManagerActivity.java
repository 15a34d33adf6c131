/*
 * Account management screen: each row opens its own screen (currency selection, login password
 * change, payment password change), and the logout row asks for confirmation first. onCreate must
 * call setContentView before init, because init looks up every row in that layout and attaches a
 * listener to it. Confirming logout resets the session values kept in the application singleton.
 * It then finishes the home screen through its static instance and starts the login entry screen
 * in a fresh task.
 */
package com.dorlalor.store.kkui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlalor.store.MyApplication;
import com.dorlalor.store.R;
import com.dorlalor.store.activitys.KKHomeActivity;
import com.dorlalor.store.adapter.SelectMoneyTypeListAdapter;
import com.dorlalor.store.base.BaseFragmentActivity;
import com.dorlalor.store.model.Ware;
import com.dorlalor.store.wxapi.LoginEntryActivity;

import java.util.ArrayList;

// 账户管理
public class KKAccountManagerActivity extends BaseFragmentActivity {

    private RelativeLayout rl_hbqh;
    // 修改登录密码
    private RelativeLayout rl_ggdlmm;
    private ImageView back;
    // 修改支付密码
    private RelativeLayout rl_ggzfmm;
    SelectMoneyTypeListAdapter adapter;
    ArrayList<Ware> data = new ArrayList<Ware>();
    private String nextSearchUrl = "";//下次刷新时的请求地址
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    private ListView list;
    private ImageView nodata;
    private TextView type;
    private TextView ok;
    private TextView loginout;
    /**
     * Kept as a field so the confirm and cancel listeners, created after the dialog, can dismiss
     * the same dialog.
     */
    private AlertDialog confirmDeleteDialog_out = null;

    // 沉浸状态栏
    private void setStatusBarFullTransparent() {
        // On Lollipop and above the bar is made fully transparent and the layout extends under it.
        // On KitKat only the translucent flag is available, and older versions keep the default
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // 设置状态栏透明
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 设置系统UI元素可见性
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // 添加Flag把状态栏设为可绘制模式
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Takes effect only because the draw-bar-backgrounds flag was added and the
            // translucent flag cleared above.
            window.setStatusBarColor(Color.TRANSPARENT);  //设置状态栏颜色
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_kk_account_manager);//设置当前的layout布局
        setStatusBarFullTransparent();
        // Must follow setContentView; before it, findViewById returns null and the first
        // setOnClickListener in init would throw.
        init();
    }

    @Override
    protected void findViewById() {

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

    @SuppressLint("WrongConstant")
    private void init() {
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 选择货币类型
        rl_hbqh = (RelativeLayout) findViewById(R.id.rl_hbqh);
        rl_hbqh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(KKAccountManagerActivity.this, KKSelectMoneyTypeActivity.class);
                startActivity(intent);
            }
        });

        //添加修改登录密码
        rl_ggdlmm = (RelativeLayout) findViewById(R.id.rl_ggdlmm);
        rl_ggdlmm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(KKAccountManagerActivity.this, KKResetPwdActivity.class);
                startActivity(intent);
            }
        });

        // 修改支付密码
        rl_ggzfmm = (RelativeLayout) findViewById(R.id.rl_ggzfmm);
        rl_ggzfmm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(KKAccountManagerActivity.this, KKUpdatePayPwdActivity.class);
                startActivity(intent);
            }
        });

        loginout = (TextView) findViewById(R.id.loginout);
        loginout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outLogin();
            }
        });


    }

    /**
     * 退出登陆账号
     */
    private void outLogin() {
        // The dialog is shown before its window content is replaced, because AlertDialog installs
        // its own content when first shown and would overwrite an earlier replacement.
        confirmDeleteDialog_out = new AlertDialog.Builder(this).create();
        confirmDeleteDialog_out.show();
        confirmDeleteDialog_out.getWindow().setContentView(
                R.layout.activity_confirm_delete_dialog);
        // Outside taps and the back key are both blocked, so the dialog closes only through its
        // two buttons.
        confirmDeleteDialog_out.setCanceledOnTouchOutside(false);
        confirmDeleteDialog_out.setCancelable(false);
        TextView title = (TextView) confirmDeleteDialog_out.getWindow().findViewById(R.id.title);
        title.setText("确定要退出登录？");
        TextView confirm = (TextView) confirmDeleteDialog_out.getWindow().findViewById(R.id.tv_confirm_delete);
        confirm.setText("确定");
        TextView cancel = (TextView) confirmDeleteDialog_out.getWindow().findViewById(R.id.tv_cancel_delete);
        cancel.setText("取消");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the shared session state; Id holds the server token that the WeChat
                // binding screen stores after a successful login.
                MyApplication.getInstance().setJumpStore("0");
                MyApplication.getInstance().setId("");
                MyApplication.getInstance().setIsModifed("0");
                MyApplication.getInstance().setAccount("");//设置用户账号
                // The home screen is closed through its static reference so it is not left running
                // behind the login screen.
                KKHomeActivity.instance.finish();
                Intent intent = new Intent(KKAccountManagerActivity.this, LoginEntryActivity.class);
                // CLEAR_TASK together with NEW_TASK removes every activity in the current task,
                // this one included, so pressing back on the login screen cannot return to the
                // account pages.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                confirmDeleteDialog_out.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog and leaves all session values unchanged.
                confirmDeleteDialog_out.dismiss();
            }
        });
    }
}
