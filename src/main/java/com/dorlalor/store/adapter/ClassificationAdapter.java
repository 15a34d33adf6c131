/*
 * Shows the category list from a GetClassificationResponse and styles each row from a parallel
 * list of "0"/"1" click states. A "0" row shows its divider line on a light grey background, and a
 * "1" row hides the line and uses a warm highlight background. setNamelist must be called before
 * the list asks for a count, because getCount reads namelist directly. The click-state list must
 * have an entry for each category position, or getView throws.
 */
package com.dorlalor.store.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlalor.store.R;
import com.dorlalor.store.request.GetClassificationResponse;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("InflateParams")
public class ClassificationAdapter extends BaseAdapter {

    GetClassificationResponse namelist;
    /**
     * Indexed by row position alongside namelist's data; setclickstate replaces the whole list
     * rather than copying it.
     */
    ArrayList<String> mclickstate = new ArrayList<String>();
    private Context mcontext;
    private LayoutInflater layoutInflater;

    public ClassificationAdapter(Context mcontext) {
        this.mcontext = mcontext;
        layoutInflater = LayoutInflater.from(mcontext);
    }

    /**
     * This constructor ignores its context for mcontext and its list argument, and only prepares
     * the inflater.
     */
    public ClassificationAdapter(Context context, ArrayList<HashMap<String, Object>> list) {
        layoutInflater = LayoutInflater.from(context);
    }

    public static class ViewHolder {
        View line;
        TextView title;
        RelativeLayout relativeLayout;
    }

    public int getCount() {
        return namelist.getData().size();
    }

    public Object getItem(int arg0) {
        // Returns 0 for every position, as getItemId does, so callers cannot get category objects
        // or ids from the adapter.
        return 0;
    }

    public void setNamelist(GetClassificationResponse namelis) {
        this.namelist = namelis;
    }

    public void setclickstate(ArrayList<String> clickstate) {
        mclickstate = clickstate;
    }

    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        ViewHolder viewHolder = new ViewHolder();
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.activity_classification_item, null);
            viewHolder.line = convertView.findViewById(R.id.line);
            viewHolder.title = (TextView) convertView.findViewById(R.id.classification_title);

            viewHolder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.classificationitembg);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Any value other than "0" or "1" leaves the line and colours that a recycled row already
        // had.
        if (mclickstate.get(position).equals("0")) {
            viewHolder.line.setVisibility(View.VISIBLE);
            viewHolder.title.setTextColor(Color.rgb(91, 64, 45));
            viewHolder.relativeLayout.setBackgroundColor(Color.rgb(243, 243, 243));
        } else if (mclickstate.get(position).equals("1")) {
            viewHolder.line.setVisibility(View.GONE);
            viewHolder.title.setTextColor(Color.rgb(91, 64, 45));
            viewHolder.relativeLayout.setBackgroundColor(Color.rgb(247, 201, 165));
        }
        // 向text控件添加数据
        if (namelist.getData().get(position).getWareClassificationTypeName().equals("熟食•炸鸡•快餐")) {
            // For this one category name, the row shows a fixed text that breaks the line before
            // the last segment. Every other name is shown unchanged.
            String title = namelist.getData().get(position).getWareClassificationTypeName();
            String newtittle = title.substring(0, 2) + "•" + title.substring(2, 4) + "\n•" + title.substring(4, 6);
            viewHolder.title.setText("熟食•炸鸡\n•快餐");
        } else {
            viewHolder.title.setText(namelist.getData().get(position).getWareClassificationTypeName());
        }

        return convertView;
    }

    public void onDestroy() {

    }
}
