/*
 * Sets up a general-purpose button on top of BaseCustomButton in one of three ways: from an XML
 * style attribute read once at construction, from setStyle at runtime, or from the
 * createDefaultBigButton factory. Every path ends in the base class setters for colors, corner
 * radius, height, gravity and text size. The XML and setStyle paths share initStyle. The factory
 * repeats the style-1 values inline but does not set the disabled colors.
 */
package com.obrelio.fitness.widget.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.obrelio.fitness.R;
import com.blankj.utilcode.util.SizeUtils;

/**
 * <b>Description：通用按钮</b>
 */
public class CustomButton extends  BaseCustomButton{

    public static final int DEFAULT_STYLE_1 = 1;

    public CustomButton(Context context) {
        // Passing null attrs makes init skip all XML reading, so a button built in code keeps the
        // base defaults until setStyle is called.
        this(context, null);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs){
        if(attrs != null){
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.CustomButton);
            // index 3 of R.styleable.CustomButton: the button style
            int style = array.getInt(3, -1);
            // A missing attribute yields -1, and zero is also skipped. Values above 1 reach
            // initStyle but match no case, so they change nothing.
            if(style > 0){
                initStyle(style);
            }
            // Recycling hands the TypedArray back, so it must come after the last read from it.
            array.recycle();
        }
    }

    /**
     * @Description 设置主题样式
     *
     */
    public void setStyle(int style){
        initStyle(style);
    }

    private void initStyle(int style){
        switch (style){
            case  DEFAULT_STYLE_1:
                setNormalBackgroundColor(getContext().getResources()
                        .getColor(R.color.theme_color));
                setPressedBackgroundColor(getContext().getResources()
                        .getColor(R.color.theme_color_press));
                setUnableBackgroundColor(getContext().getResources()
                        .getColor(R.color.color_neutrals_DDDDDD));
                setNormalTextColor(Color.WHITE);
                setPressedTextColor(Color.WHITE);
                setUnableTextColor(Color.WHITE);
                // A 25dp radius on a 50dp height is half the height, so the short ends become full
                // semicircles. dp2px scales by screen density, for example 50dp becomes 150px at
                // density 3.
                setRadius(SizeUtils.dp2px(25));
                setHeight(SizeUtils.dp2px(50));
                setGravity(Gravity.CENTER);
                // The DIP unit scales 18 by screen density but not by the user's font scale.
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                break;
        }
    }


    /**
     *
     * @Description 默认主题按钮
     * @param context
     * @return
     */
    public static CustomButton createDefaultBigButton(Context context){
        CustomButton customButton = new CustomButton(context);
        customButton.setNormalBackgroundColor(context.getResources().getColor(R.color.theme_color));
        customButton.setPressedBackgroundColor(context.getResources().getColor(R.color.theme_color_press));
        customButton.setNormalTextColor(Color.WHITE);
        customButton.setPressedTextColor(Color.WHITE);
        customButton.setRadius(SizeUtils.dp2px(25));
        customButton.setHeight(SizeUtils.dp2px(50));
        customButton.setGravity(Gravity.CENTER);
        customButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        return customButton;
    }
}
