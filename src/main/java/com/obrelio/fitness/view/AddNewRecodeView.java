package com.obrelio.fitness.view;

import android.graphics.drawable.Drawable;

import com.obrelio.fitness.base.FitnessBody;

/**
 * Body data and the head image arrive through separate callbacks.
 */
public interface AddNewRecodeView extends ICommonView {
    /**
     * 获取体型数据完成
     * @param body 体型数据
     */
    void loadDataComplete(FitnessBody body);

    /**
     * 加载头像完成
     * @param drawable 头像
     */
    void loadHeadImageComplete(Drawable drawable);
}
