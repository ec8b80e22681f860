/*
 * Arranges visible children from the start edge in rows, moving to a new row when the next child
 * plus its start margin would pass the end of the content area, unless singleLine is set.
 * onMeasure runs this wrapping pass with left and right margins to find the farthest right edge
 * and the bottom of the last child, then resolves both against the parent's specs. onLayout
 * repeats the pass with start and end margins, mirrors positions for right-to-left layouts, counts
 * rows into rowCount and tags each child with its zero-based row, which getChildRow reads back.
 * The setters only store values and do not request a new layout themselves.
 */
package com.google.android.material.internal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.MarginLayoutParamsCompat;
import androidx.core.view.ViewCompat;

import common.ViewIds;

/**
 * Lays out its children in rows, starting a new row when a child no longer fits.
 */
public class FlowLayout extends ViewGroup {
    /**
     * Gap added after every child along a row, including the last child of a row, because it is
     * added before the next wrap check.
     */
    private int itemSpacing;
    /**
     * Gap added below the bottom of the most recently placed child when a new row starts.
     */
    private int lineSpacing;
    /**
     * Written only by onLayout: 0 with no children, otherwise at least 1.
     */
    private int rowCount;
    /**
     * When true the wrap check is skipped, so every child stays on one row even past the end edge.
     */
    private boolean singleLine;

    /**
     * AT_MOST caps the content size at the spec size. EXACTLY takes the spec size. UNSPECIFIED
     * takes the content size. For example, AT_MOST 300 with content 420 gives 300.
     */
    private static int resolveDimension(int size, int mode, int childrenEdge) {
        return mode != MeasureSpec.AT_MOST ? mode != MeasureSpec.EXACTLY ? childrenEdge : size : Math.min(childrenEdge, size);
    }

    /**
     * Reads the row tag set by the last onLayout; returns -1 for gone children and for views whose
     * tag is not an Integer, such as views never laid out here.
     */
    public int getChildRow(View view) {
        Object tag = view.getTag(ViewIds.rowIndex);
        if (!(tag instanceof Integer)) {
            return -1;
        }
        return ((Integer) tag).intValue();
    }

    public boolean isSingleLine() {
        return this.singleLine;
    }

    protected int getItemSpacing() {
        return this.itemSpacing;
    }

    protected int getLineSpacing() {
        return this.lineSpacing;
    }

    protected int getRowCount() {
        return this.rowCount;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int endMargin;
        int startMargin;
        // With no children, rowCount is reset and no child is tagged.
        if (getChildCount() == 0) {
            this.rowCount = 0;
            return;
        }
        this.rowCount = 1;
        // A layout direction of 1 is right-to-left, so the paddings are swapped to make
        // paddingStart the leading edge.
        boolean isRtl = ViewCompat.getLayoutDirection(this) == 1;
        int paddingStart = isRtl ? getPaddingRight() : getPaddingLeft();
        int paddingEnd = isRtl ? getPaddingLeft() : getPaddingRight();
        int childBottom = getPaddingTop();
        // The end limit in local coordinates; for example, width 400 with end padding 16 gives
        // 384.
        int maxRight = right - left - paddingEnd;
        int childStart = paddingStart;
        int childTop = childBottom;
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            // Gone children (visibility 8) take no space and are tagged -1.
            if (childAt.getVisibility() == 8) {
                childAt.setTag(ViewIds.rowIndex, -1);
            } else {
                ViewGroup.LayoutParams layoutParams = childAt.getLayoutParams();
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                    startMargin = MarginLayoutParamsCompat.getMarginStart(marginLayoutParams);
                    endMargin = MarginLayoutParamsCompat.getMarginEnd(marginLayoutParams);
                } else {
                    endMargin = 0;
                    startMargin = 0;
                }
                // For example, childStart 300, start margin 8 and width 100 give 408 > 384, so the
                // child starts a new row. A child too wide for the row also wraps at the start of
                // a row, so it sits alone on its own row.
                if (!this.singleLine && (childStart + startMargin) + childAt.getMeasuredWidth() > maxRight) {
                    childTop = this.lineSpacing + childBottom;
                    this.rowCount++;
                    childStart = paddingStart;
                }
                // The tag stores a zero-based row, so the first row is 0.
                childAt.setTag(ViewIds.rowIndex, Integer.valueOf(this.rowCount - 1));
                int childLeft = childStart + startMargin;
                int childRight = childAt.getMeasuredWidth() + childLeft;
                childBottom = childAt.getMeasuredHeight() + childTop;
                // Mirrors the span about maxRight: with maxRight 384, childStart 16, no margin and
                // width 100, the left-to-right span 16..116 becomes 268..368.
                if (isRtl) {
                    childLeft = maxRight - childRight;
                    childRight = maxRight - childStart - startMargin;
                }
                childAt.layout(childLeft, childTop, childRight, childBottom);
                // Advances past both margins, the child and itemSpacing; a wrap resets this to
                // paddingStart.
                childStart += startMargin + endMargin + childAt.getMeasuredWidth() + this.itemSpacing;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth;
        int size = MeasureSpec.getSize(widthMeasureSpec);
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // An UNSPECIFIED width gives no limit, so children never wrap while measuring.
        if (mode == MeasureSpec.AT_MOST || mode == MeasureSpec.EXACTLY) {
            maxWidth = size;
        } else {
            maxWidth = Integer.MAX_VALUE;
        }
        int childLeft = getPaddingLeft();
        int childBottom = getPaddingTop();
        int maxRight = maxWidth - getPaddingRight();
        int childTop = childBottom;
        int maxChildRight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            if (childAt.getVisibility() != 8) {
                // Children are measured against the parent's own specs, so each child's width is
                // known before the wrap check.
                measureChild(childAt, widthMeasureSpec, heightMeasureSpec);
                ViewGroup.LayoutParams layoutParams = childAt.getLayoutParams();
                int leftMargin = 0;
                int rightMargin = 0;
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                    leftMargin = 0 + marginLayoutParams.leftMargin;
                    rightMargin = 0 + marginLayoutParams.rightMargin;
                }
                // Uses left and right margins where onLayout uses start and end margins; the wrap
                // condition is otherwise the same.
                if (childLeft + leftMargin + childAt.getMeasuredWidth() > maxRight && !isSingleLine()) {
                    childLeft = getPaddingLeft();
                    childTop = this.lineSpacing + childBottom;
                }
                int childRight = childAt.getMeasuredWidth() + childLeft + leftMargin;
                childBottom = childTop + childAt.getMeasuredHeight();
                // Tracks the farthest right edge reached by any child, without its right margin.
                if (childRight > maxChildRight) {
                    maxChildRight = childRight;
                }
                childLeft += leftMargin + rightMargin + childAt.getMeasuredWidth() + this.itemSpacing;
                // The right margin is added only when this index is the last child, so a gone last
                // child adds none.
                if (i == getChildCount() - 1) {
                    maxChildRight += rightMargin;
                }
            }
        }
        // For example, a farthest edge of 380 plus right padding 16 gives 396, and an AT_MOST
        // width of 300 resolves that to 300.
        setMeasuredDimension(resolveDimension(size, mode, maxChildRight + getPaddingRight()), resolveDimension(heightSize, heightMode, childBottom + getPaddingBottom()));
    }

    protected void setItemSpacing(int itemSpacing) {
        this.itemSpacing = itemSpacing;
    }

    protected void setLineSpacing(int lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
    }

    protected FlowLayout(Context context) {
        super(context);
    }
}
