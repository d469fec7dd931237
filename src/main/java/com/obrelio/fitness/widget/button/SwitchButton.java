package com.obrelio.fitness.widget.button;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.obrelio.fitness.R;

/**
 * On/off switch: a rounded track with a round thumb. A tap tells the listener the state it had
 * before the tap (callers store the inverse), then flips it. setChange sets the state without
 * telling the listener.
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
        setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onChange(this, mChange);
            }
            setChange(!mChange);
        });
    }

    public void setChange(boolean change) {
        mChange = change;
        invalidate();
    }

    public void setOnChangeListener(ChangListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = getHeight();
        float w = getWidth();
        mRect.set(0, 0, w, h);
        mPaint.setColor(ContextCompat.getColor(getContext(), mChange ? R.color.theme_color : R.color.color_neutrals_DDDDDD));
        canvas.drawRoundRect(mRect, h / 2, h / 2, mPaint);
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.color_neutrals_FFFFFF));
        float r = h / 2 - 2;
        canvas.drawCircle(mChange ? w - h / 2 : h / 2, h / 2, r, mPaint);
    }

    public interface ChangListener {
        void onChange(View v, boolean change);
    }
}
