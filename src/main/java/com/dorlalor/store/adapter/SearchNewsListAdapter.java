/*
 * Shows Material items as one-line rows carrying the article name, recycling rows by keeping a
 * single-field ViewHolder in each row's tag.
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

public class SearchNewsListAdapter extends ArrayAdapter<Material> {

	/**
	 * Overwritten on each getView call.
	 */
	private ViewHolder viewHolder; 
	private View view;
	public class ViewHolder {
		public TextView className;
 
	}
 
	public SearchNewsListAdapter(Context context,int resource, ArrayList<Material> objects) {
		super(context,resource, objects);
	}

	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A recycled row already carries its holder in the tag, so only new rows inflate the
		// layout and look up the label.
		if (convertView != null) {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		} else {
			view = LayoutInflater.from(getContext()).inflate(
					R.layout.layout_searchnews_item, null);
			viewHolder = new ViewHolder();
			viewHolder.className=(TextView)view.findViewById(R.id.newsName);
			view.setTag(viewHolder);
		}
		
		Material model=this.getItem(position);  
		viewHolder.className.setText(model.getArticleName());
		return view;
	}
	
	
}
