/*
 * Shows selectable options, stored as Ware items, as rows with a name and a check image, recycling
 * rows through a ViewHolder kept in the tag. The check image reflects each item's status string.
 */
package com.dorlalor.store.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlalor.store.R;
import com.dorlalor.store.kkui.KKSelectMoneyTypeActivity;
import com.dorlalor.store.model.Ware;

import java.util.ArrayList;

public class SelectMoneyTypeListAdapter extends ArrayAdapter<Ware> {

	private ViewHolder viewHolder; 
	private View view;
	private Boolean isEdit=false;
	private KKSelectMoneyTypeActivity context;
	
	public class ViewHolder {
		public TextView title;
		public ImageView check;
	}
 
	public SelectMoneyTypeListAdapter(KKSelectMoneyTypeActivity context,int resource, ArrayList<Ware> objects) {
		super(context,resource, objects);
		this.context=context;
	}

	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView != null) {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		} else {
			view = LayoutInflater.from(getContext()).inflate(
					R.layout.activity_select_money_type_item, null);
			viewHolder = new ViewHolder();
			viewHolder.check=(ImageView)view.findViewById(R.id.check);
			viewHolder.title=(TextView)view.findViewById(R.id.moneytype);
			view.setTag(viewHolder);
		}
		
		Ware model=this.getItem(position);  
		viewHolder.title.setText(model.getWareName());
		// Status "0" shows the unchecked image and any other value shows checked; the status must
		// be non-null. Both branches set the image, so a recycled row never keeps the previous
		// row's check state.
		if(model.getWareStatus().equals("0"))
			viewHolder.check.setImageResource(R.drawable.unchecked);
		else
			viewHolder.check.setImageResource(R.drawable.checked);
		
		return view;
	}
	
	
}
