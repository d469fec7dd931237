package com.obrelio.fitness.widget.button;

/**
 * <b>Description：通用按钮</b>
 */
interface CustomButtonInterface {

    /**
     * @Description 设置边框圆角
     *
     */
    void setRadius(float radius);

    /**
     * @Description 设置各角圆角
     *
     */
    void setRadius(float[] radii);

    /**
     * @Description 是否是圆形
     *
     */
    void setRound(boolean isRound);

    /**
     * @Description 设置背景色
     *
     */
    void setNormalBackgroundColor(int color);

    /**
     * @Description 设置点击色
     *
     */
    void setPressedBackgroundColor(int color);

    /**
     * @Description 设置不可用色
     *
     */
    void setUnableBackgroundColor(int color);

    /**
     * @Description 设置文本颜色
     *
     */
    void setNormalTextColor(int color);

    /**
     * @Description 设置文本点击色
     *
     */
    void setPressedTextColor(int color);

    /**
     * @Description 设置不可用文本颜色
     *
     */
    void setUnableTextColor(int color);
    /**
     * @Description 边框宽度
     *
     */
    void setNormalStrokeWidth(int strokeWidth);

    /**
     * @Description 设置不可用边框大小
     *
     */
    void setUnableStrokeWidth(int strokeWidth);

    /**
     * @Description 设置按下边框大小
     *
     */
    void setPressedStrokeWidth(int strokeWidth);

    /**
     * @Description 不可用边框颜色
     *
     */
    void setUnableStrokeColor(int color);

    /**
     * @Description 边框颜色
     *
     */
    void setNormalStrokeColor(int color);

    /**
     * @Description 按下边框颜色
     *
     */
    void setPressedStrokeColor(int color);
}
