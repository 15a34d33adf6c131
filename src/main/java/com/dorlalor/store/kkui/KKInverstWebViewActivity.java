/*
 * Opens the payment page whose relative address arrives in the "url" extra, prefixed with
 * address_base_kk, inside a WokaoWebView. inith5 configures the WebView with JavaScript on and
 * file access off. A chrome client feeds load progress to progressBar, and a view client shows the
 * bar when a page starts and hides it when the page finishes. The back image closes the screen.
 */
package com.dorlalor.store.kkui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dorlalor.store.MyApplication;
import com.dorlalor.store.R;
import com.dorlalor.store.activitys.WokaoWebView;
import com.dorlalor.store.base.BaseFragmentActivity;

public class KKInverstWebViewActivity extends BaseFragmentActivity {

    private WokaoWebView webView;
    private ProgressBar progressBar;
    private ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dcwebview);
        // progressBar is looked up before inith5 because the clients registered there update it
        // from the first page load onward.
        setStatusBarFullTransparent();
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        inith5();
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
    protected void findViewById() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * This produces the same window result as the status bar helper in KKInverstActivity, and here
     * it runs in onCreate right after setContentView.
     */
    private void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor (Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19表示4.4
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Configures the WebView, attaches the progress and navigation callbacks, wires the back
     * button, and then starts loading. The clients are set before loadUrl so the first page's
     * progress and start/finish events reach progressBar.
     */
    private void inith5() {
        webView = (WokaoWebView) findViewById(R.id.webview);
        WebSettings webseting = webView.getSettings();
        // File access is turned off, along with file-URL cross access on API 16 and above.
        webseting.setAllowFileAccess(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webseting.setAllowFileAccessFromFileURLs(false);
            webseting.setAllowUniversalAccessFromFileURLs(false);
        }
        webseting.setJavaScriptCanOpenWindowsAutomatically(true);
        webseting.setUseWideViewPort(true);// 适应分辨率
        webseting.setLoadWithOverviewMode(true);
        webseting.setLoadWithOverviewMode(true);// 根据Webview大小来调整网页显示缩放大小
        webseting.setJavaScriptEnabled(true);
        webseting.setSupportZoom(false);
        webseting.setTextSize(WebSettings.TextSize.NORMAL);
        webView.setWebChromeClient(new WebChromeClient());
        // This second chrome client replaces the plain one set just above, so only this one
        // receives progress callbacks.
        webView.setWebChromeClient(new WebChromeClient() {

            @Override

            // 设置网页加载的进度条

            public void onProgressChanged(WebView view, int newProgress) {

                // newProgress runs from 0 to 100 and maps straight onto the bar.
                progressBar.setProgress(newProgress);

                super.onProgressChanged(view, newProgress);

            }

        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {

                progressBar.setVisibility(View.GONE);
                // Hide the progress bar
                super.onPageFinished(view, url);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                // Each new navigation, including redirects inside the payment page, shows the bar
                // again.
                progressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                // This delegates to the default, which lets the WebView load every link itself
                // instead of handing it to another app.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        System.out.println("卡客充值web:" + getResources().getString(R.string.address_base_kk) + getIntent().getStringExtra("url"));

        webView.loadUrl(getResources().getString(R.string.address_base_kk) + getIntent().getStringExtra("url"));
        // The same address is then requested as a POST, with a form-encoded body carrying the user
        // token, currency, version number and app_type 2, matching the fields KKInverstActivity
        // sends in its requests.
        webView.postUrl(getResources().getString(R.string.address_base_kk) + getIntent().getStringExtra("url"), ("app_user_token=" + MyApplication.getId() + "&currency=" + MyApplication.getMoneyStyle() + "&vesion_number=" + getResources().getString(R.string.version_number) + "&app_type=2").getBytes());
    }

}
