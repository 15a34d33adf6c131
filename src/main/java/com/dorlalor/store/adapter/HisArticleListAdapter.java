/*
 * Shows history entries from a Material list as activity_history_item rows with three text fields.
 * A recycled row is reused with its tagged ViewHolder, or a new row is inflated and tagged.
 */
package com.dorlalor.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorlalor.store.R;
import com.dorlalor.store.model.Material;

import java.util.ArrayList;

public class HisArticleListAdapter extends ArrayAdapter<Material> {
	/**
	 * Overwritten on every getView call, so these fields track only the row currently being bound.
	 */
	private View view;
	private ViewHolder viewHolder;
	
	public HisArticleListAdapter(Context context, int resource, ArrayList<Material> objects) {
		super(context, resource, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView != null) {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		} else {
			view = LayoutInflater.from(getContext()).inflate(R.layout.activity_history_item, null);

			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) view.findViewById(R.id.name);
			viewHolder.description = (TextView) view.findViewById(R.id.description);
			viewHolder.data = (TextView) view.findViewById(R.id.data);
			view.setTag(viewHolder);
		}

		Material mHisItem = getItem(position);
		// Each field is set for every row, including recycled ones: the article name in name, the
		// class name in description, and vipName in data.
		viewHolder.name.setText(mHisItem.getArticleName());
		viewHolder.description.setText(mHisItem.getClassName());
		viewHolder.data.setText(mHisItem.getVipName());

		return view;
	}
	
	public class ViewHolder {
		public TextView name;
		public TextView description;
		public TextView data;
	}
}
