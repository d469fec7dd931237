// Stand-in for the carrier number-auth (one-click login) SDK: the auth page's UI settings. Each
// setter keeps its value under its own name (without "set"); the stand-in pages read what they show.
package com.mobile.auth.gatewayauth;

import java.util.HashMap;
import java.util.Map;

public class AuthUIConfig {
    private final Map<String, Object> values;

    AuthUIConfig(Map<String, Object> values) {
        this.values = values;
    }

    /**
     * Looks a value up by its setter's name without "set". The SDK's AuthUIConfig has a typed
     * getter for each setting instead.
     */
    public Object get(String name) {
        return values.get(name);
    }

    /**
     * A setting that was never set, or was set with another type, gives def here. The SDK's own
     * page uses its built-in defaults for settings left unset.
     */
    public String getString(String name, String def) {
        Object v = values.get(name);
        return v instanceof String ? (String) v : def;
    }

    public boolean getBoolean(String name, boolean def) {
        Object v = values.get(name);
        return v instanceof Boolean ? (Boolean) v : def;
    }

    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();

        public Builder setScreenOrientation(int v) {
            values.put("ScreenOrientation", v);
            return this;
        }

        public Builder setNavHidden(boolean v) {
            values.put("NavHidden", v);
            return this;
        }

        public Builder setStatusBarColor(int v) {
            values.put("StatusBarColor", v);
            return this;
        }

        public Builder setWebViewStatusBarColor(int v) {
            values.put("WebViewStatusBarColor", v);
            return this;
        }

        public Builder setWebNavColor(int v) {
            values.put("WebNavColor", v);
            return this;
        }

        public Builder setWebNavTextColor(int v) {
            values.put("WebNavTextColor", v);
            return this;
        }

        public Builder setWebNavTextSizeDp(int v) {
            values.put("WebNavTextSizeDp", v);
            return this;
        }

        public Builder setWebNavReturnImgPath(String v) {
            values.put("WebNavReturnImgPath", v);
            return this;
        }

        public Builder setLightColor(boolean v) {
            values.put("LightColor", v);
            return this;
        }

        public Builder setBottomNavColor(int v) {
            values.put("BottomNavColor", v);
            return this;
        }

        public Builder setPageBackgroundPath(String v) {
            values.put("PageBackgroundPath", v);
            return this;
        }

        public Builder setLogoHidden(boolean v) {
            values.put("LogoHidden", v);
            return this;
        }

        public Builder setLogoImgPath(String v) {
            values.put("LogoImgPath", v);
            return this;
        }

        public Builder setLogoWidth(int v) {
            values.put("LogoWidth", v);
            return this;
        }

        public Builder setLogoHeight(int v) {
            values.put("LogoHeight", v);
            return this;
        }

        public Builder setLogoOffsetY(int v) {
            values.put("LogoOffsetY", v);
            return this;
        }

        /** The page's enter animation, and the leaving one's, by anim resource name. */
        public Builder setAuthPageActIn(String enter, String exit) {
            values.put("AuthPageActIn", new Object[]{enter, exit});
            return this;
        }

        /** The animations when the page closes, by anim resource name. */
        public Builder setAuthPageActOut(String enter, String exit) {
            values.put("AuthPageActOut", new Object[]{enter, exit});
            return this;
        }

        /** The page as a dialog this many dp high. */
        public Builder setDialogHeight(int v) {
            values.put("DialogHeight", v);
            return this;
        }

        /** The dialog sits at the bottom of the screen. */
        public Builder setDialogBottom(boolean v) {
            values.put("DialogBottom", v);
            return this;
        }

        public Builder setSloganText(String v) {
            values.put("SloganText", v);
            return this;
        }

        public Builder setSloganHidden(boolean v) {
            values.put("SloganHidden", v);
            return this;
        }

        public Builder setSloganTextColor(int v) {
            values.put("SloganTextColor", v);
            return this;
        }

        public Builder setSloganTextSizeDp(int v) {
            values.put("SloganTextSizeDp", v);
            return this;
        }

