package com.obrelio.fitness.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.mobile.auth.gatewayauth.LoginAuthActivity;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.obrelio.fitness.MyApplication;
import com.obrelio.fitness.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class QuickLoginBottomConfigTest {

    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void theBottomLoginPageShowsTheSloganAndItsTopBarClosesIt() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PhoneNumberAuthHelper helper = PhoneNumberAuthHelper.getInstance(activity, new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
            }

            @Override
            public void onTokenFailed(String s) {
            }
        });
        new QuickLoginBottomConfig(activity, helper);
        helper.getLoginToken(activity, 5000);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginAuthActivity.class.getName(), page.getComponent().getClassName());

        LoginAuthActivity auth = Robolectric.buildActivity(LoginAuthActivity.class, page).setup().get();
        View root = auth.getWindow().getDecorView();
        assertTrue(showsText(root, "未注册手机号将自动完成注册"));
        assertTrue(showsText(root, "其他方式登录"));
        assertFalse(auth.isFinishing());
        root.findViewById(R.id.close).performClick();
        assertTrue(auth.isFinishing());
    }
}
