/*
 * Shows a list of Material items as rows with three text fields, reusing recycled rows through a
 * ViewHolder kept in each row's tag. getView either takes the holder from a recycled row or
 * inflates a new row and builds one, then fills it from the item at that position.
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

public class NewsListAdapter extends ArrayAdapter<Material> {

	/**
	 * Shared across calls and overwritten by each getView, so these only hold the row currently
	 * being bound.
	 */
	private ViewHolder viewHolder; 
	private View view;
	public class ViewHolder {
		public TextView className;
		public TextView text;
		public TextView time;
 
	}
 
	public NewsListAdapter(Context context,int resource, ArrayList<Material> objects) {
		super(context,resource, objects);
	}

	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView != null) {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		} else {
			view = LayoutInflater.from(getContext()).inflate(
					R.layout.layout_news_item, null);
			viewHolder = new ViewHolder();
			viewHolder.className=(TextView)view.findViewById(R.id.newsName);
			viewHolder.text=(TextView)view.findViewById(R.id.text);
			viewHolder.time=(TextView)view.findViewById(R.id.time);
			view.setTag(viewHolder);
		}
		
		Material model=this.getItem(position);  
		viewHolder.className.setText(model.getArticleName());
		viewHolder.text.setText(model.getClassName());
		viewHolder.time.setText(model.getVipName());
		return view;
	}
	
	
}
