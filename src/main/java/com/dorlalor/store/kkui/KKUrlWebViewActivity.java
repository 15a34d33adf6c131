/*
 * onCreate sets the title from pageTitle and then calls inith5, which configures the WebView and
 * loads pageUrl, posting when isPost returns true. pageUrl, pageTitle and isPost are protected
 * hooks. By default they read the url, title and type extras, and KKPayWebViewActivity overrides
 * all three. A progress bar tracks each page load: it is shown when a page starts and hidden when
 * it finishes.
 */
package com.dorlalor.store.kkui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorlalor.store.MyApplication;
import com.dorlalor.store.R;
import com.dorlalor.store.activitys.WokaoWebView;
import com.dorlalor.store.base.BaseFragmentActivity;

/**
 * Web page screen for the "url" extra (an absolute address), titled with the "title" extra. With
 * "type" = "post" the page is posted the user's token, currency, version and app type, as
 * KKInverstWebViewActivity does; otherwise it is loaded plainly. The cart and pay pages reuse it.
 */
public class KKUrlWebViewActivity extends BaseFragmentActivity {

    /**
     * Protected so that subclasses can reach the WebView.
     */
    protected WokaoWebView webView;
    private ProgressBar progressBar;
    private ImageView back;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kk_url_webview);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        title = (TextView) findViewById(R.id.title);
        // pageTitle is called during onCreate, so an override must not depend on state set up
        // later.
        title.setText(pageTitle());
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        inith5();
    }

    @Override
    protected void findViewById() {

    }

    protected String pageUrl() {
        return getIntent().getStringExtra("url");
    }

    protected String pageTitle() {
        return getIntent().getStringExtra("title");
    }

    protected boolean isPost() {
        // "post" is the receiver of equals, so a missing type extra gives false rather than an
        // exception; any other value loads the page by GET.
        return "post".equals(getIntent().getStringExtra("type"));
    }

    private void inith5() {
        webView = (WokaoWebView) findViewById(R.id.webview);
        WebSettings webseting = webView.getSettings();
        // Local file access is off. JavaScript is on and may open windows without a tap.
        webseting.setAllowFileAccess(false);
        webseting.setJavaScriptCanOpenWindowsAutomatically(true);
        // A wide viewport together with overview mode scales the page so that its full width fits
        // the screen.
        webseting.setUseWideViewPort(true);
        webseting.setLoadWithOverviewMode(true);
        webseting.setJavaScriptEnabled(true);
        webseting.setSupportZoom(false);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs from 0 to 100 and is passed straight to the bar.
                progressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The bar is hidden when each page finishes and shown again when the next one
                // starts, including links followed inside the page.
                progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }
        });
        if (isPost()) {
            // The four form fields are joined with & into one form body, and getBytes turns that
            // string into the POST body.
            webView.postUrl(pageUrl(), ("app_user_token=" + MyApplication.getId() + "&currency=" + MyApplication.getMoneyStyle() + "&vesion_number=" + getResources().getString(R.string.version_number) + "&app_type=2").getBytes());
        } else {
            // A plain GET that sends none of the user fields.
            webView.loadUrl(pageUrl());
        }
    }

}
