/*
 * Binds one order per row. It reuses the row view the list passes in, inflating resource only when
 * none is given, then fills every field from the Order at that position. Button visibility and
 * listeners are set on every bind. As a result, a recycled row never keeps the buttons or actions
 * of the order it showed before. Each listener forwards the row's own order code to the hosting
 * KKOrderListActivity.
 */
package com.dorlalor.store.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorlalor.store.R;
import com.dorlalor.store.kkui.KKOrderListActivity;
import com.dorlalor.store.model.Order;

import java.util.ArrayList;

/**
 * kk order rows: number, state, amount, time and payment name, read from the fields
 * KKOrderListActivity stores them in. An unpaid order can be cancelled and a shipped one confirmed
 * as received; both go through the activity, which reloads the list.
 */
public class KKOrderListAdapter extends ArrayAdapter<Order> {

	private KKOrderListActivity context;
	private int resource;

	public KKOrderListAdapter(KKOrderListActivity context, int resource, ArrayList<Order> objects) {
		super(context, resource, objects);
		this.context = context;
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// Passing parent with attachToRoot false gives the row the list's layout params
			// without adding it to the list here.
			view = LayoutInflater.from(getContext()).inflate(resource, parent, false);
		}
		final Order order = getItem(position);
		((TextView) view.findViewById(R.id.order_sn)).setText("订单号：" + order.getOrderCode());
		((TextView) view.findViewById(R.id.status)).setText(order.getStatus());
		((TextView) view.findViewById(R.id.amount)).setText("订单金额：" + order.getRefundAmount());
		((TextView) view.findViewById(R.id.time)).setText("下单时间：" + order.getDeliveryTime());
		((TextView) view.findViewById(R.id.pay_name)).setText("支付方式：" + order.getType());
		TextView btn_cancel = (TextView) view.findViewById(R.id.btn_cancel);
		TextView btn_sure = (TextView) view.findViewById(R.id.btn_sure);
		// Cancel shows only for the status text 待付款 and confirm only for 已发货. Any other status
		// hides both buttons.
		btn_cancel.setVisibility("待付款".equals(order.getStatus()) ? View.VISIBLE : View.GONE);
		btn_sure.setVisibility("已发货".equals(order.getStatus()) ? View.VISIBLE : View.GONE);
		// The listeners capture this bind's order, so a reused view acts on the order it now
		// shows.
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.cancelOrder(order.getOrderCode());
			}
		});
		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.sureOrder(order.getOrderCode());
			}
		});
		return view;
	}
}
