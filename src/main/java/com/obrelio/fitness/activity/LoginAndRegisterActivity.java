/*
 * Runs phone-number login with an SMS verification code. Tapping the get-code control checks the
 * number, requests a code and stores the returned code key, then a 60-second countdown keeps the
 * control disabled. Tapping login either shows the agreement dialog or logs in directly, depending
 * on the agreement checkbox's tag. login() sends phone, code key and code; on success it stores
 * the token and user id and opens MainActivity. The phone field is saved on every edit and
 * restored on start, and the quick-login presenter's callback can also end the screen through
 * quickLoginSuccess.
 */
package com.obrelio.fitness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;

import com.obrelio.fitness.R;
import com.obrelio.fitness.net.NetService;
import com.obrelio.fitness.net.param.GetVrCode;
import com.obrelio.fitness.net.param.LoginByCode;
import com.obrelio.fitness.net.result.GetCodeResult;
import com.obrelio.fitness.net.result.LoginResult;
import com.obrelio.fitness.net.service.OAth;
import com.obrelio.fitness.presenter.QuickLoginPresenter;
import com.obrelio.fitness.presenter.SDKPresenter;
import com.obrelio.fitness.util.SPUtils;
import com.obrelio.fitness.util.SpannableStringUtils;
import com.obrelio.fitness.util.UserStore;
import com.obrelio.fitness.util.Utils;
import com.obrelio.fitness.view.IQuickLoginView;
import com.obrelio.fitness.widget.BaseTwoButtonTitleDialog;
import com.githang.statusbar.StatusBarCompat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the TextWatcher for both input fields and as the view that the quick-login presenter
 * is given.
 */
public class LoginAndRegisterActivity extends BaseActivity implements TextWatcher, IQuickLoginView {

