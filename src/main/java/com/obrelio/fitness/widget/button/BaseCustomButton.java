package com.obrelio.fitness.widget.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * <b>Description：通用按钮</b> A text button whose background (colour, stroke, corners) and text
 * colour follow its state: normal, pressed or not enabled.
 */
public class BaseCustomButton extends AppCompatTextView implements CustomButtonInterface {

    private static final int[] STATE_PRESSED = {android.R.attr.state_pressed, android.R.attr.state_enabled};
    private static final int[] STATE_UNABLE = {-android.R.attr.state_enabled};
    private static final int[] STATE_NORMAL = {};

    private final GradientDrawable mNormal = new GradientDrawable();
    private final GradientDrawable mPressed = new GradientDrawable();
    private final GradientDrawable mUnable = new GradientDrawable();
    private int mNormalTextColor;
    private int mPressedTextColor;
    private int mUnableTextColor;
    private int mNormalStrokeWidth, mPressedStrokeWidth, mUnableStrokeWidth;
    private int mNormalStrokeColor, mPressedStrokeColor, mUnableStrokeColor;

    public BaseCustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mNormalTextColor = mPressedTextColor = mUnableTextColor = getCurrentTextColor();
        StateListDrawable background = new StateListDrawable();
        background.addState(STATE_PRESSED, mPressed);
        background.addState(STATE_UNABLE, mUnable);
        background.addState(STATE_NORMAL, mNormal);
        setBackground(background);
        setClickable(true);
    }

    private void updateTextColor() {
        setTextColor(new ColorStateList(new int[][]{STATE_PRESSED, STATE_UNABLE, STATE_NORMAL},
                new int[]{mPressedTextColor, mUnableTextColor, mNormalTextColor}));
    }

    public void setStateBackgroundColor(int normal, int pressed, int unable) {
        setNormalBackgroundColor(normal);
        setPressedBackgroundColor(pressed);
        setUnableBackgroundColor(unable);
    }

    public void setStateStrokeColor(int normal, int pressed, int unable) {
        setNormalStrokeColor(normal);
        setPressedStrokeColor(pressed);
        setUnableStrokeColor(unable);
    }

    public void setStateTextColor(int normal, int pressed, int unable) {
        mNormalTextColor = normal;
        mPressedTextColor = pressed;
        mUnableTextColor = unable;
        updateTextColor();
    }

    @Override
    public void setRadius(float radius) {
        mNormal.setCornerRadius(radius);
        mPressed.setCornerRadius(radius);
        mUnable.setCornerRadius(radius);
    }

    @Override
    public void setRadius(float[] radii) {
        mNormal.setCornerRadii(radii);
        mPressed.setCornerRadii(radii);
        mUnable.setCornerRadii(radii);
    }

    @Override
    public void setRound(boolean isRound) {
        int shape = isRound ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE;
        mNormal.setShape(shape);
        mPressed.setShape(shape);
        mUnable.setShape(shape);
    }

    @Override
    public void setNormalBackgroundColor(int color) {
        mNormal.setColor(color);
    }

    @Override
    public void setPressedBackgroundColor(int color) {
        mPressed.setColor(color);
    }

    @Override
    public void setUnableBackgroundColor(int color) {
        mUnable.setColor(color);
    }

    @Override
    public void setNormalTextColor(int color) {
        mNormalTextColor = color;
        updateTextColor();
    }

    @Override
    public void setPressedTextColor(int color) {
        mPressedTextColor = color;
        updateTextColor();
    }

    @Override
    public void setUnableTextColor(int color) {
        mUnableTextColor = color;
        updateTextColor();
    }

    @Override
    public void setNormalStrokeWidth(int strokeWidth) {
        mNormal.setStroke(mNormalStrokeWidth = strokeWidth, mNormalStrokeColor);
    }

    @Override
    public void setUnableStrokeWidth(int strokeWidth) {
        mUnable.setStroke(mUnableStrokeWidth = strokeWidth, mUnableStrokeColor);
    }

    @Override
    public void setPressedStrokeWidth(int strokeWidth) {
        mPressed.setStroke(mPressedStrokeWidth = strokeWidth, mPressedStrokeColor);
    }

    @Override
    public void setUnableStrokeColor(int color) {
        mUnable.setStroke(mUnableStrokeWidth, mUnableStrokeColor = color);
    }

    @Override
    public void setNormalStrokeColor(int color) {
        mNormal.setStroke(mNormalStrokeWidth, mNormalStrokeColor = color);
    }

    @Override
    public void setPressedStrokeColor(int color) {
        mPressed.setStroke(mPressedStrokeWidth, mPressedStrokeColor = color);
    }
}
