/*
 * Maps icon theme keys to alias names in a fixed table that the static block fills once, when the
 * class loads.
 */
package app.overlay;

import java.util.LinkedHashMap;

/** 图标主题 key 与对应别名名称的映射表。 */
public abstract class AppIconAliases {
    /**
     * LinkedHashMap keeps the order of the puts below, so iteration yields "default" first and
     * "theme" last.
     */
    public static final LinkedHashMap<String, String> aliases = new LinkedHashMap<>();

    static {
        aliases.put("default", "AliasDefault");
        aliases.put("heijin", "AliasHeiJin");
        aliases.put("qinghua", "AliasQingHua");
        aliases.put("qingshi", "AliasQingShi");
        aliases.put("gutong", "AliasGuTong");
        aliases.put("niuziku", "AliasNiuZiKu");
        aliases.put("zhizun", "AliasZhiZun");
        aliases.put("saibokeji", "AliasSaiBoKeJi");
        aliases.put("saibopingguo", "AliasSaiBoPingGuo");
        aliases.put("bingpo", "AliasBingPo");
        aliases.put("theme", "AliasTheme");
    }
}
