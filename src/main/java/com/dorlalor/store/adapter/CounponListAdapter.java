/*
 * Shows Coupon entries for KKCouponListActivity as activity_coupon_item rows with six text fields.
 * A recycled row is reused along with its tagged ViewHolder, or a new row is inflated and tagged.
 * The coupon's name, amount and status are shown as given; the minimum order amount and the start
 * and end dates are wrapped in fixed labels.
 */
package com.dorlalor.store.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorlalor.store.R;
import com.dorlalor.store.kkui.KKCouponListActivity;
import com.dorlalor.store.model.Coupon;

import java.util.ArrayList;

public class CounponListAdapter extends ArrayAdapter<Coupon> {
	/**
	 * Shared across calls and overwritten on each one, so these fields hold only the row currently
	 * being bound.
	 */
	private View view;
	private ViewHolder viewHolder;
	private Boolean isEdit = false;
	private KKCouponListActivity context;
	
	public CounponListAdapter(KKCouponListActivity context, int resource, ArrayList<Coupon> objects) {
		super(context, resource, objects);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView != null) {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		} else {
			view = LayoutInflater.from(getContext()).inflate(R.layout.activity_coupon_item, null);
			/**
			 * 优化ListView, ListView调用 ViewHolder, 则ViewHolder内重再findViewById
			 */
			viewHolder = new ViewHolder();
			viewHolder.title = (TextView) view.findViewById(R.id.title);
			viewHolder.price = (TextView) view.findViewById(R.id.price);
			viewHolder.status = (TextView) view.findViewById(R.id.status);
			viewHolder.description = (TextView) view.findViewById(R.id.description);
			viewHolder.data_start = (TextView) view.findViewById(R.id.data_start);
			viewHolder.data_end = (TextView) view.findViewById(R.id.data_end);
			view.setTag(viewHolder);
		}

		Coupon coupon = getItem(position);
		viewHolder.title.setText(coupon.getType_name());
		viewHolder.price.setText(coupon.getFormated_type_money());
		viewHolder.status.setText(coupon.getStatus());
		// The formatted minimum amount is placed between a fixed prefix and suffix, so an amount
		// of "100" is shown as "订单满100可用".
		viewHolder.description.setText("订单满" + coupon.getFormated_min_goods_amount() + "可用");
		// Each date is shown exactly as Coupon returns it, after a fixed label.
		viewHolder.data_start.setText("开始使用日期：" + coupon.getUse_start_date());
		viewHolder.data_end.setText("截止使用日期：" + coupon.getUse_end_date());
		
		return view;
	}
	
	public class ViewHolder {
		public TextView title;
		public TextView price;
		public TextView status;
		public TextView description;
		public TextView data_start;
		public TextView data_end;
	}
}
