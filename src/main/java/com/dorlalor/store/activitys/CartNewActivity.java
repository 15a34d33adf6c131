/*
 * Shows the shopping cart held in the application-wide ware list from MyApplication and lets the
 * user change quantities, delete items or go to checkout. onResume sends a user with an empty
 * session id to LoginActivity; otherwise it calls freshCart. freshCart wraps the global list in a
 * single CartStoreItem, and showCartLayout inflates one row per ware with minus and add handlers.
 * Those handlers edit the global list through operateNumber or deleteOneCommodity, then rebuild or
 * refresh the count badge and total price. An empty cart closes the screen, and the "from" intent
 * extra decides which other screen is told to refresh and how checkout is flagged.
 */
package com.dorlalor.store.activitys;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlalor.store.MyApplication;
import com.dorlalor.store.R;
import com.dorlalor.store.base.BaseFragmentActivity;
import com.dorlalor.store.common.ByklVolley;
import com.dorlalor.store.request.CartStoreItem;
import com.dorlalor.store.request.CartWareItem;
import com.dorlalor.store.utils.NumberUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Cart screen whose rows, badge and total are all recomputed from MyApplication's cart ware list,
 * so that list is the single source of quantities.
 */
public class CartNewActivity extends BaseFragmentActivity implements View.OnClickListener {
	private RelativeLayout layout_newcart, layout_title;
	private ScrollView allscroll = null;
	private TextView deletebtn, reload;
	private LinearLayout layout_nonetwork, cart_promo_list, alllayout;
	private AlertDialog confirmDeleteDialog = null;// 确认删除对话框
	private SelectImageView selectAll;// 全选按钮
	private TextView priceAll;// 总金额
	private TextView gosettlement, number_textview_classification,tv_commodityprice;// 去结算

	private int cartCount = 0, index = 0;
	/**
	 * Rebuilt by freshCart with exactly one CartStoreItem, so showCartLayout can look at index 0
	 * alone.
	 */
	private ArrayList<CartStoreItem> cartStoreList = new ArrayList<CartStoreItem>();
	// 存在所有的view对象,便于全选功能使用
	private ArrayList<View> selectviewlist = new ArrayList<View>();
	// 控制全选框的状态
	private ArrayList<SelectImageView> selectimglist = new ArrayList<SelectImageView>();
	/**
	 * Target of textWatcher: the watcher reads its input events and writes corrected text back
	 * into this field.
	 */
	private EditText editText;
	// 存放购物车内宝贝库存数量
	ArrayList<Map<String, String>> cartstocklist = new ArrayList<Map<String, String>>();
	// 设置购买最小数量
	private int MIN_BUY_COUNT = 1;
	// 设置购买最大数量
	private int MAX_BUY_COUNT = 9999;