        public Builder setSloganOffsetY(int v) {
            values.put("SloganOffsetY", v);
            return this;
        }

        public Builder setNumberColor(int v) {
            values.put("NumberColor", v);
            return this;
        }

        public Builder setNumberSizeDp(int v) {
            values.put("NumberSizeDp", v);
            return this;
        }

        public Builder setNumberLayoutGravity(int v) {
            values.put("NumberLayoutGravity", v);
            return this;
        }

        public Builder setNumFieldOffsetY(int v) {
            values.put("NumFieldOffsetY", v);
            return this;
        }

        public Builder setLogBtnText(String v) {
            values.put("LogBtnText", v);
            return this;
        }

        public Builder setLogBtnTextColor(int v) {
            values.put("LogBtnTextColor", v);
            return this;
        }

        public Builder setLogBtnTextSizeDp(int v) {
            values.put("LogBtnTextSizeDp", v);
            return this;
        }

        public Builder setLogBtnHeight(int v) {
            values.put("LogBtnHeight", v);
            return this;
        }

        public Builder setLogBtnMarginLeftAndRight(int v) {
            values.put("LogBtnMarginLeftAndRight", v);
            return this;
        }

        public Builder setLogBtnLayoutGravity(int v) {
            values.put("LogBtnLayoutGravity", v);
            return this;
        }

        public Builder setLogBtnOffsetY(int v) {
            values.put("LogBtnOffsetY", v);
            return this;
        }

        public Builder setLogBtnBackgroundPath(String v) {
            values.put("LogBtnBackgroundPath", v);
            return this;
        }

        public Builder setLogBtnToastHidden(boolean v) {
            values.put("LogBtnToastHidden", v);
            return this;
        }

        public Builder setSwitchAccHidden(boolean v) {
            values.put("SwitchAccHidden", v);
            return this;
        }

        public Builder setPrivacyBefore(String v) {
            values.put("PrivacyBefore", v);
            return this;
        }

        public Builder setAppPrivacyOne(String v0, String v1) {
            values.put("AppPrivacyOne", new Object[]{v0, v1});
            return this;
        }

        public Builder setAppPrivacyTwo(String v0, String v1) {
            values.put("AppPrivacyTwo", new Object[]{v0, v1});
            return this;
        }

        public Builder setAppPrivacyColor(int v0, int v1) {
            values.put("AppPrivacyColor", new Object[]{v0, v1});
            return this;
        }

        public Builder setPrivacyTextSizeDp(int v) {
            values.put("PrivacyTextSizeDp", v);
            return this;
        }

        public Builder setPrivacyState(boolean v) {
            values.put("PrivacyState", v);
            return this;
        }

        public Builder setPrivacyMargin(int v) {
            values.put("PrivacyMargin", v);
            return this;
        }

        public Builder setPrivacyOffsetY_B(int v) {
            values.put("PrivacyOffsetY_B", v);
            return this;
        }

        public Builder setVendorPrivacyPrefix(String v) {
            values.put("VendorPrivacyPrefix", v);
            return this;
        }

        public Builder setVendorPrivacySuffix(String v) {
            values.put("VendorPrivacySuffix", v);
            return this;
        }

        public Builder setProtocolGravity(int v) {
            values.put("ProtocolGravity", v);
            return this;
        }

        public Builder setCheckboxHidden(boolean v) {
            values.put("CheckboxHidden", v);
            return this;
        }

        public Builder setUncheckedImgPath(String v) {
            values.put("UncheckedImgPath", v);
            return this;
        }

        public Builder setCheckedImgPath(String v) {
            values.put("CheckedImgPath", v);
            return this;
        }

        public Builder setCheckBoxWidth(int v) {
            values.put("CheckBoxWidth", v);
            return this;
        }

        public Builder setCheckBoxHeight(int v) {
            values.put("CheckBoxHeight", v);
            return this;
        }

        public Builder setPrivacyAlertIsNeedShow(boolean v) {
            values.put("PrivacyAlertIsNeedShow", v);
            return this;
        }

