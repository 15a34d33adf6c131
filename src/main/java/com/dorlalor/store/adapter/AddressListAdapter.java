/*
 * Shows a list of Material items as rows built from activity_material_item, each showing only the
 * item's class name. A recycled row is reused together with the ViewHolder stored in its tag, and
 * a new row is inflated and tagged only when none is passed in.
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

public class AddressListAdapter extends ArrayAdapter<Material> {
	/**
	 * Both fields are overwritten on every getView call, so they only hold the row being bound
	 * during that call and carry no per-position state.
	 */
	private View view;
	private ViewHolder viewHolder;
	
	public AddressListAdapter(Context context, int resource, ArrayList<Material> objects) {
		super(context, resource, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView != null) {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		} else {
			// Inflated with a null parent, so the row is not attached here and the list attaches
			// the returned view itself.
			view = LayoutInflater.from(getContext()).inflate(R.layout.activity_material_item, null);

			viewHolder = new ViewHolder();
			viewHolder.addressName = (TextView) view.findViewById(R.id.className);
			view.setTag(viewHolder);
		}

		Material addressItem = getItem(position);
		viewHolder.addressName.setText(addressItem.getClassName());

		return view;
	}

	public class ViewHolder {
		public TextView addressName;
	}
}
