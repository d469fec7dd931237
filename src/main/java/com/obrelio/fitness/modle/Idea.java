package com.obrelio.fitness.modle;

/**
 * One remark ("idea") the user wrote on an action: id is what deleting it sends back.
 */
public class Idea {
    public long id;
    private String remark;
    private String createTime;

    public String getRemark() {
        return remark;
    }

    public String getCreateTime() {
        return createTime;
    }
}
