/*
 * Each state has its own GradientDrawable, and all of them sit in one StateListDrawable used as
 * the background, so each setter changes a single drawable. Text colours are kept in fields and
 * rebuilt into a new ColorStateList after each change. Stroke width and colour are kept per state
 * because GradientDrawable.setStroke needs both at once. When round is on, the radius follows half
 * the height on every size change.
 */
package com.obrelio.fitness.widget.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text button drawn from colours: background, text and stroke each have a normal, a pressed and a
 * disabled value, and the corners a radius.
 */
public class BaseCustomButton extends AppCompatTextView implements CustomButtonInterface {

    /**
     * Drawable for the enabled, not-pressed state; the other two are for pressed and disabled.
     */
    private final GradientDrawable mNormal = new GradientDrawable();
    private final GradientDrawable mPressed = new GradientDrawable();
    private final GradientDrawable mUnable = new GradientDrawable();
    private int mNormalTextColor, mPressedTextColor, mUnableTextColor;
    private int mNormalStrokeWidth, mPressedStrokeWidth, mUnableStrokeWidth;
    private int mNormalStrokeColor, mPressedStrokeColor, mUnableStrokeColor;
    private boolean mRound;

    public BaseCustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All three text colours start as the current text colour, so any state left unset keeps
        // the colour from the layout.
        mNormalTextColor = mPressedTextColor = mUnableTextColor = getCurrentTextColor();
        StateListDrawable background = new StateListDrawable();
        // A state list takes the first entry that matches. Disabled is listed first so it wins
        // even while pressed, and the empty set comes last to catch every other state.
        background.addState(new int[]{-android.R.attr.state_enabled}, mUnable);
        background.addState(new int[]{android.R.attr.state_pressed}, mPressed);
        background.addState(new int[]{}, mNormal);
        setBackground(background);
        // Being clickable is what puts the view into the pressed state on touch.
        setClickable(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps a pill shape: a button 40 px tall gets a 20 px radius whenever its size changes.
        if (mRound) setRadius(h / 2f);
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
        mRound = isRound;
        // Before the first layout the height is 0, which gives radius 0; onSizeChanged later sets
        // the real radius because mRound is now true.
        if (isRound) setRadius(getHeight() / 2f);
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

    public void setStateBackgroundColor(int normal, int pressed, int unable) {
        setNormalBackgroundColor(normal);
        setPressedBackgroundColor(pressed);
        setUnableBackgroundColor(unable);
    }

    @Override
    public void setNormalTextColor(int color) {
        mNormalTextColor = color;
        applyTextColors();
    }

    @Override
    public void setPressedTextColor(int color) {
        mPressedTextColor = color;
        applyTextColors();
    }

    @Override
    public void setUnableTextColor(int color) {
        mUnableTextColor = color;
        applyTextColors();
    }

    public void setStateTextColor(int normal, int pressed, int unable) {
        mNormalTextColor = normal;
        mPressedTextColor = pressed;
        mUnableTextColor = unable;
        applyTextColors();
    }

    private void applyTextColors() {
        // The state sets are in the same order as the background: disabled, then pressed, then the
        // default.
        setTextColor(new ColorStateList(
                new int[][]{{-android.R.attr.state_enabled}, {android.R.attr.state_pressed}, {}},
                new int[]{mUnableTextColor, mPressedTextColor, mNormalTextColor}));
    }

    @Override
    public void setNormalStrokeWidth(int strokeWidth) {
        mNormalStrokeWidth = strokeWidth;
        // The stroke colour last given is reused, so width and colour may be set in either order.
        // Until a colour is set, the colour field is 0.
        mNormal.setStroke(strokeWidth, mNormalStrokeColor);
    }

    @Override
    public void setUnableStrokeWidth(int strokeWidth) {
        mUnableStrokeWidth = strokeWidth;
        mUnable.setStroke(strokeWidth, mUnableStrokeColor);
    }

    @Override
    public void setPressedStrokeWidth(int strokeWidth) {
        mPressedStrokeWidth = strokeWidth;
        mPressed.setStroke(strokeWidth, mPressedStrokeColor);
    }

    @Override
    public void setUnableStrokeColor(int color) {
        mUnableStrokeColor = color;
        mUnable.setStroke(mUnableStrokeWidth, color);
    }

    @Override
    public void setNormalStrokeColor(int color) {
        mNormalStrokeColor = color;
        mNormal.setStroke(mNormalStrokeWidth, color);
    }

    @Override
    public void setPressedStrokeColor(int color) {
        mPressedStrokeColor = color;
        mPressed.setStroke(mPressedStrokeWidth, color);
    }

    public void setStateStrokeColor(int normal, int pressed, int unable) {
        setNormalStrokeColor(normal);
        setPressedStrokeColor(pressed);
        setUnableStrokeColor(unable);
    }
}
