package com.dorlalor.store.lnn_widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** A scroll view whose scrolling a listener can follow. */
public class ScrollViewForPull extends ScrollView {

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public ScrollViewForPull(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