    private EditText mInputPhoneNum, mInputVrCode;
    private TextView mGetVrCode;
    private View mLogin;
    private ImageView mArgumentCheckBox;
    /**
     * Key returned by a successful code request; login sends it alongside the typed code, so it
     * stays null until a code request succeeds.
     */
    private String mCodeKey;
    /**
     * Kept only so onDestroy can cancel a running countdown.
     */
    private CountDownTimer mCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_and_register);
        initView();
        initData();
    }


    /**
     * 初始化
     */
    private void initData() {
        // The text listeners are attached in initView before this runs, so restoring the saved
        // number fires afterTextChanged and sets the login button's enabled state at start.
        mInputPhoneNum.setText(SPUtils.getInstance().getString("USER_INPUT_PHONE_NUM"));
        // check() may end this screen through the quickLoginSuccess callback.
        new QuickLoginPresenter(this, this).check();

    }

    private void initView() {
        StatusBarCompat.setLightStatusBar(getWindow(), true);
        mInputPhoneNum = findViewById(R.id.input_phone_num);
        mInputVrCode = findViewById(R.id.input_vr_code);
        mGetVrCode = findViewById(R.id.get_vr_code);
        mGetVrCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getVrCode();
            }
        });
        mLogin = findViewById(R.id.login);
        mLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showArgument();
            }
        });
        // Both fields share one watcher, so afterTextChanged re-evaluates the button whichever
        // field changed.
        mInputPhoneNum.addTextChangedListener(this);
        mInputVrCode.addTextChangedListener(this);

        mArgumentCheckBox = findViewById(R.id.argument_check_icon);
        findViewById(R.id.argument_check_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag doubles as the agreement flag: null means unchecked, and any non-null
                // value (here the clicked view) means checked.
                if (mArgumentCheckBox.getTag() == null) {
                    mArgumentCheckBox.setImageResource(R.drawable.ic_argument_aggrent_selected);
                    mArgumentCheckBox.setTag(view);
                } else {
                    mArgumentCheckBox.setImageResource(R.drawable.ic_argument_aggrent);
                    mArgumentCheckBox.setTag(null);
                }
            }
        });

    }

    /**
     * 显示法律文字
     */
    private void showArgument() {
        // Without agreement the legal dialog comes first. Choosing the right button logs in but
        // leaves the checkbox unchecked, so the dialog appears again on the next login tap.
        if (mArgumentCheckBox.getTag() == null) {
            // The two bracketed titles become clickable spans; the callback receives the tapped
            // title and opens the matching web page.
            SpannableString spannableString = SpannableStringUtils.getHighLightText(getResources().getString(R.string.login_argument), new SpannableStringUtils.OnSpanClickListener() {
                @Override
                public void onSpanClick(String tag) {
                    if (tag.contains("《服务协议》")) {
                        serviceArgument(null);
                    } else if (tag.contains("《隐私条款》")) {
                        privacyPolicy(null);
                    }
                }
            }, "《服务协议》", "《隐私条款》");
            BaseTwoButtonTitleDialog dialog = new BaseTwoButtonTitleDialog(getContext());
            // LinkMovementMethod is what lets taps on the spans in the dialog text reach the span
            // listener.
            dialog.getConnect().setMovementMethod(LinkMovementMethod.getInstance());
            dialog.setTitleStr("服务协议和隐私政策").setConnect(spannableString).setLeft("不同意").setLeftAction(new BaseTwoButtonTitleDialog.OnClickListener() {
                @Override
                public void onClick(AppCompatDialog dialog) {
                    dialog.dismiss();
                }
            }).setRight("同意").setRightAction(new BaseTwoButtonTitleDialog.OnClickListener() {
                @Override
                public void onClick(AppCompatDialog dialog) {
                    dialog.dismiss();
                    login();
                }
            });
            dialog.show();
        } else {
            login();
        }
    }

    /**
     * 登录
     */
    private void login() {
        // Runs on every login tap, before validation and whether or not validation then passes.
        new SDKPresenter(this).init();
        String phone = mInputPhoneNum.getText().toString();
        if (!isPhoneNum(phone)) {
            Toast.makeText(getContext(), "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
            return;
        }
        String code = mInputVrCode.getText().toString();
        // Only the length is checked here: for example "123" is rejected, while "1234" or "123456"
        // is sent to the server.
        if (code.length() < 4) {
            Toast.makeText(getContext(), "请输入验证码！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabled while the request is in flight so a second tap can't send a duplicate; both
        // callbacks re-enable it.
        mLogin.setEnabled(false);
        NetService.getHttpClient().create(OAth.class).loginAndRegister(new LoginByCode(phone, mCodeKey, code)).enqueue(new Callback<LoginResult>() {
            @Override
            public void onResponse(Call<LoginResult> call, Response<LoginResult> response) {
                mLogin.setEnabled(true);
                // The token comes from the response header, not the body, and it is stored before
                // the check for an empty value.
                String token = response.headers().get("token");

                UserStore.setUserToken(token);
                // -1 marks "no user id"; it stays -1 when the status check fails, and that blocks
                // navigation below.
                long userId = -1;
                if (Utils.handleStatus(response.body())) {
                    userId = response.body().result;
                    UserStore.setUserId(userId);
                }

                // Navigation needs both a non-empty token and a user id of at least 0; otherwise
                // the screen stays open.
                if (!TextUtils.isEmpty(token) && userId >= 0) {

                    startActivity(new Intent(getActivity(), MainActivity.class));
                    finish();
                }
            }

            @Override
            public void onFailure(Call<LoginResult> call, Throwable t) {
                mLogin.setEnabled(true);
                Toast.makeText(getContext(), "网络错误，请重试！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getVrCode() {
        String phone = mInputPhoneNum.getText().toString();
        if (!isPhoneNum(phone)) {
            Toast.makeText(getContext(), "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
            return;
        }

        // Disabled at once so repeated taps during the request can't ask for several codes.
        mGetVrCode.setText("请稍后...");
        mGetVrCode.setEnabled(false);

        NetService.getHttpClient().create(OAth.class).getVrCode(new GetVrCode(phone)).enqueue(new Callback<GetCodeResult>() {
            @Override
            public void onResponse(Call<GetCodeResult> call, Response<GetCodeResult> response) {

                if (Utils.handleStatus(response.body())) {
                    // The key from this response is what login() later sends; a newer successful
                    // request overwrites it.
                    mCodeKey = response.body().result.codeKey;
                    countDownTime();
                } else {
                    // A failed status, like a network failure below, restores the control with a
                    // retry label instead of starting the countdown.
                    mGetVrCode.setEnabled(true);
                    mGetVrCode.setText("重新获取");
                }
            }

            @Override
            public void onFailure(Call<GetCodeResult> call, Throwable t) {
                mGetVrCode.setEnabled(true);
                mGetVrCode.setText("重新获取");
            }
        });
    }

    private void countDownTime() {
        try {
            // 60 000 ms in total with a tick every 1 000 ms. The tick argument is the time
            // remaining, so integer division turns, for example, 59 400 ms into "59".
            CountDownTimer countDownTimer = new CountDownTimer(1000 * 60, 1000) {
                @Override
                public void onTick(long l) {
                    // Disabled again on each tick so the control stays off for the whole minute.
                    mGetVrCode.setEnabled(false);
                    String text = l / 1000 + "秒后重试";
                    mGetVrCode.setText(text);
                }

                @Override
                public void onFinish() {
                    // Restores the original label and re-enables the control once the minute is
                    // up.
                    mGetVrCode.setText("获取验证码");
                    mGetVrCode.setEnabled(true);
                }
            };
            countDownTimer.start();
            mCountDownTimer = countDownTimer;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private boolean isPhoneNum(String phone) {

        // Requires exactly 11 digits: a 3-digit prefix from the listed ranges followed by 8 more.
        // For example "13000000000" matches through "130", while "12000000000" fails because no
        // alternative starts with "12".
        return !TextUtils.isEmpty(phone) && phone.matches("^(13[0-9]|14[579]|15[0-35-9]|16[6]|17[0135678]|18[0-9]|19[89])\\d{8}$");
    }


    /**
     * Opens the service agreement in WebViewActivity; the View argument is ignored, so the span
     * handler passes null.
     */
    public void serviceArgument(View view) {
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        intent.putExtra("TITLE", getResources().getString(com.obrelio.fitness.R.string.service_agreement));
        intent.putExtra("URL", "http://api.example/fitness/api/v1.0/h5/service");
        startActivity(intent);
    }

    /**
     * Works like serviceArgument but opens the privacy policy page under its own title.
     */
    public void privacyPolicy(View view) {
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        intent.putExtra("TITLE", getResources().getString(com.obrelio.fitness.R.string.privacy_policy));
        intent.putExtra("URL", "http://api.example/fitness/api/v1.0/h5/privacy20230418");
        startActivity(intent);
    }

    public void aboutUs(View view) {
        startActivity(new Intent(getActivity(), AboutUsActivity.class));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Saves the phone text on every edit of either field, so whatever was typed is restored on the
     * next launch even if login never happens.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        SPUtils.getInstance().put("USER_INPUT_PHONE_NUM", mInputPhoneNum.getText().toString());
        // For example, a valid number with "123" keeps the button disabled, and typing a fourth
        // character enables it.
        mLogin.setEnabled(isPhoneNum(mInputPhoneNum.getText().toString()) && (mInputVrCode.getText().length() >= 4));
    }



    /**
     * IQuickLoginView callback; here it only closes this screen and starts no other activity.
     */
    @Override
    public void quickLoginSuccess() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks from touching mGetVrCode after the activity is gone.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        super.onDestroy();
    }


}
