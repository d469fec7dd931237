/*
 * A single boolean field holds the state. The click listener set in the constructor flips it
 * through setChange, which redraws. onDraw reads the field to colour the track and place the knob.
 */
package com.obrelio.fitness.widget.button;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch drawn as a track and a knob. A tap flips it and tells the listener the state it
 * had before the tap.
 */
public class SwitchButton extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mChange;
    private ChangListener mListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(v -> {
            // The listener gets the value from before the flip, so a tap from off to on reports
            // false.
            boolean before = mChange;
            setChange(!before);
            if (mListener != null) {
                mListener.onChange(this, before);
            }
        });
    }

    public boolean isChange() {
        return mChange;
    }

    /** Sets the state without telling the listener. */
    public void setChange(boolean change) {
        mChange = change;
        invalidate();
    }

    public void setOnChangeListener(ChangListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        mRect.set(0, 0, w, h);
        // The track is blue when on and grey when off.
        mPaint.setColor(mChange ? Color.parseColor("#2E6FEC") : Color.parseColor("#DDDDDD"));
        canvas.drawRoundRect(mRect, h / 2, h / 2, mPaint);
        mPaint.setColor(Color.WHITE);
        // The knob's radius is half the height less 3 px, and it is centred at the right end when
        // on and the left end when off. Example: a 100×40 switch gives radius 17, centred at x 80
        // when on or x 20 when off.
        canvas.drawCircle(mChange ? w - h / 2 : h / 2, h / 2, h / 2 - 3, mPaint);
    }

    public interface ChangListener {
        void onChange(View v, boolean change);
    }
}
