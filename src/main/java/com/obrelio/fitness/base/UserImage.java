/*
 * Holds one stored image record for a user: its id, owning user, linked body-data record, object
 * name, width, height, capture time and note. Every setter returns the same instance, so a record
 * can be filled in one chained expression. The Long fields stay null until set, while width and
 * height default to 0.
 */
package com.obrelio.fitness.base;

public class UserImage {
    private Long id;
    private Long userId;//用户id
    private Long bodyId;//身体信息数据id
    private String objectName;//对象名
    private int width;//宽
    private int height;//高
    private Long time;//拍摄时间
    private String extra;//备注

    public Long getId() {
        return id;
    }

    /**
     * Returns this rather than void so calls chain, e.g. new
     * UserImage().setId(1L).setUserId(2L).setWidth(640).
     */
    public UserImage setId(Long id) {
        this.id = id;
        return this;
    }

    public Long getUserId() {
        return userId;
    }

    public UserImage setUserId(Long userId) {
        this.userId = userId;
        return this;
    }

    public Long getBodyId() {
        return bodyId;
    }

    public UserImage setBodyId(Long bodyId) {
        this.bodyId = bodyId;
        return this;
    }

    public String getObjectName() {
        return objectName;
    }

    public UserImage setObjectName(String objectName) {
        this.objectName = objectName;
        return this;
    }

    public int getWidth() {
        return width;
    }

    public UserImage setWidth(int width) {
        this.width = width;
        return this;
    }

    public int getHeight() {
        return height;
    }

    public UserImage setHeight(int height) {
        this.height = height;
        return this;
    }

    public Long getTime() {
        return time;
    }

    public UserImage setTime(Long time) {
        this.time = time;
        return this;
    }

    public String getExtra() {
        return extra;
    }

    public UserImage setExtra(String extra) {
        this.extra = extra;
        return this;
    }
}