	// 限制输入的购买数量:最多4位,并限定在最小、最大购买数量之间
	TextWatcher textWatcher = new TextWatcher() {
		// Text as it was before the current edit, captured in beforeTextChanged and restored when
		// the new text is too long.
		private String tempString;

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Example: typing a fifth digit after "1234" gives length 5, so "1234" is put back;
			// setText fires the watcher again, and the restored text passes every check.
			if (s.length() > 4) {
				CharSequence previous = tempString;
				editText.setText(previous);
				editText.setSelection(previous.length());
				return;
			}
			// Example: "0" is below MIN_BUY_COUNT 1 and becomes "1"; s is reassigned so the
			// maximum check below sees the corrected value. Integer.valueOf throws
			// NumberFormatException on text that is not an integer.
			if (!"".equals(s.toString()) && Integer.valueOf(s.toString()) < MIN_BUY_COUNT) {
				s = String.valueOf(MIN_BUY_COUNT);
				editText.setText(s);
				editText.setSelection(s.length());
			}
			// Because input is capped at four digits, this branch can only trigger if
			// MAX_BUY_COUNT is lowered below 9999.
			if (!"".equals(s.toString()) && Integer.valueOf(s.toString()) > MAX_BUY_COUNT) {
				CharSequence maxCount = String.valueOf(MAX_BUY_COUNT);
				editText.setText(maxCount);
				editText.setSelection(maxCount.length());
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// Snapshot taken before every change so onTextChanged can roll back an over-long
			// entry.
			tempString = s.toString();
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newcart);
		layout_newcart = (RelativeLayout) findViewById(R.id.layout_newcart);
		layout_newcart.setOnClickListener(this);
		layout_title = (RelativeLayout) findViewById(R.id.layout_title);
		layout_title.setOnClickListener(this);
		allscroll = (ScrollView) findViewById(R.id.scroll_view);
		alllayout = (LinearLayout) findViewById(R.id.alllayout);
		deletebtn = (TextView) findViewById(R.id.deleteall);
		cart_promo_list = (LinearLayout) findViewById(R.id.cart_promo_list);
		tv_commodityprice = (TextView) findViewById(R.id.commodity_price);

		reload = (TextView) findViewById(R.id.reloadbtn);
		layout_nonetwork = (LinearLayout) findViewById(R.id.layout_nonetwork);
		selectAll = (SelectImageView) findViewById(R.id.selectall);
		gosettlement = (TextView) findViewById(R.id.gosettlement);// 去结算按钮
		number_textview_classification = (TextView) findViewById(R.id.number_textview_classification);
		// layout_title and selectAll are registered here but have no case in onClick, so clicks on
		// them reach the default branch and do nothing.
		selectAll.setOnClickListener(this);
		deletebtn.setOnClickListener(this);
		reload.setOnClickListener(this);
		gosettlement.setOnClickListener(this);
	}

