/*
 * Keeps a page count and a current page and paints the marks straight onto the canvas; each setter
 * calls invalidate so the change shows on the next draw.
 */
package com.dalnetra.launcher.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of step marks, one a page; the marks up to the current page are filled in.
 */
public class StepPagerStrip extends View {
    private final Paint paint = new Paint();
    private int pageCount;
    private int currentPage;

    public StepPagerStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setPageCount(int count) {
        pageCount = count;
        invalidate();
    }

    public final void setCurrentPage(int page) {
        currentPage = page;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float gap = 8 * getResources().getDisplayMetrics().density;
        // Each slot is the inner width plus one gap, divided by the page count, and each mark
        // leaves the gap off its right end, so the last mark ends flush with the padding: 300 px
        // inner, a 16 px gap and 4 pages give slots of 79 and marks 63 wide. Math.max keeps a zero
        // count from dividing by zero.
        float width = (getWidth() - getPaddingLeft() - getPaddingRight() + gap) / Math.max(pageCount, 1);
        for (int i = 0; i < pageCount; i++) {
            paint.setColor(i <= currentPage ? 0xFF33B5E5 : 0xFFCCCCCC);
            float left = getPaddingLeft() + i * width;
            canvas.drawRect(left, getPaddingTop(), left + width - gap, getHeight() - getPaddingBottom(), paint);
        }
    }
}
