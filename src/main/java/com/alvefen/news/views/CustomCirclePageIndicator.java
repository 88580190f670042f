/*
 * Draws the dots from the pager adapter's count and a currentPage index that only setViewPager and
 * onPageSelected change, so the active dot jumps on selection instead of following a drag.
 * onMeasure and onDraw share one geometry, a slot of two widest diameters per dot, so a change to
 * the radii or the dot count needs a new measure. Nothing here watches the adapter, so the owner
 * calls notifyDataSetChanged after the page count changes.
 */
package com.alvefen.news.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots, one per page of a ViewPager, the current page's dot drawn in the fill colour.
 * It listens to the pager's page changes and passes them on to the listener given to
 * setNewOnPageChangeListener. When limited, at most MAX_LIMITED_DOTS dots are shown, around the current page.
 */
public class CustomCirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    /**
     * Cap on shown dots in limited mode; with more pages, a window of five slides along with
     * currentPage (see onDraw).
     */
    private static final int MAX_LIMITED_DOTS = 5;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    private float radiusActive;
    private float strokeWidth;
    /**
     * When true, non-active dots are filled with the stroke colour instead of outlined.
     */
    private boolean fillNonActive = false;
    private boolean limited = false;
    /**
     * Adapter page index, not dot index; onDraw maps it into the visible window.
     */
    private int currentPage;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;

    public CustomCirclePageIndicator(Context context) {
        this(context, null);
    }

    public CustomCirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomCirclePageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radius = dp(3);
        radiusActive = dp(4);
        strokeWidth = dp(1);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);
        strokePaint.setColor(Color.GRAY);
        strokePaint.setStrokeWidth(strokeWidth);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Detaches from the old pager so its page changes stop moving these dots, then reads the new
     * pager's current item so the right dot shows before any selection; a null pager gives zero
     * pages.
     */
    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this);
            currentPage = viewPager.getCurrentItem();
        }
        notifyDataSetChanged();
    }

    public void setNewOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidate();
    }

    public void fillNonActiveCircle(boolean fill) {
        fillNonActive = fill;
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        notifyDataSetChanged();
    }

    public void setRadiusActive(float radiusActive) {
        this.radiusActive = radiusActive;
        notifyDataSetChanged();
    }

    public void setLimited(boolean limited) {
        this.limited = limited;
        notifyDataSetChanged();
    }

    /**
     * requestLayout because the width depends on the dot count and radii; invalidate to redraw.
     */
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    private int getPageCount() {
        PagerAdapter adapter = viewPager != null ? viewPager.getAdapter() : null;
        return adapter != null ? adapter.getCount() : 0;
    }

    private int getDotCount() {
        int count = getPageCount();
        return limited ? Math.min(count, MAX_LIMITED_DOTS) : count;
    }

    /**
     * Widest dot plus the full stroke width, which covers the outline drawn half outside the
     * circle's edge.
     */
    private float getMaxRadius() {
        return Math.max(radius, radiusActive) + strokeWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int dots = getDotCount();
        float diameter = 2 * getMaxRadius();
        // Dots diameters plus a diameter-wide gap between each pair, (2·dots−1)·diameter: with
        // defaults maxRadius is 5dp, diameter 10dp, so five dots want 90dp plus padding.
        int desiredWidth = (int) Math.ceil(getPaddingLeft() + getPaddingRight() + dots * diameter + Math.max(0, dots - 1) * diameter);
        int desiredHeight = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + diameter);
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int pageCount = getPageCount();
        int dots = getDotCount();
        // Zero or one page draws nothing, though onMeasure still reserves room for one dot.
        if (dots <= 1) {
            return;
        }
        // the first page shown when only some dots fit
        int first = 0;
        if (dots < pageCount) {
            // Centres the window on currentPage and clamps it: 10 pages, 5 dots, currentPage 8
            // gives min(6, 5) = 5, showing pages 5 to 9; currentPage 1 gives max(0, −1) = 0.
            first = Math.max(0, Math.min(currentPage - dots / 2, pageCount - dots));
        }
        float maxRadius = getMaxRadius();
        // Two diameters between centres, matching the dot-plus-gap slot measured in onMeasure.
        float spacing = 4 * maxRadius;
        float rowWidth = (dots - 1) * spacing;
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float startX = getPaddingLeft() + (contentWidth - rowWidth) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;

        // Set on every draw because fillNonActiveCircle may have changed it since the last frame.
        strokePaint.setStyle(fillNonActive ? Paint.Style.FILL : Paint.Style.STROKE);
        for (int i = 0; i < dots; i++) {
            float cx = startX + i * spacing;
            if (first + i == currentPage) {
                canvas.drawCircle(cx, centerY, radiusActive, fillPaint);
            } else {
                canvas.drawCircle(cx, centerY, radius, strokePaint);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Only a settled selection moves the active dot.
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
