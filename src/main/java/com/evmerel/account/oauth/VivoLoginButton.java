/*
 * Button that records how it is pressed and sends that record to a remote service before a quick
 * login. Attaching to a window binds the service, whose connection registers a callback keyed by
 * getIndex; detaching unregisters and unbinds. onTouchEvent captures each gesture's events. A
 * click builds a JSON of timing, page state and config values, encrypts it with the public key the
 * service sent back, and sends it with the events and a JSON call stack. Results arrive through
 * onResult and go to the listener set by initVivoLoginButton, which must be called before any
 * click.
 */
package com.evmerel.account.oauth;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.evmerel.account.aidl.IRemoteEventServiceAIDL;
import com.evmerel.account.aidl.IVivoLoginButtonCallBack;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定制化登入按钮
 */
public class VivoLoginButton extends Button {

    private static final String TAG = "VivoLoginButton";
    /**
     * Record filled over time: startTime on attach, events on release, then endTime, callStack and
     * pageState on click, and publicKey whenever the service delivers it.
     */
    private final TouchTrace mKeyData = new TouchTrace();
    private OnVivoLoginButtonClickListener mButtonClickListener;
    private QuickOauth mOauth;
    private boolean mIsCollecting = false;

    private MdidIdSource mClickDetector;

    /**
     * Counts move events kept in the current gesture. It is capped at 4 and reset on release.
     */
    private int mMoveMotionEventSize = 0;

    private final ArrayList<MotionEvent> mCapturedEvents = new ArrayList<>();

    private IRemoteEventServiceAIDL mRemoteEventServiceAIDL;


    private final IVivoLoginButtonCallBack mButtonCallBack = new IVivoLoginButtonCallBack.Stub() {
        @Override
        public void onPublicKeyResult(String publicKey) {
            mKeyData.publicKey = publicKey;
        }

        @Override
        public void onResult(int type,Bundle result) {
            AccountLogger.logInfo(TAG, "type: " + type);
            OnVivoLoginButtonClickListener clickListener = mButtonClickListener;
            if (null != clickListener) {
                // The result bundle is turned into JSON indented by 2 spaces. If that fails, the
                // listener gets "{}".
                String resultJson = "{}";
                try {
                    JSONObject jsonObject = OauthUtils.bundleToJson(result);
                    resultJson = jsonObject.toString(2);
                } catch (Exception ignored) {
                }
                clickListener.onVivoQuickLoginResult(type, resultJson);
            }
        }
    };

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mRemoteEventServiceAIDL = IRemoteEventServiceAIDL.Stub.asInterface(service);
            try {
                // The callback is registered under getIndex, so the same index must be produced
                // later to unregister it.
                mRemoteEventServiceAIDL.registerCallBack(mButtonCallBack, getIndex());
            } catch (Exception e) {
                AccountLogger.logException(TAG, "", e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            try {
                mRemoteEventServiceAIDL.unRegisterCallBack(mButtonCallBack, getIndex());
            } catch (Exception e) {
                AccountLogger.logException(TAG, "", e);
            }
            mRemoteEventServiceAIDL = null;
        }
    };


    /**
     * 构造
     *
     * @param context
     */
    public VivoLoginButton(Context context) {
        this(context, null);
        setOnClickListener(new OnVLoginClickListener());
    }