        public Builder setPrivacyAlertIsNeedAutoLogin(boolean v) {
            values.put("PrivacyAlertIsNeedAutoLogin", v);
            return this;
        }

        public Builder setPrivacyAlertAlignment(int v) {
            values.put("PrivacyAlertAlignment", v);
            return this;
        }

        public Builder setPrivacyAlertWidth(int v) {
            values.put("PrivacyAlertWidth", v);
            return this;
        }

        public Builder setPrivacyAlertHeight(int v) {
            values.put("PrivacyAlertHeight", v);
            return this;
        }

        public Builder setPrivacyAlertPageBackgroundPath(String v) {
            values.put("PrivacyAlertPageBackgroundPath", v);
            return this;
        }

        public Builder setPrivacyAlertBackgroundColor(int v) {
            values.put("PrivacyAlertBackgroundColor", v);
            return this;
        }

        public Builder setPrivacyAlertMaskAlpha(float v) {
            values.put("PrivacyAlertMaskAlpha", v);
            return this;
        }

        public Builder setPrivacyAlertCornerRadiusArray(int[] v) {
            values.put("PrivacyAlertCornerRadiusArray", v);
            return this;
        }

        public Builder setPrivacyAlertTitleContent(String v) {
            values.put("PrivacyAlertTitleContent", v);
            return this;
        }

        public Builder setPrivacyAlertTitleTextSize(int v) {
            values.put("PrivacyAlertTitleTextSize", v);
            return this;
        }

        public Builder setPrivacyAlertTitleColor(int v) {
            values.put("PrivacyAlertTitleColor", v);
            return this;
        }

        public Builder setPrivacyAlertTitleOffsetY(int v) {
            values.put("PrivacyAlertTitleOffsetY", v);
            return this;
        }

        public Builder setPrivacyAlertContentTextSize(int v) {
            values.put("PrivacyAlertContentTextSize", v);
            return this;
        }

        public Builder setPrivacyAlertContentColor(int v) {
            values.put("PrivacyAlertContentColor", v);
            return this;
        }

        public Builder setPrivacyAlertContentBaseColor(int v) {
            values.put("PrivacyAlertContentBaseColor", v);
            return this;
        }

        public Builder setPrivacyAlertContentHorizontalMargin(int v) {
            values.put("PrivacyAlertContentHorizontalMargin", v);
            return this;
        }

        public Builder setPrivacyAlertContentVerticalMargin(int v) {
            values.put("PrivacyAlertContentVerticalMargin", v);
            return this;
        }

        public Builder setPrivacyAlertContentAlignment(int v) {
            values.put("PrivacyAlertContentAlignment", v);
            return this;
        }

        public Builder setPrivacyAlertBtnContent(String v) {
            values.put("PrivacyAlertBtnContent", v);
            return this;
        }

        public Builder setPrivacyAlertBtnTextColor(int v) {
            values.put("PrivacyAlertBtnTextColor", v);
            return this;
        }

        public Builder setPrivacyAlertBtnTextSize(int v) {
            values.put("PrivacyAlertBtnTextSize", v);
            return this;
        }

        public Builder setPrivacyAlertBtnWidth(int v) {
            values.put("PrivacyAlertBtnWidth", v);
            return this;
        }

        public Builder setPrivacyAlertBtnHeigth(int v) {
            values.put("PrivacyAlertBtnHeigth", v);
            return this;
        }

        public Builder setPrivacyAlertBtnGrivaty(int[] v) {
            values.put("PrivacyAlertBtnGrivaty", v);
            return this;
        }

        public Builder setPrivacyAlertBtnBackgroundImgPath(String v) {
            values.put("PrivacyAlertBtnBackgroundImgPath", v);
            return this;
        }

        public Builder setPrivacyAlertCloseBtnShow(boolean v) {
            values.put("PrivacyAlertCloseBtnShow", v);
            return this;
        }

        public AuthUIConfig create() {
            return new AuthUIConfig(new HashMap<>(values));
        }
    }
}
