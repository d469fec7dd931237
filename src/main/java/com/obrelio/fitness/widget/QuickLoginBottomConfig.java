/*
 * Sets up the one-click phone-number login page as a bottom-sheet dialog. It registers itself as
 * the helper's UI click listener and clears any custom views registered earlier. It then adds a
 * "switch login method" text and a top bar with a close button, both of which quit the login page,
 * and finally applies the page's look and layout. All of this runs in the constructor, so creating
 * the object is what configures the helper.
 */
package com.obrelio.fitness.widget;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.obrelio.fitness.R;
import com.blankj.utilcode.util.SizeUtils;
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.CustomInterface;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

public class QuickLoginBottomConfig implements AuthUIControlClickListener {

    private final FragmentActivity mActivity;

    public QuickLoginBottomConfig(FragmentActivity activity, final PhoneNumberAuthHelper helper) {
        this.mActivity = activity;

        helper.setUIClickListener(this);
        helper.expandAuthPageCheckedScope(true);
        // Removing earlier registrations keeps custom views from piling up when the page is set up
        // again on the same helper.
        helper.removeAuthRegisterXmlConfig();
        helper.removeAuthRegisterViewConfig();

        // Only API 26 uses SCREEN_ORIENTATION_BEHIND, which takes the orientation of the activity
        // underneath. Every other level locks the page to sensor portrait.
        int screenOrientation = Build.VERSION.SDK_INT == Build.VERSION_CODES.O ? ActivityInfo.SCREEN_ORIENTATION_BEHIND : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;

        // These values pass through the builder as plain numbers: the button height becomes
        // (int)(37 × 1.2) = 44, and the dialog height becomes 425.
        double buttonHeight = 37;
        double dialogHeight = 375 + 50;

        // The switch text sits 222dp down its container; tapping it closes the login page.
        helper.addAuthRegistViewConfig("switch_msg", new AuthRegisterViewConfig.Builder()
                .setView(initSwitchView(222))
                .setRootViewId(0)
                .setCustomInterface(new CustomInterface() {
                    @Override
                    public void onClick(Context context) {
                        helper.quitLoginPage();
                    }
                })
                .build());

        helper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.dialog_quick_login_top_bar, new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(final View view) {
                        // findViewById resolves on the delegate, the enclosing anonymous class,
                        // not on the activity, so it looks up the close button in the inflated top
                        // bar.
                        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                helper.quitLoginPage();
                            }
                        });
                    }
                })
                .build());

        // The privacy box starts unchecked and visible. Vertical offsets stack the logo at 10, the
        // number at 62, the slogan at 128 and the button at 148, inside a 425-high dialog anchored
        // to the bottom. Image and animation values are resource names, not ids.
        helper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setAppPrivacyOne("《隐私条款》", "http://app.example/fitness/api/v1.0/h5/privacy20230418")
                .setAppPrivacyTwo("《服务协议》", "http://app.example/fitness/api/v1.0/h5/service")
                .setAppPrivacyColor(activity.getResources().getColor(R.color.color_neutrals_333333), activity.getResources().getColor(R.color.theme_color))
                .setNavHidden(true)
                .setSwitchAccHidden(true)
                .setPrivacyState(false)
                .setCheckboxHidden(false)
                .setProtocolGravity(Gravity.START)
                .setUncheckedImgPath("ic_argument_aggrent")
                .setCheckedImgPath("ic_argument_aggrent_selected")
                .setBottomNavColor(Color.WHITE)
                .setWebViewStatusBarColor(Color.WHITE)
                .setWebNavColor(Color.WHITE)
                .setWebNavReturnImgPath("back_blank")
                .setWebNavTextColor(Color.BLACK)
                .setLightColor(true)
                .setLogoImgPath("ic_launcher")
                .setLogoOffsetY(10)
                .setLogoWidth(40)
                .setLogoHeight(40)
                .setNumFieldOffsetY(62)
                .setNumberSizeDp(28)
                .setSloganText("未注册手机号将自动完成注册")
                .setSloganOffsetY(128)
                .setSloganTextSizeDp(10)
                .setLogBtnOffsetY(148)
                .setLogBtnHeight((int) (buttonHeight * 1.2))
                .setLogBtnMarginLeftAndRight(50)
                .setLogBtnTextSizeDp(14)
                .setLogBtnBackgroundPath("dialog_quick_login_button_background")
                .setPageBackgroundPath("base_bottom_sheet_dialog_background")
                .setAuthPageActIn("dialog_bottom_in", "dialog_bottom_out")
                .setAuthPageActOut("dialog_bottom_in", "dialog_bottom_out")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setDialogHeight((int) dialogHeight)
                .setDialogBottom(true)
                .setScreenOrientation(screenOrientation)
                .create());
    }

    /**
     * Builds a text view of wrap-content width and 50dp height, centred horizontally with a top
     * margin of offsetY dp, in 12sp grey.
     */
    protected View initSwitchView(int offsetY) {
        TextView switchAccountTv = new TextView(mActivity);
        RelativeLayout.LayoutParams layoutParamsSwitch = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, SizeUtils.dp2px(50));
        layoutParamsSwitch.setMargins(0, SizeUtils.dp2px(offsetY), 0, 0);
        layoutParamsSwitch.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        switchAccountTv.setText(R.string.switch_login_method);
        switchAccountTv.setTextColor(mActivity.getResources().getColor(R.color.color_neutrals_666666));
        switchAccountTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        switchAccountTv.setLayoutParams(layoutParamsSwitch);
        return switchAccountTv;
    }

    @Override
    public void onClick(String code, Context context, String jsonString) {

    }
}
