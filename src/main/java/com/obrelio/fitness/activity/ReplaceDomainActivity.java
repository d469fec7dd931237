/*
 * Shows the current server base address and lets the user replace it. The typed text is written
 * straight into the static NetService.BASE_URL field, and the label is refreshed from that field.
 */
package com.obrelio.fitness.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obrelio.fitness.R;
import com.obrelio.fitness.net.NetService;
import com.obrelio.fitness.util.OnMultipleClickListener;

/**
 * 替换域名
 */
public class ReplaceDomainActivity extends BaseActivity {
    private EditText mInputText;
    private TextView mCurrentDomain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replace_domain);
        initView();
        initData();
    }

    private void initData() {
        mCurrentDomain.setText(NetService.BASE_URL);
    }

    private void initView() {
        mInputText = findViewById(R.id.input_text);
        findViewById(R.id.complete).setOnClickListener(new OnMultipleClickListener() {
            @Override
            protected void onMultipleClick(View v) {
                // The text is stored exactly as typed, including an empty string, and it stays in
                // the static field for as long as the process lives.
                NetService.BASE_URL = mInputText.getText().toString();
                Toast.makeText(getActivity(), "修改成功！", Toast.LENGTH_SHORT).show();
                mCurrentDomain.setText(NetService.BASE_URL);
            }
        });
        // This is assigned after the click listener is registered, which works because the
        // listener runs only on a later tap, and initData, which reads this field, runs after
        // initView.
        mCurrentDomain = findViewById(R.id.current_domain);
    }
}
