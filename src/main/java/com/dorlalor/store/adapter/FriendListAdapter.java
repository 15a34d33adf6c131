/*
 * Shows a list of Friend entries as item_conversation rows, each showing the friend's remark in
 * the name view. getView reuses a recycled row and its tagged ViewHolder, or inflates and tags a
 * new one.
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

import java.util.ArrayList;

public class FriendListAdapter extends BaseAdapter {

	private ArrayList<Friend> mdata; // 數據源
	private LayoutInflater inflater;

	/**
	 * This constructor leaves mdata and inflater null, so getCount and getView throw unless the
	 * two-argument constructor is used.
	 */
	public FriendListAdapter() {
	}

	public FriendListAdapter(ArrayList<Friend> data, Context context) {
		this.mdata = data;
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
		// The row position serves as the id, so ids shift whenever entries are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_conversation, null);

			holder.name = (TextView) convertView.findViewById(R.id.name);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Friend item = mdata.get(position);
		holder.name.setText(item.getRemark());

		return convertView;
	}

	private final class ViewHolder {
		TextView name;

	}

}
