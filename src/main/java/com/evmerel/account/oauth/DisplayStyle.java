/*
 * Display modes whose toString returns their codes "1" and "2" instead of the constant names.
 */
package com.evmerel.account.oauth;

/**
 * @描述: 主题样式
 **/
public enum DisplayStyle {
    STYLE_FUNLLSCREEN("1"),//全屏
    STYEL_DIALOG("2");//dialog

    public final String value;

    DisplayStyle(String value) {
        this.value = value;
    }

    @Override
    public final String toString() {
        return value;
    }
}
