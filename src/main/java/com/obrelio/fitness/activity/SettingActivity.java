/*
 * Settings screen with logout, an image-cache size label with a clear action, and an entry to
 * account removal. The label text doubles as state: setCacheSize writes a size when Fresco's disk
 * cache is non-empty and empties the label otherwise. The clear button acts only while the label
 * has text.
 */
package com.obrelio.fitness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obrelio.fitness.R;
import com.obrelio.fitness.util.OnMultipleClickListener;
import com.obrelio.fitness.util.UserStore;
import com.blankj.utilcode.util.ConvertUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.githang.statusbar.StatusBarCompat;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity {

    private TextView mCacheSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
        initData();
    }

    private void initData() {
        setCacheSize();
    }

    private void setCacheSize() {
        long imageSize = Fresco.getImagePipeline().getUsedDiskCacheSize();
        if (imageSize > 0) {
            // A precision of 1 picks a fitting unit and keeps one decimal; for example, 1536 bytes
            // gives 1536 / 1024 = 1.5, shown as "1.5KB".
            String s = ConvertUtils.byte2FitMemorySize(imageSize, 1);
            mCacheSize.setText(s);
        } else {
            // An empty label is what the clear-cache click reads as nothing to clear.
            mCacheSize.setText(null);
        }
    }

    private void initView() {
        StatusBarCompat.setLightStatusBar(getWindow(), true);
        mCacheSize = findViewById(R.id.cache_size);

        findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout only drops the locally stored token before returning to login. NEW_TASK
                // with CLEAR_TASK removes this screen and everything beneath it from the task.
                UserStore.removeUserToken();
                Intent intent = new Intent(getActivity(), LoginAndRegisterActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        findViewById(R.id.clear_cache).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCacheSize.getText().length() > 0) {
                    Fresco.getImagePipeline().clearCaches();
                    // The size is re-read right after clearing so the label matches; if it reads
                    // 0, the label empties and further taps do nothing.
                    setCacheSize();
                    Toast.makeText(getContext(), "清除缓存完成！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        findViewById(R.id.remove_account).setOnClickListener(new OnMultipleClickListener() {
            @Override
            protected void onMultipleClick(View v) {
                Intent intent = new Intent(getActivity(), RemoveAccountActivity.class);
                startActivity(intent);
            }
        });
    }
}
