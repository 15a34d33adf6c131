/*
 * Shows a web page in a full-screen custom web view with a back button, a load progress bar and a
 * transparent status bar. The page comes from the "url" intent extra and is loaded in onCreate
 * only when isWebUrl accepts it. Otherwise onResume loads the help page from string resources each
 * time the screen resumes. clickType can start another copy of this screen with a new url extra.
 */
package com.dorlalor.store.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlalor.store.R;
import com.dorlalor.store.base.BaseFragmentActivity;

public class KKXieyiDialogWebViewActivity extends BaseFragmentActivity{
	private ImageView back;
	private WokaoWebView webView;
	private ProgressBar progressBar;
	private String url;
	private ImageView help;
	private TextView helpsum;
	private LinearLayout layout_network;
	
	
	/**
	 * Works like the home screen's version but without the translucent navigation flag. API 21 and
	 * up get a transparent status bar drawn over the content; API 19 and 20 get the translucent
	 * status flag.
	 */
	private void setStatusBarFullTransparent() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 21表示5.0
			// Transparent status bar
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 19表示4.4
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			}
		}

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dcwebview_dialog);
		setStatusBarFullTransparent();//设置沉浸式状态栏
		layout_network=(LinearLayout)findViewById(R.id.layout_network);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.rl_layout);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		
		//提示
    	help= (ImageView) findViewById(R.id.help);
    	// The help icon is drawn at half opacity, and its click handler does nothing.
    	help.setAlpha(0.5f);
    	help.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
     		
			}
		});
    	helpsum= (TextView) findViewById(R.id.helpsum);
		inith5();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
	super.onResume();
		// Runs after onCreate, which has already assigned webView in inith5. A missing or non-web
		// url extra makes the help page load on every resume, not only the first.
		if (!isWebUrl(getIntent().getStringExtra("url"))) {
			webView.loadUrl(getResources().getString(R.string.url_help));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
	
	private void inith5() {
		
		webView = (WokaoWebView) findViewById(R.id.webview);
		webView.enablecrossdomain();
		webView.enablecrossdomain41();
		
		WebSettings ws=webView.getSettings();
		ws.setJavaScriptCanOpenWindowsAutomatically(true);
		ws.setUseWideViewPort(true);                                    //将图片调整到适合webview的大小
		ws.setLoadWithOverviewMode(true);                            // 缩放至屏幕的大小
		ws.setLoadWithOverviewMode(true);
		ws.setJavaScriptEnabled(true);
		ws.setSupportZoom(false);                                         
		ws.setTextSize(WebSettings.TextSize.NORMAL);
		
		webView.setWebChromeClient(new WebChromeClient());
		// This second client replaces the one set just above. It drives progressBar with the 0 to
		// 100 progress value.
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
				super.onProgressChanged(view, newProgress);
			}
		});
		webView.getSettings().getUserAgentString();
		// actionbar
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KKXieyiDialogWebViewActivity.this.finish();
			}
		});
		String target = getIntent().getStringExtra("url");
		// Only http and https targets are loaded here; anything else is left to onResume.
		if (isWebUrl(target)) {
			webView.loadUrl(target);
		}
		System.out.println("shopapp urlweb:" + getIntent().getStringExtra("url"));



	}

	private static boolean isWebUrl(String target) {
		if (target == null) {
			return false;
		}
		String scheme = Uri.parse(target).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}
	/**
	 * Types "0" and "1" both reopen this activity with param as the url, and "0" also adds a type
	 * extra of "post". Types "2" and "3", and any other value, start nothing.
	 */
	private void clickType(String type,String param,String title){
		Intent intent = new Intent();
		if(type.equals("0")){
			intent.setClass(this, KKXieyiDialogWebViewActivity.class);
		    intent.putExtra("url", param);
		    intent.putExtra("type", "post");
		    intent.putExtra("title", "站内咨询");
		    startActivity(intent);
		}else if(type.equals("1")){
			intent.setClass(this, KKXieyiDialogWebViewActivity.class);
		    intent.putExtra("url", param);
			intent.putExtra("title", "站内咨询");
			startActivity(intent);
		}else if(type.equals("2")){
		
		}else if(type.equals("3")){
			
		}
	}

	@Override
	protected void findViewById() {
		
	}
}
