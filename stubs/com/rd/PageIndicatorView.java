/*
 * Stand-in for PageIndicatorView (com.rd), which is not served here; written for LOM from its callers.
 * One dot per page, in a centred row; the selected page's dot in the selected colour, the others in the unselected one.
 * Nothing is drawn for a single page.
 */
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws one filled circle per page in a centred row, switching the selected dot at once with no
 * animation. Unlike the library, it reads none of the piv_ XML attributes, so count, radius and
 * colours come only from the defaults and setters.
 */
public class PageIndicatorView extends View {

    private static final int DEFAULT_RADIUS_DP = 6;
    private static final int DEFAULT_PADDING_DP = 8;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int radius;
    private int dotPadding;
    private int count = 3;
    private int selection;
    private int selectedColor = Color.parseColor("#FFFFFF");
    private int unselectedColor = Color.parseColor("#33FFFFFF");

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        radius = Math.round(DEFAULT_RADIUS_DP * density);
        dotPadding = Math.round(DEFAULT_PADDING_DP * density);
        paint.setStyle(Paint.Style.FILL);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        int newCount = Math.max(0, count);
        if (this.count != newCount) {
            this.count = newCount;
            if (selection >= newCount) {
                selection = Math.max(0, newCount - 1);
            }
            requestLayout();
            invalidate();
        }
    }

    public int getSelection() {
        return selection;
    }

    public void setSelection(int position) {
        int newSelection = count == 0 ? 0 : Math.max(0, Math.min(position, count - 1));
        if (selection != newSelection) {
            selection = newSelection;
            invalidate();
        }
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public int getUnselectedColor() {
        return unselectedColor;
    }

    public void setUnselectedColor(int color) {
        unselectedColor = color;
        invalidate();
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radiusPx) {
        radius = Math.max(0, radiusPx);
        requestLayout();
        invalidate();
    }

    private int rowWidth() {
        return count == 0 ? 0 : count * 2 * radius + (count - 1) * dotPadding;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth = rowWidth() + getPaddingLeft() + getPaddingRight();
        int desiredHeight = 2 * radius + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count <= 1) {
            return;
        }
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float startX = getPaddingLeft() + (contentWidth - rowWidth()) / 2f + radius;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selection ? selectedColor : unselectedColor);
            canvas.drawCircle(startX + i * (2 * radius + dotPadding), centerY, radius, paint);
        }
    }
}
