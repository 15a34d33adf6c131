/*
 * Binds search results, each a map of values, to newly inflated product rows whose labels are
 * filled from fixed map keys. Plus and minus buttons change the cart held by MyApplication; after
 * each change the row's cart cell is redrawn through setWareCell and SearchActivity refreshes its
 * cart total. Child views are found through the tag cache in ViewHolder.
 */
package com.dorlalor.store.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.dorlalor.store.MyApplication;
import com.dorlalor.store.R;
import com.dorlalor.store.activitys.SearchActivity;
import com.dorlalor.store.request.CartWareItem;

import java.util.ArrayList;
import java.util.Map;

public class SearchAdapter2 extends SimpleAdapter {
	SearchActivity mContext;
	RequestQueue mQueue;
	/**
	 * Same list handed to the superclass; rows are read from it by position, and each map must
	 * hold every key read in getView, or toString fails on null.
	 */
	ArrayList<Map<String, Object>> mdata;
	int mstatusHeight;
	private Boolean isfreshImg = true;

	public void setStatusHeight(int statusHeight) {
		this.mstatusHeight = statusHeight;
	}

	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;

	public SearchAdapter2(SearchActivity mContext,
			ArrayList<Map<String, Object>> data, int listitem, String[] from,
			int[] to, RequestQueue mQueue) {
		super(mContext, data, listitem, from, to);
		this.mContext = mContext;
		this.mQueue = mQueue;
		this.mdata = data;
		sharedPreferences = mContext.getSharedPreferences("data_file",
				Context.MODE_PRIVATE);
		editor = mContext.getSharedPreferences("data_file",
				Context.MODE_PRIVATE).edit();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view;
		view = LayoutInflater
				.from(mContext)
				.inflate(
						R.layout.layout_classification_productlist_small_item,
						null);
		MyApplication.getInstance().getCartWareList();
		ImageView sold_out_img = (ImageView) ViewHolder.getView(view,
				R.id.sold_out);
		((TextView) view.findViewById(R.id.goodsname)).setText(mdata
				.get(position).get("name").toString());
		((TextView) view.findViewById(R.id.diankucun)).setText(mdata
				.get(position).get("invCount").toString());
		((TextView) view.findViewById(R.id.dairukushu)).setText(mdata
				.get(position).get("unReceiveQty").toString());
		((TextView) view.findViewById(R.id.zidongdingdan)).setText(mdata
				.get(position).get("autoQty").toString());
		((TextView) view.findViewById(R.id.fenjianguige)).setText(mdata
				.get(position).get("divideUnit").toString());
		((TextView) view.findViewById(R.id.gonghuo)).setText(mdata
				.get(position).get("frcPrice").toString());
		((TextView) view.findViewById(R.id.zhengxiangdanjia)).setText(mdata
				.get(position).get("boxPrice").toString());

		RelativeLayout activity_classifacation_item = (RelativeLayout) ViewHolder
				.getView(view, R.id.activity_cart_ware_item);
		// A listener that does nothing still makes the row container clickable, so taps on the row
		// body are taken here instead of reaching the list's item click handling.
		activity_classifacation_item
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {

					}
				});

		final TextView cartcount = (TextView) ViewHolder.getView(view,
				R.id.classification_cart_count);
		final ImageView addcartimg = (ImageView) ViewHolder.getView(view,
				R.id.addcartimg);
		final ImageView discartimg = (ImageView) ViewHolder.getView(view,
				R.id.discartimg);

		// Draws the count and button states for this item from the current cart before any tap.
		MyApplication.getInstance().setWareCell(cartcount, addcartimg,
				discartimg, mdata.get(position).get("id").toString());
		discartimg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Removes from the cart for this id with the row's divideUnit value, then redraws
				// the cell and the activity's total so both match the new cart count.
				MyApplication.getInstance().disCartCount(
						mdata.get(position).get("id").toString(),
						mdata.get(position).get("divideUnit").toString());
				MyApplication.getInstance().setWareCell(cartcount, addcartimg,
						discartimg, mdata.get(position).get("id").toString());
				mContext.freshCartCount();
			}
		});

		addcartimg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Builds the cart entry from this row's map: the id fills both id fields, frcPrice
				// becomes the sell price, divideUnit is used as both price and count, and
				// setWareID_fa gets an empty string.
				CartWareItem cartWareItem = new CartWareItem();
				cartWareItem.setWareID(mdata.get(position).get("id")
						.toString());
				cartWareItem.setWareID_second(mdata.get(position).get("id")
						.toString());
				cartWareItem.setWareName(mdata.get(position).get("name")
						.toString());
				cartWareItem.setMobileSellPrice(mdata.get(position)
						.get("frcPrice").toString()); // 真实价格
				cartWareItem.setWarePrice(mdata.get(position)
						.get("divideUnit").toString());
				cartWareItem.setCapacity_description(mdata.get(position)
						.get("img").toString());
				cartWareItem.setWareCount(mdata.get(position).get("divideUnit")
						.toString());
				cartWareItem.setWareID_fa("");
				// The cart is updated before setWareCell and freshCartCount run, so both show the
				// new count; wareBuy also gets the add button view.
				MyApplication.getInstance().addCartCount(cartWareItem,
						mdata.get(position).get("id").toString(),
						mdata.get(position).get("divideUnit").toString());
				MyApplication.getInstance().setWareCell(cartcount, addcartimg,
						discartimg, mdata.get(position).get("id").toString());
				mContext.wareBuy(mdata.get(position).get("id").toString(),
						addcartimg);
				mContext.freshCartCount();
			}
		});

		final ImageView img = (ImageView) ViewHolder.getView(view,
				R.id.cartitemimg);
		
		MyApplication.getInstance().loadBitmaps(img,
				mdata.get(position).get("img").toString(), mQueue);

		return view;

	}

	/**
	 * Caches child views in a SparseArray kept as the row's tag, keyed by view id: the first
	 * lookup of an id calls findViewById and stores it, later ones return the stored view. The tag
	 * must be empty or already such an array, and the cast to the caller's type is unchecked.
	 */
	public static class ViewHolder {
		@SuppressWarnings("unchecked")
		public static <T extends View> T getView(View view, int id) {
			SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
			if (viewHolder == null) {
				viewHolder = new SparseArray<View>();
				view.setTag(viewHolder);
			}
			View childView = viewHolder.get(id);
			if (childView == null) {
				childView = view.findViewById(id);
				viewHolder.put(id, childView);
			}
			return (T) childView;
		}
	}

	public void setCount() {
	}

}
