/*
 * Places the visible children from left to right, each one starting over the right part of the
 * previous visible child, and centres each in the padded height. onMeasure and onLayout walk the
 * children with the same overlap steps, so the measured width matches the span that is laid out.
 * overlapAfter supplies each pair's overlap: either the fixed XML value or a third of the earlier
 * child's measured width. The nested LayoutParams type, together with the generate and check
 * overrides, decides what params children carry.
 */
package com.cylelix.modules.widget.overlapLayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.cylelix.lom.R;

/**
 * Lays its children out in a row, each one overlapping the previous one (and drawn over it).
 * Children are centred vertically.
 * XML attribute: {@code overlap} (dimension): how much of the previous child each child covers;
 * a third of the previous child's width when absent.
 */
public class OverlapLayout extends ViewGroup {

    /**
     * -1 means the attribute is absent; any value from 0 upward is a fixed pixel overlap, so 0
     * places the children edge to edge.
     */
    private int overlap = -1;

    public OverlapLayout(Context context) {
        this(context, null);
    }

    public OverlapLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverlapLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.OverlapLayout, defStyleAttr, 0);
            overlap = attributes.getDimensionPixelSize(R.styleable.OverlapLayout_overlap, -1);
            attributes.recycle();
        }
    }

    /**
     * The overlap is taken from the earlier child of a pair: with no attribute, a 90 px child is
     * covered by 30 px of the next one, using integer division.
     */
    private int overlapAfter(View child) {
        return overlap >= 0 ? overlap : child.getMeasuredWidth() / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example with no attribute and widths 90, 60 and 30: width goes 90, then 90 - 30 + 60 =
        // 120, then 120 - 20 + 30 = 130, before padding is added.
        int width = 0;
        int height = 0;
        View previous = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // GONE children take no space and never become previous, so each overlap is measured
            // against the last visible child.
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            if (previous != null) {
                // The cap stops a fixed overlap wider than the previous child from starting the
                // next child left of that child's own left edge: overlap 50 after a 30 px child
                // moves back only 30.
                width -= Math.min(overlapAfter(previous), previous.getMeasuredWidth());
            }
            width += child.getMeasuredWidth();
            height = Math.max(height, child.getMeasuredHeight());
            previous = child;
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        // resolveSize clamps the content size to the parent's spec, so under AT_MOST 100 a 130 px
        // row reports a width of 100.
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The padded height in which each child is centred.
        int availableHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int left = getPaddingLeft();
        View previous = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (previous != null) {
                // This is the same step as in onMeasure: for widths 90, 60 and 30, the lefts are
                // 0, 60 and 100 past the left padding, ending at 130.
                left -= Math.min(overlapAfter(previous), previous.getMeasuredWidth());
            }
            // With 50 px available, a 30 px child sits 10 px below the top padding; a taller child
            // gets a negative offset and overflows both edges.
            int top = getPaddingTop() + (availableHeight - child.getMeasuredHeight()) / 2;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            left += child.getMeasuredWidth();
            previous = child;
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only the nested type passes, so a child added with other params has them converted
        // through generateLayoutParams(ViewGroup.LayoutParams).
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without params wrap their content in both directions.
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    /**
     * Adds nothing to the base type; it lets checkLayoutParams tell this layout's params apart
     * from others.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
