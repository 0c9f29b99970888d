/*
 * Lays out children left to right and starts a new line when the next child would go past the
 * available width, with gap pixels between children and between lines. onMeasure and onLayout run
 * the same wrapping walk over the children, so the size reported matches where children are later
 * placed.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Horizontal layout that wraps its children onto new lines.
 */
public final class FlowLayout extends ViewGroup {
    public FlowLayout(Context c) {
        super(c);
        this.gap = PrivacyViews.dp(c, 6);
    }

    /**
     * Spacing of 6 dp, converted once in the constructor and used both between children on a line
     * and between lines.
     */
    public final int gap;

    @Override public final void onMeasure(int ws, int hs) {
        final int maxWidth = View.MeasureSpec.getSize(ws);

        int currentLineHeight = 0;
        int maxLineWidth = 0;

        int totalH = 0;
        int xOffset = 0;

        int count = getChildCount();
        int index = 0;
        for (; index < count; index += 1) {
            final View child = getChildAt(index);
            final int childWs = View.MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST);
            // A spec of 0 is an UNSPECIFIED height, so each child takes its natural height while
            // its width is capped at the parent's.
            final int childHs = 0;
            child.measure(childWs, childHs);

            // Wraps only when the line already holds something, so a child wider than maxWidth
            // still gets a line of its own. With maxWidth 100, gap 6 and three 40-wide children,
            // offsets run 0 and 46, then 92 + 40 > 100 moves the third to a new line.
            if (xOffset > 0 && xOffset + child.getMeasuredWidth() > maxWidth) {
                totalH += currentLineHeight + gap;
                currentLineHeight = 0;
                xOffset = 0;
            }

            xOffset += child.getMeasuredWidth() + gap;
            currentLineHeight = Math.max(currentLineHeight, child.getMeasuredHeight());
            // Subtracts the trailing gap added just above; in that example the widest line is 46 +
            // 40 = 86.
            maxLineWidth = Math.max(maxLineWidth, xOffset - gap);
        }
        // Takes the full width only when the parent fixes it exactly, otherwise the widest line;
        // the height adds the last line, which the loop never folds into totalH.
        final int w = View.MeasureSpec.getMode(ws) == View.MeasureSpec.EXACTLY ? maxWidth : maxLineWidth;
        setMeasuredDimension(w, totalH + currentLineHeight);
    }

    @Override public final void onLayout(boolean changed, int l, int t, int r, int b) {
        // Breaks lines against the width actually assigned rather than the measured one, and
        // places children relative to this view's own top-left corner.
        int maxWidth = r - l;
        int currentLineHeight = 0;
        int xOffset = 0;
        int yOffset = 0;

        int count = getChildCount();
        int index = 0;
        for (; index < count; ++index) {
            final View child = getChildAt(index);

            if (xOffset > 0 && xOffset + child.getMeasuredWidth() > maxWidth) {
                yOffset += currentLineHeight + gap;
                currentLineHeight = 0;
                xOffset = 0;
            }

            child.layout(xOffset, yOffset, xOffset + child.getMeasuredWidth(),
                yOffset + child.getMeasuredHeight());

            xOffset += child.getMeasuredWidth() + gap;
            currentLineHeight = Math.max(currentLineHeight, child.getMeasuredHeight());
        }
    }

}