	/**
	 * Views are bound directly in onCreate, so this base-class hook has no body.
	 */
	@Override
	protected void findViewById() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list and delete button stay hidden until freshCart makes them visible again, so
		// stale rows do not show while the cart reloads.
		allscroll.setVisibility(View.GONE);
		deletebtn.setVisibility(View.GONE);
		// An empty session id means no login: the screen opens LoginActivity and finishes, so Back
		// does not return to a cart the user cannot use.
		if (MyApplication.getInstance().getTuuuu_session_id().equals("")) {
			// 如果未登陆,先登陆
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			startActivity(intent);
			finish();
		} else {
			// 重新获取购物车数据
			freshCart(true, true, true);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/*
	 * 刷新购物车信息
	 */
	private void freshCart(boolean isfirst, boolean isshow, boolean iscount) {
		// Clears the per-run counters and the store list before wrapping the current global ware
		// list as the one store entry.
		layout_nonetwork.setVisibility(View.GONE);
		cartCount = 0;
		index = 0;
		cartStoreList.clear();
		// 使用本地数据显示购物车
			CartStoreItem item = new CartStoreItem();
			ArrayList<CartWareItem> l = new ArrayList<CartWareItem>();
			item.setCartwarelist(MyApplication.getInstance().getCartWareList());
			cartStoreList.add(item);
			// 显示控件
			deletebtn.setVisibility(View.VISIBLE);
			allscroll.setVisibility(View.VISIBLE);
			// 构造购物车列表；
			showCartLayout(true);
			// 初始化，刷新已选商品数量、总价控件
			freshSettle();
			// 刷新购物车图标
			freshCartCount();
	}

	/**
	 * 刷新购物车数量
	 */
	private void freshCartCount() {
		// Sums quantity and price times quantity over the global list. Example: counts "2" and "1"
		// at prices "3.5" and "10" give count 3 and price 17.0, which is passed to
		// NumberUtils.format with 2.
		int count = 0;
		float price = 0.0f;
		for (int i = 0; i < MyApplication.getInstance().getCartWareList().size(); i++) {
			count = count + Integer.valueOf(MyApplication.getInstance().getCartWareList().get(i).getWareCount());
			price = price + Float.valueOf(MyApplication.getInstance().getCartWareList().get(i).getMobileSellPrice())
					* Float.valueOf(MyApplication.getInstance().getCartWareList().get(i).getWareCount());
		}
		// The badge shows the total quantity and is hidden when it is 0.
		number_textview_classification.setText(count + "");		if (count == 0) {
			number_textview_classification.setVisibility(View.GONE);
		} else {
			number_textview_classification.setVisibility(View.VISIBLE);
		}
		// A total of 0 shows the empty-cart text instead of a price; this also happens if every
		// item in the list has price 0.
		if(price == 0){
			tv_commodityprice.setText("购物车空空如也");
		}else{
			tv_commodityprice.setText("\u00A5" + NumberUtils.format(price, 2));
		}
	}

	/**
	 * Tells the screen named by the "from" extra to redraw: "classification" and "search" call
	 * freshView on that activity's static instance, and other values do nothing. The extra must be
	 * present, because equals is called on it.
	 */
	private void freshWareCount(String sWareID, String fWareId) {
		if (!getIntent().getStringExtra("from").equals("eightcategory")) {
			if (getIntent().getStringExtra("from").equals("classification")) {
				ClassificationActivity.instance.freshView();
			} else if (getIntent().getStringExtra("from").equals("wareinfo")) {
			} else if (getIntent().getStringExtra("from").equals("search")) {
				SearchActivity.instance.freshView();
			} else if (getIntent().getStringExtra("from").equals("favware")) {

			} else if (getIntent().getStringExtra("from").equals("index")) {
			} else if (getIntent().getStringExtra("from").equals("scanbuy")) {
			}
		}
	}

	/*
	 * 重新构建购物车列表
	 */
	@SuppressLint("InflateParams")
	private void showCartLayout(Boolean isinit) {
		System.out.println("tuuyuu cart show:" + cartStoreList.size());
		// Only the first store entry is checked, which works because freshCart builds exactly one.
		// An empty ware list closes the screen with no transition animation.
		if (cartStoreList.get(0).getCartwarelist().size() == 0) {
			finish();
			overridePendingTransition(0, 0);
			return;
		}
		allscroll.setVisibility(View.VISIBLE);
		deletebtn.setVisibility(View.VISIBLE);
		// Clears the old rows and both tracking lists so that repeated rebuilds never add
		// duplicates, and resets the select-all control to "0".
		alllayout.removeAllViews();
		selectimglist.clear();
		selectviewlist.clear();
		selectAll.setStatus("0");
		selectAll.setImageResource(R.drawable.cart_selectallrect_no);
		// Counts the rows built so far; each row view gets this as its id, starting from 1.
		int k = 0;
		for (int i = 0; i < cartStoreList.size(); i++) {
			LayoutInflater layoutinflater = LayoutInflater.from(this);
			View storetitleview = layoutinflater.inflate(R.layout.activity_cart_storetitle_item, null);
			System.out.println("tuuyuu cart show:" + cartStoreList.size());
			for (int j = 0; j < cartStoreList.get(i).getCartwarelist().size(); j++) {
				View view = layoutinflater.inflate(R.layout.activity_newcart_ware_item, null);
				SelectImageView img_select = (SelectImageView) view.findViewById(R.id.image_select);
				// 将商品的的id放入,是否被选定状态放入
				img_select.setSid(cartStoreList.get(i).getCartwarelist().get(j).getWareID());
				img_select.setWid(cartStoreList.get(i).getCartwarelist().get(j).getWareID());
				img_select.setStatus(cartStoreList.get(i).getCartwarelist().get(j).getIs_select());
				img_select.setTotalprice(cartStoreList.get(i).getCartwarelist().get(j).getTotalcash());
				img_select.setWareName(cartStoreList.get(i).getCartwarelist().get(j).getWareName());
				img_select.setCount(cartStoreList.get(i).getCartwarelist().get(j).getWareCount());
				img_select.setPrice(cartStoreList.get(i).getCartwarelist().get(j).getMobileSellPrice());
				img_select.setProduct_url(cartStoreList.get(i).getCartwarelist().get(j).getCapacity_description());
				img_select.setStock_qty(cartStoreList.get(i).getCartwarelist().get(j).getStock_qty());
				TextView ware_id = (TextView) view.findViewById(R.id.ware_id);
				ware_id.setText(cartStoreList.get(i).getCartwarelist().get(j).getWareID());
				// 全选状态下,存储现有的view对象,以便点换对应对象状态
				selectimglist.add(img_select);
				selectviewlist.add(view);
				k++;
				RelativeLayout layout_cart_item = (RelativeLayout) view.findViewById(R.id.layout_cart_item);
				final TextView number = (TextView) view.findViewById(R.id.number);
				number.setText(cartStoreList.get(i).getCartwarelist().get(j).getWareCount());
				// 存储CartWareItem对象
				number.setTag(R.string.cart_id_tag, cartStoreList.get(i).getCartwarelist().get(j));
				final ImageView minus = (ImageView) view.findViewById(R.id.cart_discount_btn);
				final ImageView add = (ImageView) view.findViewById(R.id.cart_addcount_btn);
				final TextView tv_goodname = (TextView) view.findViewById(R.id.goodsname);
				// A non-empty WareID_fa marks the entry as a second-item offer, and "(第二件)" is
				// appended to its name.
				if (!cartStoreList.get(i).getCartwarelist().get(j).getWareID_fa().equals("")) {
					tv_goodname.setText(cartStoreList.get(i).getCartwarelist().get(j).getWareName() + "(第二件)");
				} else {
					tv_goodname.setText(cartStoreList.get(i).getCartwarelist().get(j).getWareName());
				}
				// 购物车库存
				for (int m = 0; m < cartstocklist.size(); m++) {
					if (cartstocklist.get(m).get("id").equals(cartStoreList.get(i).getCartwarelist().get(j).getWareID())) {
						if (Integer.valueOf(cartstocklist.get(m).get("stock")) < Integer.valueOf(cartStoreList.get(i).getCartwarelist().get(j).getWareCount())) {
							layout_cart_item.setBackgroundColor(Color.rgb(220, 220, 220));
							System.out.println("tuuyuu库存不够");
						} else {							layout_cart_item.setBackgroundColor(Color.WHITE);
							System.out.println("tuuyuu库存够");
						}
					}
				}
				TextView tv_goodsize = (TextView) view.findViewById(R.id.goodssize);
				tv_goodsize.setText(cartStoreList.get(i).getCartwarelist().get(j).getPromotion_name());
				TextView tv_goodvalue = (TextView) view.findViewById(R.id.goodsvalue);
				// Row value is unit price × quantity, parsed as doubles. Example: "3.5" × "2" is
				// 7.0, passed to NumberUtils.format.
				tv_goodvalue.setText("\u00A5" + NumberUtils.format(Double.valueOf(cartStoreList.get(i).getCartwarelist().get(j)
						.getMobileSellPrice()) * Double.valueOf(cartStoreList.get(i).getCartwarelist().get(j).getWareCount())));
				TextView tv_goodvaluesum = (TextView) view.findViewById(R.id.goodsvaluesum);
				tv_goodvaluesum.setText(cartStoreList.get(i).getCartwarelist().get(j).getTotalcash());
				// 图像部分
				final ImageView imageView = (ImageView) view.findViewById(R.id.cartitemimg);
				// The capacity description value is passed to getgdjImage as the image source,
				// using the shared Volley request queue.
				MyApplication.getInstance().getgdjImage(ByklVolley.getInstance(getApplicationContext()).getRequestQueue(),
						cartStoreList.get(i).getCartwarelist().get(j).getCapacity_description(), imageView);
				// 已下架
				ImageView sold_out = (ImageView) view.findViewById(R.id.sold_out);
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
				tv_goodname.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
				view.setId(k);
				// The tag holds the user cart ID; the quantity view carries the full item under
				// cart_id_tag.
				view.setTag(cartStoreList.get(i).getCartwarelist().get(j).getUserCartID());
				minus.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// At or below MIN_BUY_COUNT, minus removes the entry that matches
						// WareID_second and rebuilds the list instead of lowering the count.
						if (Integer.valueOf(number.getText().toString()) <= MIN_BUY_COUNT) {
							CartWareItem cartItem = (CartWareItem) number.getTag(R.string.cart_id_tag);
							deleteOneCommodity(cartItem.getWareID_second(), cartItem.getWareID_fa());
							showCartLayout(true);
						} else {
							if (Integer.valueOf(number.getText().toString()) - 1 >= MIN_BUY_COUNT) {
								CartWareItem cartItem = (CartWareItem) number.getTag(R.string.cart_id_tag);
								// First lowers the stored count of every matching entry by one;
								// operateNumber below then overwrites it with result. Example:
								// shown "3" and warePrice "1" give 2 from the loop and result 2.
								for (int i = 0; i < MyApplication.getInstance().getCartWareList().size(); i++) {
									if (MyApplication.getInstance().getCartWareList().get(i).getWareID_second().equals(cartItem.getWareID_second())) {
										MyApplication.getInstance().getCartWareList().get(i)
												.setWareCount((Integer.valueOf(MyApplication.getInstance().getCartWareList().get(i).getWareCount()) - 1) + "");
									}
								}
								int result = Integer.valueOf(number.getText().toString()) - Integer.valueOf(cartItem.getWarePrice());
								String countstr = result + "";
								// A result of "0" deletes the entry and rebuilds; operateNumber
								// and the second rebuild below still run after that.
								if (countstr.equals("0")) {
									// 当商品数量为0开始删除
									CartWareItem cartWareItem = (CartWareItem) number.getTag(R.string.cart_id_tag);
									deleteOneCommodity(cartWareItem.getWareID_second(), cartItem.getWareID_fa());
									showCartLayout(true);
								}
								operateNumber(cartItem, countstr, number, tv_goodvalue, img_select, "0", cartItem.getIs_select());
								showCartLayout(true);
							}
						}
						// 刷新购物车商品总数
						freshCartCount();
					}
				});
				add.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Add does nothing at MAX_BUY_COUNT. Otherwise it checks stock against the
						// stored count and adds warePrice to the shown count.
						if (Integer.valueOf(number.getText() + "") >= MAX_BUY_COUNT) {
							return;
						} else {
							if (Integer.valueOf(number.getText().toString()) + 1 <= MAX_BUY_COUNT) {
								CartWareItem cartItem = (CartWareItem) number.getTag(R.string.cart_id_tag);
								// 购买数量不能超过上限数量
								for (int m = 0; m < cartstocklist.size(); m++) {
									if (cartstocklist.get(m).get("id").equals(cartItem.getWareID())) {
										// When the recorded stock is lower than the current stored
										// count, a "库存不够" (out of stock) toast is shown and the
										// quantity stays the same.
										if (Integer.valueOf(cartstocklist.get(m).get("stock")) < Integer.valueOf(cartItem.getWareCount())) {
											Toast.makeText(CartNewActivity.this, "库存不够", Toast.LENGTH_LONG).show();
											return;
										}
									}
								}
								int result = Integer.valueOf(number.getText().toString()) + Integer.valueOf(cartItem.getWarePrice());
								String countstr = result + "";
								// Add does not rebuild the list: operateNumber updates this row's
								// quantity and value text in place.
								operateNumber(cartItem, countstr, number, tv_goodvalue, img_select, "1", cartItem.getIs_select());
							}
						}
						// 刷新购物车商品总数
						freshCartCount();
					}
				});
				alllayout.addView(view);
			}
		}
	}

	/*
	 * 购物车操作数量
	 */
	private void operateNumber(final CartWareItem cartItem, String count, TextView number, TextView fee, final SelectImageView img_select, String type,
			String status) {
		// Writes the new count to every global entry whose WareID_second matches, and recomputes
		// that row's value from the stored price and count.
		for (int i = 0; i < MyApplication.getInstance().getCartWareList().size(); i++) {
			if (MyApplication.getInstance().getCartWareList().get(i).getWareID_second().equals(cartItem.getWareID_second())) {
				MyApplication.getInstance().getCartWareList().get(i).setWareCount(count);
				number.setText(count);
				fee.setText("\u00A5"
						+ NumberUtils.format(Double.valueOf(MyApplication.getInstance().getCartWareList().get(i).getMobileSellPrice())
								* Double.valueOf(MyApplication.getInstance().getCartWareList().get(i).getWareCount())));
			}
		}
		// After the list changes, the calling screen is refreshed through freshWareCount, then the
		// badge and total are recomputed.
		freshWareCount(cartItem.getWareID_second(), cartItem.getWareID_fa());
		// 刷新购物车商品总数
		freshCartCount();
	}

	/*
	 * 获取选中宝贝ID
	 */
	private List<Map<String, String>> getSelectedCartId() {
		// Returns one map per row whose selector status is "1", in row order, built from the
		// values copied onto the selector in showCartLayout.
		List<Map<String, String>> cartids = new ArrayList<Map<String, String>>();
		for (int i = 0; i < selectimglist.size(); i++) {
			if (selectimglist.get(i).getStatus().equals("1")) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("product_no", selectimglist.get(i).getWid());
				map.put("description", selectimglist.get(i).getWareName());
				map.put("stock_qty", selectimglist.get(i).getStock_qty());
				map.put("count", selectimglist.get(i).getCount());
				map.put("price", selectimglist.get(i).getPrice());
				map.put("product_url", selectimglist.get(i).getProduct_url());
				cartids.add(map);
			}
		}

		return cartids;
	}

	// 删除一件商品
	private void deleteOneCommodity(String wareid, String fwareid) {
		// 本地操作
		for (int i = 0; i < MyApplication.getInstance().getCartWareList().size(); i++) {
			// Entries are matched on WareID_second. After a removal, freshCart rebuilds the rows
			// from the shortened list, and an empty list closes the screen.
			if (MyApplication.getInstance().getCartWareList().get(i).getWareID_second().equals(wareid)) {
				MyApplication.getInstance().getCartWareList().remove(i);
				freshCart(true, true, true);
				freshWareCount(wareid, fwareid);
				if (MyApplication.getInstance().getCartWareList().size() == 0) {
					finish();
					overridePendingTransition(0, 0);
				}
			}
		}
	}

	/**
	 * Clears the whole global cart whatever the selection; freshCart then finds the list empty and
	 * showCartLayout finishes the activity.
	 */
	private void deleteSelectedCommodity() {
		// 本地操作
		MyApplication.getInstance().getCartWareList().clear();
		freshCart(true, true, true);
	}

	// ---------------------------------------------------------------------------------------------------------//
	/*
	 * 刷新结算按钮
	 */
	private void freshSettle() {
		for (int i = 0; i < selectimglist.size(); i++) {
		}
		// The checkout button label is reset to "去结算" (go to checkout) on each refresh.
		gosettlement.setText("去结算");
	}

	/*
	 * 结算
	 */
	private void goSettle() {
		// 如果未登陆,先登陆
		if (MyApplication.getInstance().getTuuuu_session_id().equals("")) {
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, OrderActivity.class);
			if (getIntent().getStringExtra("from").equals("scanbuy")) {
				intent.putExtra("isagainorder", "1");
			} else {
				intent.putExtra("isagainorder", "0");
			}
			startActivity(intent);
			finish();
		}
	}

	/**
	 * 根据选中状态刷新图标
	 */
	private void freshSelectImageView(SelectImageView btn) {
		// Status "0" shows the unchecked icon and "1" the checked icon; any other status leaves
		// the current image.
		if (btn.getStatus().equals("0")) {
			btn.setImageResource(R.drawable.btn_add_uncheck);
		} else
		if (btn.getStatus().equals("1")) {
			btn.setImageResource(R.drawable.btn_add_check);
		}
	}

	private void noNetWork() {
		// Hides the cart list; the no-network layout's visibility is not changed here.
		allscroll.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the outer layout closes the cart with no transition animation, the same as Back.
		case R.id.layout_newcart:
		 finish();
		 overridePendingTransition(0, 0);
		 break;
		case R.id.reloadbtn:
			freshCart(true, true, true);
			break;
		case R.id.go_to_lgoin_button:
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			startActivity(intent);
			break;
		case R.id.gosettlement:
			goSettle();
			break;
		// Confirm clears the cart and then dismisses confirmDeleteDialog, so that dialog must have
		// been created before this click arrives.
		case R.id.tv_confirm_delete:
			deleteSelectedCommodity();
			confirmDeleteDialog.dismiss();
			break;
		case R.id.tv_cancel_delete:
			confirmDeleteDialog.dismiss();
			break;
		// The delete button clears the cart at once, without showing the confirmation dialog.
		case R.id.deleteall:
			deleteSelectedCommodity();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back finishes without the default transition animation, the same as the other exits from
		// this screen.
		finish();
		overridePendingTransition(0, 0);
	}
}
