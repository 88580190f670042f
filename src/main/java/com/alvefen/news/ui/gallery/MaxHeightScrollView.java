/*
 * Caps the height this ScrollView measures at a pixel limit read from android:maxHeight. A
 * negative limit leaves measuring untouched; that is the default, and also the case when the view
 * is built from code without attributes.
 */
package com.alvefen.news.ui.gallery;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.alvefen.news.R;

/**
 * A scroll view that grows with its content up to android:maxHeight and scrolls beyond it.
 */
public class MaxHeightScrollView extends ScrollView {

    /**
     * -1 means no cap, and only the constructors that take an AttributeSet can change it.
     */
    private int maxHeight = -1;

    public MaxHeightScrollView(Context context) {
        super(context);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);
        // A missing attribute yields -1, which onMeasure treats as no cap.
        maxHeight = a.getDimensionPixelSize(R.styleable.MaxHeightScrollView_android_maxHeight, -1);
        // The framework hands out shared TypedArrays, so each one must be recycled once it has
        // been read.
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight >= 0) {
            int mode = View.MeasureSpec.getMode(heightMeasureSpec);
            int size = View.MeasureSpec.getSize(heightMeasureSpec);
            // The spec is rewritten only when the parent sets no limit or allows more than the
            // cap. E.g. a parent spec of EXACTLY 800 with a cap of 500 becomes AT_MOST 500, so the
            // view takes its content height up to 500, while a parent limit of 300 is left as it
            // is.
            if (mode == View.MeasureSpec.UNSPECIFIED || size > maxHeight) {
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
