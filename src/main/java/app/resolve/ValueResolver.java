package app.resolve;

import property.PropertyRef;

/**
 * 按所属对象和属性句柄返回对应的值。
 */
public interface ValueResolver {
    /**
     * 解析并返回该属性的值。
     *
     * @param owner 读取该属性的对象
     * @param self  该属性的句柄
     * @return 解析后的值
     */
    Object getValue(Object owner, PropertyRef self);
}
