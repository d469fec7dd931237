package com.obrelio.fitness.util.detail;

/**
 * 设置菜单数据交互
 * */
public interface ISettingDialogView {

    /**
     * 更新数据
     * */
    void updatePlan();

    /**
     * 添加动作的超级组
     * */
    void addSupperAction(int i);

}
