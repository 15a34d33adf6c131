/*
 * Shows Material rows from activity_material_item in one of two shapes chosen by getType(). A
 * "material" row shows the class name and the next arrow and hides the tag. An "article" row shows
 * the article name with its vipName tag and hides the arrow. The tag is blue when vipName equals
 * "免费" and red otherwise.
 */
package com.dorlalor.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlalor.store.R;
import com.dorlalor.store.model.Material;

import java.util.ArrayList;

public class DCMaterialListAdapter extends ArrayAdapter<Material> {
	private View view;
	private ViewHolder viewHolder;
	
	public DCMaterialListAdapter(Context context, int resource, ArrayList<Material> objects) {
		super(context, resource, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView != null) {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		} else {
			view = LayoutInflater.from(getContext()).inflate(R.layout.activity_material_item, null);

			viewHolder = new ViewHolder();
			viewHolder.className = (TextView) view.findViewById(R.id.className);
			viewHolder.vipName = (TextView) view.findViewById(R.id.vipName);
			viewHolder.next = (ImageView) view.findViewById(R.id.next);
			view.setTag(viewHolder);
		}

		Material materialItem = getItem(position);
		// getType() must be non-null. A type other than these two changes nothing, so a recycled
		// row keeps the text and visibility of the item it last showed.
		if (materialItem.getType().equals("material")) {
			viewHolder.className.setText(materialItem.getClassName());

			viewHolder.vipName.setVisibility(View.GONE);
			viewHolder.next.setVisibility(View.VISIBLE);
			
		} else if (materialItem.getType().equals("article")) {
			viewHolder.className.setText(materialItem.getArticleName());
			viewHolder.vipName.setText(materialItem.getVipName());

			viewHolder.vipName.setVisibility(View.VISIBLE);
			viewHolder.next.setVisibility(View.GONE);
			// Each article sets its tag colour here, so a recycled row never keeps the previous
			// article's colour; getVipName() must be non-null.
			if (materialItem.getVipName().equals("免费")) {
				viewHolder.vipName.setBackgroundResource(R.drawable.text_blue_tag_bg);
			} else {
				viewHolder.vipName.setBackgroundResource(R.drawable.text_red_tag_bg);
			}
		}

		return view;
	}
	
	public class ViewHolder {
		public TextView className;
		public TextView vipName;
		public ImageView next;
	}
}
