/*
 * Lists the currency names from the kk_money_types array and ticks the one equal to the current
 * MyApplication money style by giving it status "1". Tapping a row stores that name as the money
 * style and closes the screen. When KKHomeActivity has no live instance (null or finishing), the
 * home screen is started first.
 */
package com.dorlalor.store.kkui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.dorlalor.store.MyApplication;
import com.dorlalor.store.R;
import com.dorlalor.store.activitys.KKHomeActivity;
import com.dorlalor.store.adapter.SelectMoneyTypeListAdapter;
import com.dorlalor.store.base.BaseFragmentActivity;
import com.dorlalor.store.model.Ware;

import java.util.ArrayList;

/**
 * 选择货币类型
 */
public class KKSelectMoneyTypeActivity extends BaseFragmentActivity {

	private ImageView back;
	private ListView list;
	SelectMoneyTypeListAdapter adapter;
	/**
	 * Filled in init before the adapter is created; row i of the list is data.get(i).
	 */
	ArrayList<Ware> data = new ArrayList<Ware>();

	// 沉浸状态栏
	private void setStatusBarFullTransparent() {
		// On Lollipop and later the status bar is drawn transparent over a layout that extends
		// behind it. KitKat only gets the translucent flag, and older versions are left unchanged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			// setStatusBarColor has no effect while FLAG_TRANSLUCENT_STATUS is set or
			// FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is missing, so the first flag is cleared and the
			// second is added.
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_kk_select_money_type);
		setStatusBarFullTransparent();
		init();
	}

	@Override
	protected void findViewById() {

	}

	private void init() {
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 货币列表，当前货币打勾
		for (String type : getResources().getStringArray(R.array.kk_money_types)) {
			Ware w = new Ware();
			w.setWareName(type);
			// Exact string match: if the stored money style is not in the array, no row is ticked.
			w.setWareStatus(type.equals(MyApplication.getMoneyStyle()) ? "1" : "0");
			data.add(w);
		}
		list = (ListView) findViewById(R.id.list);
		adapter = new SelectMoneyTypeListAdapter(this, R.layout.activity_select_money_type_item, data);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// The chosen name is saved before any screen is started or this one finishes.
				MyApplication.getInstance().setMoneyStyle(data.get(i).getWareName());
				// 从登录进入时主页尚未打开
				if (KKHomeActivity.instance == null || KKHomeActivity.instance.isFinishing()) {
					Intent intent = new Intent(KKSelectMoneyTypeActivity.this, KKHomeActivity.class);
					startActivity(intent);
				}
				finish();
			}
		});
	}
}
