// Stand-in for Switcher (com.bitvale.switcher), which is not served: an on/off switch drawn as a
// rounded track with a round thumb, blue and right when on, grey and left when off. A tap toggles
// it. No animation.
package com.bitvale.switcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class SwitcherX extends View {

    private static final int COLOR_ON = Color.parseColor("#3385FF");
    private static final int COLOR_OFF = Color.parseColor("#CCCCCC");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mChecked;
    private Function1<Boolean, Unit> mListener;

    public SwitcherX(Context context) {
        this(context, null);
    }

    public SwitcherX(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public boolean isChecked() {
        return mChecked;
    }

    /** Sets the state; the listener hears of a change. withAnimation is ignored. */
    public void setChecked(boolean checked, boolean withAnimation) {
        if (mChecked == checked) {
            return;
        }
        mChecked = checked;
        invalidate();
        if (mListener != null) {
            mListener.invoke(checked);
        }
    }

    /** Called with the new state after each change (Kotlin: a (Boolean) -> Unit lambda). */
    public void setOnCheckedChangeListener(Function1<Boolean, Unit> listener) {
        mListener = listener;
    }

    @Override
    public boolean performClick() {
        setChecked(!mChecked, true);
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float r = h / 2f;
        mPaint.setColor(mChecked ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(0, 0, w, h, r, r, mPaint);
        float thumbR = r * 0.8f;
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(mChecked ? w - r : r, r, thumbR, mPaint);
    }
}
