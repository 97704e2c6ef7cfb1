/*
 * Draws dividers between the items of a linear RecyclerView. getItemOffsets reserves mSize px
 * after every item except the last, and onDraw paints a rectangle of mColorRes into that gap. The
 * rectangle spans the list's inner width (vertical) or height (horizontal), minus the start and
 * end margins. Both use isLast, so the last item gets neither gap nor line. The thickness starts
 * at 1 dp and the colour at transparent until setParam changes them.
 */
package me.dormevel.kilebaselibrary.view.recyclerview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A divider of a given colour and thickness between the items of a list: below each row for a
 * vertical list, right of each item for a horizontal one (never after the last item).
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final Context mContext;
    private final int mOrientation;
    private final int mMarginStart;
    private final int mMarginEnd;
    /**
     * A colour resource id, resolved on each draw, not a colour value.
     */
    private int mColorRes = android.R.color.transparent;
    private int mSize;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SpacesItemDecoration(Context context) {
        this(context, LinearLayoutManager.VERTICAL);
    }

    public SpacesItemDecoration(Context context, int orientation) {
        this(context, orientation, 0, 0);
    }

    /** marginStart/marginEnd (px) inset the divider from the list's edges. */
    public SpacesItemDecoration(Context context, int orientation, int marginStart, int marginEnd) {
        mContext = context;
        mOrientation = orientation;
        mMarginStart = marginStart;
        mMarginEnd = marginEnd;
        // Default thickness of 1 dp converted to px, for example 3 px at density 3.0.
        mSize = dip2px(1f);
        mPaint.setStyle(Paint.Style.FILL);
    }

    /** Colour resource and thickness in px of the divider. */
    public SpacesItemDecoration setParam(int colorRes, int sizePx) {
        mColorRes = colorRes;
        mSize = sizePx;
        return this;
    }

    public int dip2px(float dp) {
        // Falls back to the system resources when no context was given.
        Resources res = mContext != null ? mContext.getResources() : Resources.getSystem();
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 1 dp at density
        // 2.75 gives 2.75 + 0.5 = 3.25, so 3 px.
        return (int) (dp * res.getDisplayMetrics().density + 0.5f);
    }

    private boolean isLast(View child, RecyclerView parent) {
        int pos = parent.getChildAdapterPosition(child);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // A missing adapter, or a child with no adapter position (such as one being removed),
        // counts as last and gets no gap or line. pos ≥ count−1 also covers children left over
        // after the data shrank.
        return adapter == null || pos == RecyclerView.NO_POSITION || pos >= adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Only the right edge (horizontal) or the bottom edge (vertical) gets space; the other
        // sides stay 0.
        if (isLast(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, mSize, 0);
        } else {
            outRect.set(0, 0, 0, mSize);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // A thickness of 0 or less draws nothing.
        if (mSize <= 0) return;
        // The colour is resolved from the resource on every draw, so a setParam call shows on the
        // next frame.
        mPaint.setColor(ContextCompat.getColor(parent.getContext(), mColorRes));
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) continue;
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.HORIZONTAL) {
                // Starts just past the child's right margin and adds its translation, so the line
                // moves with an item that is being animated.
                int left = child.getRight() + lp.rightMargin + Math.round(child.getTranslationX());
                // In horizontal mode the margins inset from the top and bottom. With 8 px padding,
                // margins of 4 and 4 and a height of 100, the line runs from y=12 to y=88.
                int top = parent.getPaddingTop() + mMarginStart;
                int bottom = parent.getHeight() - parent.getPaddingBottom() - mMarginEnd;
                c.drawRect(left, top, left + mSize, bottom, mPaint);
            } else {
                // Same as the horizontal case: the line sits below the child's bottom margin and
                // follows its vertical translation.
                int top = child.getBottom() + lp.bottomMargin + Math.round(child.getTranslationY());
                int left = parent.getPaddingLeft() + mMarginStart;
                int right = parent.getWidth() - parent.getPaddingRight() - mMarginEnd;
                c.drawRect(left, top, right, top + mSize, mPaint);
            }
        }
    }
}
