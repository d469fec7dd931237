/*
 * Shows the app's version name on a screen with a light status bar, and offers two public View
 * handlers for contact. onCreate binds the view before filling it, because initData writes into
 * mVersionName. Each handler copies an account string to the system clipboard and shows a long
 * toast. It then tries to open the matching chat app, printing and swallowing any launch failure
 * so the copied text is still usable.
 */
package com.obrelio.fitness.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obrelio.fitness.R;
import com.blankj.utilcode.util.AppUtils;
import com.githang.statusbar.StatusBarCompat;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {

    private TextView mVersionName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        initView();
        initData();
    }

    private void initData() {
        // Reads the installed version name at runtime, so the label follows the package rather
        // than a constant in this class.
        mVersionName.setText(String.format("Version %s", AppUtils.getAppVersionName()));
    }

    private void initView() {
        StatusBarCompat.setLightStatusBar(getWindow(), true);
        mVersionName = findViewById(R.id.version_name);
    }

    public void CallQQ(View view) {
        //获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText("我的QQ号", "10000001");
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
        Toast.makeText(getContext(), "QQ号已拷贝到剪贴板", Toast.LENGTH_LONG).show();

        // If the QQ package is not installed, getLaunchIntentForPackage returns null and
        // startActivity throws. The catch keeps the screen running with the number already copied.
        try{
            startActivity(getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq"));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void CallWeChat(View view) {
        //获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText("我的微信号", "FitnessUser001");
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
        Toast.makeText(getContext(), "微信号已拷贝到剪贴板", Toast.LENGTH_LONG).show();

        try{
            Intent intent = new Intent();
            // Targets WeChat's launcher activity directly by component name. NEW_TASK starts it in
            // its own task. If the app is absent, startActivity throws ActivityNotFoundException,
            // which the catch below absorbs.
            ComponentName cmp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
