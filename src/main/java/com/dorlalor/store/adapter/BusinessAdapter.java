/*
 * Shows product rows from a list of string-keyed maps and ties each row's plus and minus buttons
 * to the cart kept by MyApplication. For each position, getView inflates a fresh row, fills seven
 * text fields from the map, opens WareinfoActivity on a row click, and loads the item image
 * through the given request queue. A cart button click first changes the cart count for the item's
 * "id", then redraws that row's count cell with setWareCell, then asks the owning
 * ClassificationActivity to refresh its cart total. The nested ViewHolder caches child views in
 * each row's tag.
 */
package com.dorlalor.store.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.dorlalor.store.activitys.ClassificationActivity;
import com.dorlalor.store.activitys.WareinfoActivity;
import com.dorlalor.store.request.CartWareItem;

import java.util.ArrayList;
import java.util.Map;

public class BusinessAdapter extends SimpleAdapter {
    private Boolean isfreshImg = true;
    ClassificationActivity mContext;
    RequestQueue mQueue;
    ArrayList<Map<String, Object>> mdata;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    int mstatusHeight;

    private View.OnClickListener clickEvent = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                default:
                    break;
            }
        }
    };

    /**
     * columnsKey and columnIds go to SimpleAdapter, but getView fills the row itself, so the list
     * is kept in mdata to be read directly.
     */
    public BusinessAdapter(ClassificationActivity mContext, ArrayList<Map<String, Object>> mdata, int layoutContentId, String[] columnsKey, int[] columnIds, RequestQueue mQueue) {
        super(mContext, mdata, layoutContentId, columnsKey, columnIds);
        this.mContext = mContext;
        this.mQueue = mQueue;
        this.mdata = mdata;

        // Reader and editor both open the same private "data_file" preferences.
        sharedPreferences = mContext.getSharedPreferences("data_file", Context.MODE_PRIVATE);
        editor = mContext.getSharedPreferences("data_file", Context.MODE_PRIVATE).edit();
    }

    public void setStatusHeight(int statusHeight) {
        mstatusHeight = statusHeight;
    }

    public void setCount() {

    }

    @SuppressWarnings("unused")
	@Override
    // 为每一条名称设置按钮监听器
    public View getView(final int position, View convertView, ViewGroup parent) {

        // convertView is ignored and a new row is inflated on every call. The tag cache below
        // therefore only saves lookups within this one call, and no state can leak from a recycled
        // row.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_classification_productlist_small_item, null);
        ArrayList<CartWareItem> list = MyApplication.getInstance().getCartWareList();

        // Each key read from the row's map ("name", "invCount", "unReceiveQty", "autoQty",
        // "divideUnit", "frcPrice", "boxPrice", "id", "img") must be present and non-null, because
        // toString() is called on it directly.
        ImageView sold_out = ViewHolder.getView(convertView, R.id.sold_out);

        ((TextView) convertView.findViewById(R.id.goodsname)).setText(mdata.get(position).get("name").toString());
        ((TextView) convertView.findViewById(R.id.diankucun)).setText(mdata.get(position).get("invCount").toString());
        ((TextView) convertView.findViewById(R.id.dairukushu)).setText(mdata.get(position).get("unReceiveQty").toString());
        ((TextView) convertView.findViewById(R.id.zidongdingdan)).setText(mdata.get(position).get("autoQty").toString());
        ((TextView) convertView.findViewById(R.id.fenjianguige)).setText(mdata.get(position).get("divideUnit").toString());
        ((TextView) convertView.findViewById(R.id.gonghuo)).setText(mdata.get(position).get("frcPrice").toString());
        ((TextView) convertView.findViewById(R.id.zhengxiangdanjia)).setText(mdata.get(position).get("boxPrice").toString());

        RelativeLayout ware_info = ViewHolder.getView(convertView, R.id.activity_cart_ware_item);

        // The listener captures position, so a click opens the details for the map that was bound
        // to this row, passed as the "wareID" extra.
        ware_info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WareinfoActivity.class);
                intent.putExtra("wareID", mdata.get(position).get("id").toString());
                mContext.startActivity(intent);
            }
        });

       // These three views are final so the click listeners below can capture them; setWareCell
       // shows the current cart state for this id in them.
       final TextView cartcount = ViewHolder.getView(convertView, R.id.classification_cart_count);
        final ImageView addcartimg = ViewHolder.getView(convertView, R.id.addcartimg);
        final ImageView discartimg = ViewHolder.getView(convertView, R.id.discartimg);

        MyApplication.getInstance().setWareCell(cartcount, addcartimg, discartimg, mdata.get(position).get("id").toString());

        // Minus button: the cart count drops by the item's divideUnit step, then this row's cell
        // and the activity's cart total are redrawn, in that order, so both show the new count.
        discartimg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                MyApplication.getInstance().disCartCount(mdata.get(position).get("id").toString(), mdata.get(position).get("divideUnit").toString());
                MyApplication.getInstance().setWareCell(cartcount, addcartimg, discartimg, mdata.get(position).get("id").toString());
                mContext.freshCartCount();
            }
        });
        // Plus button: builds a cart entry whose WareID and WareID_second both take "id". It puts
        // divideUnit into both WarePrice and WareCount, and "img" into capacity_description.
        addcartimg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                CartWareItem item = new CartWareItem();
                item.setWareID(mdata.get(position).get("id").toString());
                item.setWareID_second(mdata.get(position).get("id").toString());
                item.setWareName(mdata.get(position).get("name").toString());
                item.setMobileSellPrice(mdata.get(position).get("frcPrice").toString());
                item.setWarePrice(mdata.get(position).get("divideUnit").toString());
                item.setCapacity_description(mdata.get(position).get("img").toString());
                item.setWareCount(mdata.get(position).get("divideUnit").toString());
                item.setWareID_fa("");

                // The cart is updated first so that setWareCell and freshCartCount read the new
                // count; wareBuy also gets the plus-button view.
                MyApplication.getInstance().addCartCount(item, mdata.get(position).get("id").toString(), mdata.get(position).get("divideUnit").toString());
                MyApplication.getInstance().setWareCell(cartcount, addcartimg, discartimg, mdata.get(position).get("id").toString());
                mContext.wareBuy(mdata.get(position).get("id").toString(), addcartimg);
                mContext.freshCartCount();
            }
        });

        ImageView cartitemimg = ViewHolder.getView(convertView, R.id.cartitemimg);
        System.out.println("tuuyuu store img:" + mdata.get(position).get("img").toString());
        MyApplication.getInstance().loadBitmaps(cartitemimg, mdata.get(position).get("img").toString(), mQueue);
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public static class ViewHolder {
        public static <T extends View> T getView(View view, int id) {
            SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
            if (viewHolder == null) {
                viewHolder = new SparseArray<View>();
                view.setTag(viewHolder);
            }
            View childView = viewHolder.get(id);
            // A null result is stored too, but it reads back as null, so an id missing from the
            // layout is looked up again on every call.
            if (childView == null) {
                childView = view.findViewById(id);
                viewHolder.put(id, childView);
            }
            return (T) childView;
        }
    }
}
