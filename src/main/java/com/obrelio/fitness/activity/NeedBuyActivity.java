/*
 * Starts an Alipay payment. Buy fetches an order string from the Pay service, and startPay hands
 * it to the payment SDK on a worker thread. MyHandler then carries the SDK's result map back to
 * the main thread, where it opens ALiPayResultActivity and closes this screen. Cancel simply
 * finishes.
 */
package com.obrelio.fitness.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.obrelio.fitness.R;
import com.obrelio.fitness.net.NetService;
import com.obrelio.fitness.net.result.AliPayInfo;
import com.obrelio.fitness.net.service.Pay;
import com.obrelio.fitness.util.status.StatusCheck;

import java.lang.ref.WeakReference;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NeedBuyActivity extends BaseActivity {
    /**
     * Created lazily in Buy on the main thread, so its messages are handled there; startPay is
     * only reached from Buy's callback, after this is set.
     */
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_need_by);
    }

    public void Buy(View view) {
        if (mHandler == null) {
            mHandler = new MyHandler(getActivity());
        }
        NetService.getHttpClient().create(Pay.class).getALiPayinfo().enqueue(new Callback<AliPayInfo>() {
            @Override
            public void onResponse(Call<AliPayInfo> call, Response<AliPayInfo> response) {
                // Payment starts only when the status check passes and the order string is
                // non-empty.
                if (StatusCheck.check(response.body())) {
                    AliPayInfo aliPayInfo = response.body();
                    if (!TextUtils.isEmpty(aliPayInfo.data)) {
                        startPay(aliPayInfo.data);
                    }
                }
            }

            @Override
            public void onFailure(Call<AliPayInfo> call, Throwable t) {

            }
        });
    }

    private void startPay(final String payInfo) {
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // The payment SDK takes the order string and answers with memo, result and
                // resultStatus, which MyHandler shows on the result screen.
                Map<String, String> result = new PayTask(NeedBuyActivity.this).payV2(payInfo, true);
                Message msg = new Message();
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // payV2 blocks until the payment flow returns, so it runs on its own thread instead of the
        // UI thread.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    public void Cancel(View view) {
        finish();
    }

    /**
     * Static and holding only a weak reference, so a pending result doesn't keep a finished
     * activity alive; if the activity is already gone, the result is dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<Activity> mActivity;

        MyHandler(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Activity activity = mActivity.get();
            if (activity != null) {
                // The map is the one startPay put in the message; its three status keys are copied
                // into extras of the same names.
                Map<String, String> result = (Map<String, String>) msg.obj;
                Intent intent = new Intent(activity, ALiPayResultActivity.class);
                intent.putExtra("memo", result.get("memo"));
                intent.putExtra("result", result.get("result"));
                intent.putExtra("resultStatus", result.get("resultStatus"));
                activity.startActivity(intent);
                // This screen closes after handing over, so back navigation skips it.
                activity.finish();
            }
        }
    }


}
