/*
 * Lists Ware search results with a name, price and picture, where each row is newly inflated and
 * its child views are found through the tag cache in ViewHolder. ScoreGoodsListAdapter uses this
 * same ViewHolder.
 */
package com.dorlalor.store.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlalor.store.MyApplication;
import com.dorlalor.store.R;
import com.dorlalor.store.common.ByklVolley;
import com.dorlalor.store.kkui.KKSearchGoodResultActivity;
import com.dorlalor.store.model.Ware;

import java.util.ArrayList;

public class SearchGoodListAdapter extends ArrayAdapter<Ware> {

	private ViewHolder viewHolder; 
	private View view;
	private Boolean isEdit=false;
	private KKSearchGoodResultActivity context;
	
	/**
	 * Stores a SparseArray of child views, keyed by id, in the row's tag; each id is found with
	 * findViewById once per row and then served from the array. The cast to the caller's view type
	 * is unchecked, so a wrong type fails where the result is assigned.
	 */
	public static class ViewHolder {
		@SuppressWarnings("unchecked")
	    public static <T extends View> T getView(View view, int id) {
		 SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
	        if(viewHolder == null) {
	            viewHolder = new SparseArray<View>();
	            view.setTag(viewHolder);
	        }
	        View childView = viewHolder.get(id);
	        if(childView == null) {
	            childView = view.findViewById(id);
	            viewHolder.put(id, childView);
	        }
	        return (T) childView;
	    }
	}
 
	public SearchGoodListAdapter(KKSearchGoodResultActivity context,int resource, ArrayList<Ware> objects) {
		super(context,resource, objects);
		this.context=context;
	}

	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.activity_good_inhouse_item, null);
		ImageView path=ViewHolder.getView(view,R.id.path);
		TextView  title=ViewHolder.getView(view,R.id.title);
		TextView  price=ViewHolder.getView(view,R.id.price);
        Ware ware=this.getItem(position);  
		title.setText(ware.getWareName());
		price.setText(ware.getWarePrice());
        // Images load only for paths longer than five characters; shorter ones, empty included,
        // leave the inflated image as it is.
        if(ware.getWarePath().length()>5){
			MyApplication.getInstance().loadBitmaps_compress_list(path,ware.getWarePath(), ByklVolley.getInstance(MyApplication.getContext()).getRequestQueue());
		}
        
		return view;
	}
	
	
}
