/*
 * Shows a list of Friend entries as item_me_black rows, each showing the friend's remark. getView
 * reuses a recycled row and its tagged ViewHolder, or inflates and tags a new one.
 */
package com.dorlalor.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlalor.store.R;
import com.dorlalor.store.model.Friend;

import java.util.List;

public class BlackListAdapter extends BaseAdapter {

	private List<Friend> mdata; // 數據源
	private LayoutInflater inflater;

	/**
	 * This constructor leaves mdata and inflater null, so getCount and getView throw until the
	 * adapter is built with the two-argument constructor.
	 */
	public BlackListAdapter() {
	}

	public BlackListAdapter(List<Friend> mdata, Context context) {
		this.mdata = mdata;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mdata.size();
	}

	@Override
	public Object getItem(int position) {
		return mdata.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids follow list order and change when the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_me_black, null);

			holder.name_black = (TextView) convertView
					.findViewById(R.id.name_black);
			

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Friend item = mdata.get(position);
		holder.name_black.setText(item.getRemark());

		return convertView;
	}

	private final class ViewHolder {
		TextView name_black;

	}

}
