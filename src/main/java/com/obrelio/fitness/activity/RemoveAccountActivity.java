/*
 * Lets a user delete their account behind three gates. First, the typed text must equal a fixed
 * confirmation sentence exactly. Second, a warning dialog must be confirmed. Only then is the
 * removal request sent. On a response that passes StatusCheck, the stored user token is removed
 * and the login screen is started in a fresh task. Cancelling the dialog clears the typed text, so
 * the sentence has to be entered again before another attempt.
 */
package com.obrelio.fitness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.obrelio.fitness.R;
import com.obrelio.fitness.fragment.dialog.MyAlertFragment;
import com.obrelio.fitness.net.CallBackImpl;
import com.obrelio.fitness.net.NetService;
import com.obrelio.fitness.net.param.BaseParam;
import com.obrelio.fitness.net.result.BaseResult;
import com.obrelio.fitness.net.service.OAth;
import com.obrelio.fitness.util.OnMultipleClickListener;
import com.obrelio.fitness.util.UserStore;
import com.obrelio.fitness.util.status.StatusCheck;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 注销账户
 */
public class RemoveAccountActivity extends BaseActivity {

    /**
     * Holds the confirmation text; it is read on each tap of the remove button and emptied when
     * the dialog is cancelled.
     */
    private EditText mInputText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remove_account);

        initView();
    }

    private void initView() {
        mInputText = findViewById(R.id.input_text);
        findViewById(R.id.remove).setOnClickListener(new OnMultipleClickListener() {
            @Override
            protected void onMultipleClick(View v) {
                String s = mInputText.getText().toString();
                String target = "我自愿注销账号且注销后所有信息不可找回";
                // The comparison is exact, so a trailing space or a missing punctuation mark falls
                // through to the error toast and no dialog appears.
                if (s.equals(target)) {
                    //注销账号
                    showDialog();
                } else {
                    Toast.makeText(getActivity(), "输入信息有误，请确认", Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    private void showDialog() {
        MyAlertFragment
                .builder()
                .setTitle("警告")
                .setContent("注销后所有信息将立即销毁且不可找回，您确定吗？")
                .setLeftText("再想想")
                .setLeftAuction(new MyAlertFragment.onAuction() {
                    @Override
                    public void auction(DialogFragment f, View view) {
                        // Clearing the input means the next tap on remove fails the match until
                        // the full sentence is typed again.
                        mInputText.setText(null);
                        f.dismiss();
                    }
                })
                .setRightText("确定注销")
                .setRightAuction(new MyAlertFragment.onAuction() {
                    @Override
                    public void auction(DialogFragment f, View view) {
                        // The dialog is dismissed before the request starts, so it is already gone
                        // whatever the network result turns out to be.
                        f.dismiss();
                        startRemove();
                    }
                }).create(this);

    }

    private void startRemove() {
        NetService.getHttpClient().create(OAth.class)
                .removeAccount(new BaseParam())
                .enqueue(new CallBackImpl<BaseResult>() {
                    @Override
                    public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                        super.onResponse(call, response);
                        // Only a body that passes StatusCheck goes on to log out; any other
                        // response leaves the user on this screen with no message from this
                        // callback.
                        if (StatusCheck.check(response.body())) {
                            Toast.makeText(getActivity(), "注销成功！", Toast.LENGTH_LONG).show();
                            UserStore.removeUserToken();
                            Intent intent = new Intent(getActivity(), LoginAndRegisterActivity.class);
                            // NEW_TASK together with CLEAR_TASK removes every activity in the
                            // current task, so Back from the login screen cannot reach screens of
                            // the removed account.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    }
                });
    }
}
