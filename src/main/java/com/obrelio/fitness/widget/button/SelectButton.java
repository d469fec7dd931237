/*
 * Keeps two color sets, selected and unselected, for a button's stroke, background and text. It
 * repaints by pushing one set into the base class state setters whenever the selection flag
 * changes. The constructor fills both sets from XML attributes or from fixed resource defaults,
 * then applies the initial selection. Each three-color setter replaces one set and switches to it.
 * The flag is private and only setSelect writes it, so presses alone never toggle it.
 */
package com.obrelio.fitness.widget.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.obrelio.fitness.R;

/**
 * <b>Description：选择按钮</b>
 */
public class SelectButton extends CustomButton {

    /**
     * Colors are resolved to int values once, when the constructor or a setter runs, and are
     * reused on every later switch.
     */
    private int mSelectStroke;
    private int mSelectBackground;
    private int mSelectText;
    private int mUnSelectStroke;
    private int mUnSelectBackground;
    private int mUnSelectText;
    /**
     * Mirrors the last value passed to setSelect and does not follow pressed or enabled state.
     */
    private boolean isSelect;

    public SelectButton(Context context) {
        this(context, null);
    }

    public SelectButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both branches assign all six colors before calling setSelect, because setSelect reads
        // them. Calling it earlier would paint with the field default 0, a fully transparent
        // color.
        if(attrs != null){
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.SelectButton);
            // indices into R.styleable.SelectButton
            mSelectStroke = array.getColor(2, getResources().getColor(R.color.theme_color));
            mSelectBackground = array.getColor(1, getResources().getColor(R.color.color_neutrals_FFFFFF));
            mSelectText = array.getColor(3, getResources().getColor(R.color.theme_color));
            mUnSelectStroke = array.getColor(5, getResources().getColor(R.color.color_neutrals_DDDDDD));
            mUnSelectBackground = array.getColor(4, getResources().getColor(R.color.color_neutrals_FFFFFF));
            mUnSelectText = array.getColor(6, getResources().getColor(R.color.color_neutrals_666666));
            // This runs after the CustomButton constructor has applied any XML style, so the
            // selection colors override the background, stroke and text colors that style chose.
            setSelect(array.getBoolean(0, false));
            array.recycle();
        }else {
            mSelectStroke = getResources().getColor(R.color.theme_color);
            mSelectBackground = getResources().getColor(R.color.color_neutrals_FFFFFF);
            mSelectText = getResources().getColor(R.color.theme_color);
            mUnSelectStroke = getResources().getColor(R.color.color_neutrals_DDDDDD);
            mUnSelectBackground = getResources().getColor(R.color.color_neutrals_FFFFFF);
            mUnSelectText = getResources().getColor(R.color.color_neutrals_666666);
            setSelect(false);
        }
    }

    /**
     * @Description 设置选中样式
     *
     * @param strokeColor 边框颜色
     * @param bgColor 背景颜色
     * @param textColor 文字颜色
     */
    public void setSelect(int strokeColor, int bgColor, int textColor){
        this.mSelectStroke = strokeColor;
        this.mSelectBackground = bgColor;
        this.mSelectText = textColor;
        // Storing the colors first means they show at once, and the button becomes selected even
        // if it was unselected.
        setSelect(true);
    }

    /**
     * @Description 设置未选中样式
     *
     * @param strokeColor 边框颜色
     * @param bgColor 背景颜色
     * @param textColor 文字颜色
     */
    public void setUnSelect(int strokeColor, int bgColor, int textColor){
        this.mUnSelectStroke = strokeColor;
        this.mUnSelectBackground = bgColor;
        this.mUnSelectText = textColor;
        // Mirrors setSelect above: after this call the button is always shown unselected, with the
        // new colors.
        setSelect(false);
    }

    /**
     * @Description 设置选中状态
     *
     * @param select {@link Boolean} 是否选中
     */
    public void setSelect(boolean select){
        isSelect = select;
        if(select){
            // Passing one color in all three slots keeps the per-state variants identical, so only
            // selection decides the colors.
            setStateBackgroundColor(mSelectBackground,mSelectBackground,mSelectBackground);
            setStateStrokeColor(mSelectStroke,mSelectStroke,mSelectStroke);
            setStateTextColor(mSelectText,mSelectText,mSelectText);
        }else{
            setStateBackgroundColor(mUnSelectBackground,mUnSelectBackground,mUnSelectBackground);
            setStateStrokeColor(mUnSelectStroke,mUnSelectStroke,mUnSelectStroke);
            setStateTextColor(mUnSelectText,mUnSelectText,mUnSelectText);
        }
    }

    /**
     * 是否被选中
     */
    public boolean isSelect(){
        return isSelect;
    }

}
