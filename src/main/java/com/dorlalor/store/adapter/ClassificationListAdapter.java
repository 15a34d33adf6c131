/*
 * Shows a list of Ware items for KKClassificationActivity as activity_good_inhouse_item rows with
 * an image, a name and a price. Each call inflates a new row, finds its children through
 * SearchGoodListAdapter's ViewHolder, and loads the image with the app's compressed-list loader on
 * the shared ByklVolley queue. The nested ViewHolder provides the same per-row tag cache for child
 * views.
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
import com.dorlalor.store.kkui.KKClassificationActivity;
import com.dorlalor.store.model.Ware;

import java.util.ArrayList;

/**
 * 产品列表adapter
 */
public class ClassificationListAdapter extends ArrayAdapter<Ware> {
    private Boolean isEdit = false;
    private KKClassificationActivity context;
    private View view;
    private ViewHolder viewHolder;

    public ClassificationListAdapter(KKClassificationActivity context, int resource, ArrayList<Ware> objects) {
        super(context, resource, objects);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so every row is built fresh and never shows a previous item's
        // image or text.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.activity_good_inhouse_item, null);

        ImageView path = SearchGoodListAdapter.ViewHolder.getView(view, R.id.path);
        TextView title = SearchGoodListAdapter.ViewHolder.getView(view, R.id.title);
        TextView price = SearchGoodListAdapter.ViewHolder.getView(view, R.id.price);

        Ware ware = getItem(position);

        title.setText(ware.getWareName());
        price.setText(ware.getWarePrice());

        // The image loads only when the path is longer than 5 characters: "" or "a.jpg" (5) are
        // skipped, "ab.jpg" (6) loads. getWarePath must not return null.
        if(ware.getWarePath().length() > 5){
            MyApplication.getInstance().loadBitmaps_compress_list(path, ware.getWarePath(), ByklVolley.getInstance(MyApplication.getContext()).getRequestQueue());
        }

        return view;
    }

    public static class ViewHolder {

        // 把子View缓存在tag中，每个id只查找一次
        public static <T extends View> T getView(View view, int id) {
            // The tag must be empty or a SparseArray, and the caller's expected type must match
            // the found view.
            @SuppressWarnings("unchecked")
            SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
            if (viewHolder == null) {
                viewHolder = new SparseArray<View>();
                view.setTag(viewHolder);
            }
            View childView = viewHolder.get(id);
            if (childView == null) {
                childView = view.findViewById(id);
                viewHolder.put(id, childView);
            }
            return (T) childView;
        }


    }

}
