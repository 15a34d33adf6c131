package com.dorlalor.store.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * The horizontal bar that holds the level-2 categories or the brands in ClassificationActivity;
 * its single child takes FrameLayout.LayoutParams.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