    public VivoLoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnVLoginClickListener());
    }

    public VivoLoginButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(new OnVLoginClickListener());
    }

    /**
     * 初始化
     *
     * @param clickListener
     */
    public void initVivoLoginButton(QuickOauth oauth, OnVivoLoginButtonClickListener clickListener) {
        this.mOauth = oauth;
        this.mButtonClickListener = clickListener;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        mClickDetector = new ClickDetector();
        if (null != getContext()) {
            bindButtonService(getContext());
        }
        // startTime is reset on every attach, so it marks when the button was last attached, not
        // when it was created.
        mKeyData.startTime = System.currentTimeMillis();
    }

    public static interface OnVivoLoginButtonClickListener {
        void onVivoQuickLoginResult(int resultType, String result);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AccountLogger.logInfo(TAG, "onDetachedFromWindow");
        try {
            if (null != mRemoteEventServiceAIDL) {
                mRemoteEventServiceAIDL.unRegisterCallBack(mButtonCallBack, getIndex());
            }
        } catch (Exception e) {
            AccountLogger.logException(TAG, "", e);
        }
        try {
            // Unbinding a connection that was never bound throws; the exception is logged and the
            // reference is cleared anyway.
            getContext().unbindService(mServiceConnection);
        } catch (Exception e) {
            AccountLogger.logException(TAG, "", e);
        }
        mRemoteEventServiceAIDL = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        AccountLogger.logInfo(TAG, "onTouchEvent: " + action);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mIsCollecting = true; // 开启事件收集
                // Each captured event is a copy from MotionEvent.obtain, since the system may
                // reuse the event object it passes in.
                mCapturedEvents.add(MotionEvent.obtain(event));
                break;
            case MotionEvent.ACTION_MOVE:
                // A gesture keeps at most 6 events: one down, up to four moves, and the up or
                // cancel.
                if (mIsCollecting && mMoveMotionEventSize < 4) {
                    mCapturedEvents.add(MotionEvent.obtain(event));
                    mMoveMotionEventSize++;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsCollecting) {
                    mCapturedEvents.add(MotionEvent.obtain(event));
                    mIsCollecting = false; // 关闭收集
                    processCapturedEvents(); // 处理收集到的事件
                    mMoveMotionEventSize = 0;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    private void processCapturedEvents() {
        // The array replaces mKeyData.events, so a click sends only the last finished gesture. The
        // list is then cleared for the next gesture.
        MotionEvent[] events = convertToArray(mCapturedEvents);
        mKeyData.events = events;
        mCapturedEvents.clear();
    }

    public class OnVLoginClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // 点击事件
            if (null == mOauth || null == mButtonClickListener) {
                throw new RuntimeException("button need init first!!!!!");
            }
            // endTime is set at click time, so "b" minus "a" in the JSON is the time from attach
            // to click.
            mKeyData.endTime = System.currentTimeMillis();
            Thread currentThread = Thread.currentThread();
            StackTraceElement[] stackTrace = currentThread.getStackTrace();
            StringBuilder builder = new StringBuilder();
            builder.append("[");
            // Each frame becomes an object such as
            // {"className":"X","methodName":"y","fileName":"X.java","lineNumber":12}. The objects
            // are joined by commas inside brackets, and a missing file name is written as null.
            for (int i = 0; i < stackTrace.length; i++) {
                StackTraceElement element = stackTrace[i];
                builder.append("{")
                        .append("\"className\":\"").append(element.getClassName()).append("\",")
                        .append("\"methodName\":\"").append(element.getMethodName()).append("\",")
                        .append("\"fileName\":").append(element.getFileName() == null ? "null" : "\"" + element.getFileName() + "\"").append(",")
                        .append("\"lineNumber\":").append(element.getLineNumber())
                        .append("}");
                // 添加逗号，除了最后一个元素
                if (i < stackTrace.length - 1) {
                    builder.append(",");
                }
            }
            builder.append("]");
            mKeyData.callStack = builder.toString();

            // 页面状态
            mKeyData.pageState = (hasWindowFocus()) ? "1" : "2";

            try {
                // Any exception from building, encrypting or sending is logged, and the click then
                // sends nothing.
                String key = RsaUtil.encryptWithRsa(
                        getQuickLoginJson().toString(),
                        mKeyData.publicKey
                );
                // The send is skipped without notice when the service is not connected or its
                // binder has died.
                if (isRemoteServiceAvailable()) {
                    mRemoteEventServiceAIDL.sendMotionEvent(key, getIndex(), mKeyData.events, mKeyData.callStack);
                }
            } catch (Exception e) {
                AccountLogger.logException(TAG, "", e);
            }
        }
    }

    private String getIndex() {
        // For example, client id "123" and package "com.app" give "123com.app". Without a config
        // the index is just the package name.
        return (mOauth != null && mOauth.getQuickOauthConfig() != null) ?
                mOauth.getQuickOauthConfig().mClientId + getContext().getPackageName() :
                getContext().getPackageName();
    }

    private boolean isRemoteServiceAvailable() {
        return mRemoteEventServiceAIDL != null && mRemoteEventServiceAIDL.asBinder().isBinderAlive();
    }

    private JSONObject getQuickLoginJson() throws JSONException {
        JSONObject data = new JSONObject();
        // "a", "b" and "c" carry start time, end time and page state. The scope is fixed to
        // quick_login_phone, and the other values come from the QuickOauth config.
        data.put("a", mKeyData.startTime);
        data.put("b", mKeyData.endTime);
        data.put("c", mKeyData.pageState);
        data.put("client_id", mOauth.getQuickOauthConfig().mClientId);
        data.put("scope", "quick_login_phone");
        data.put("response_type",  mOauth.getQuickOauthConfig().mResponseType);
        data.put("oauthNonce",  mOauth.getQuickOauthConfig().mNonce);
        data.put("state",  mOauth.getQuickOauthConfig().mState);
        return data;
    }

    private void bindButtonService(Context context) {
        Intent intent = new Intent();
        intent.setPackage("com.evmerel.account");
        intent.setAction("com.evmerel.account.OneKeyLoginButtonRemoteService");
        // BIND_AUTO_CREATE starts the service if needed. The binding lasts until
        // onDetachedFromWindow unbinds it.
        context.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**将事件列表转换为数组
     * @param events 事件列表
     * @return 事件数组
     */
    public MotionEvent[] convertToArray(ArrayList<MotionEvent> events) {
        // Returns an empty array instead of null for a null or empty list.
        if (events == null || events.isEmpty()) {
            return new MotionEvent[0];
        }
        return events.toArray(new MotionEvent[0]);
    }
}
