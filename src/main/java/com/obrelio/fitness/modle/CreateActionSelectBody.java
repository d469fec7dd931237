/*
 * Holds a position id, name and remark, all as strings.
 */
package com.obrelio.fitness.modle;

//创建动作界面 部位选择
public class CreateActionSelectBody {
    public String actionPositionId;
    public String actionPositionName;
    public String actionPositionRemark;
}
