/*
 * Lists Ware items as goods priced in points, loading each item's picture through the app's shared
 * request queue. getView inflates a fresh row on every call and finds its child views through
 * SearchGoodListAdapter's tag cache, so this class's own ViewHolder is not called here.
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
import com.dorlalor.store.kkui.KKScoreGoodsActivity;
import com.dorlalor.store.model.Ware;

import java.util.ArrayList;

public class ScoreGoodsListAdapter extends ArrayAdapter<Ware> {

	private ViewHolder viewHolder; 
	private View view;
	private Boolean isEdit=false;
	private KKScoreGoodsActivity context;
	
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
 
	public ScoreGoodsListAdapter(KKScoreGoodsActivity context,int resource, ArrayList<Ware> objects) {
		super(context,resource, objects);
		this.context=context;
	}

	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		
		
		// A new row is inflated on each call, so the tag cache on it starts empty and each lookup
		// below runs findViewById once.
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.activity_good_inhouse_item, null);
		ImageView path=SearchGoodListAdapter.ViewHolder.getView(view,R.id.path);
		TextView  title=SearchGoodListAdapter.ViewHolder.getView(view,R.id.title);
		TextView  price=SearchGoodListAdapter.ViewHolder.getView(view,R.id.price);
		TextView  lb_price=SearchGoodListAdapter.ViewHolder.getView(view,R.id.lb_price);
		// Sets the price caption for a points cost; the price value below gets a points suffix.
		lb_price.setText("需要消耗：");
		Ware ware=this.getItem(position);  
		title.setText(ware.getWareName());
		price.setText(ware.getWarePrice()+"积分");
        // Only paths longer than five characters are loaded, so an empty path, or "null" with four
        // characters, leaves the image view as inflated.
        if(ware.getWarePath().length()>5){
        	MyApplication.getInstance().loadBitmaps_compress_list(path,ware.getWarePath(), ByklVolley.getInstance(MyApplication.getContext()).getRequestQueue());
		}
		return view;
	}
	
	
}
