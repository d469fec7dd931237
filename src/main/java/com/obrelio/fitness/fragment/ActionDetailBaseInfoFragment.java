/*
 * Shows the basic attributes of one library action (type, level, mode, position, image and best
 * recorded weight) and lets the user delete it. setAction must be called before the view is
 * created, because onViewCreated reads the action to fill the views. setListener supplies the
 * callback to run after a successful deletion. Deleting goes through a confirmation dialog, then
 * an asynchronous request, then the listener and a success toast.
 */
package com.obrelio.fitness.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.obrelio.fitness.R;
import com.obrelio.fitness.fragment.dialog.MyAlertFragment;
import com.obrelio.fitness.modle.ActionLibraryAction;
import com.obrelio.fitness.net.CallBackImpl;
import com.obrelio.fitness.net.NetService;
import com.obrelio.fitness.net.param.DeleteActionParam;
import com.obrelio.fitness.net.result.BaseResult;
import com.obrelio.fitness.net.service.Action;
import com.obrelio.fitness.util.OnMultipleClickListener;
import com.obrelio.fitness.util.status.StatusCheck;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;

import retrofit2.Call;
import retrofit2.Response;

public class ActionDetailBaseInfoFragment extends BaseFragment {
    private ActionLibraryAction mAction;
    private TextView mTypeName;
    private TextView mActionLevel;
    private TextView mModeName;
    private TextView mPositionName;
    private ImageView mImage;
    private View mDelete;
    private View mDeleteLine;
    private View mBestParent;
    private TextView mBest;
    /**
     * Called only after the server confirms the deletion, and only while the fragment still has a
     * context.
     */
    private DeleteListener mListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.include_action_detail_base_info, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTypeName = findViewById(R.id.type_name);
        mActionLevel = findViewById(R.id.action_level);
        mModeName = findViewById(R.id.mode_name);
        mPositionName = findViewById(R.id.position_name);
        mImage = findViewById(R.id.image);
        mDelete = findViewById(R.id.delete);
        mDeleteLine = findViewById(R.id.delete_line);
        mBestParent = findViewById(R.id.best_history_parent);
        mBest = findViewById(R.id.best_history);

        // Keep the image at a 1280x720 aspect ratio
        int width = (int) ((ScreenUtils.getScreenWidth() - SizeUtils.dp2px(32)) / 1280f * 720);
        // The value named width is used as the height, which is the available width times
        // 720/1280. For example, on a 1080px screen where 32dp is 96px, the height is
        // (1080−96)/1280×720 = 553.5, cut to 553. The cast requires the image's parent to be a
        // LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mImage.getLayoutParams();
        layoutParams.height = width;
        mImage.setLayoutParams(layoutParams);

        mDelete.setOnClickListener(new OnMultipleClickListener() {
            @Override
            protected void onMultipleClick(View v) {
                showDeleteDialog();
            }
        });

        // Restored by the system along with its sheet, the page has no action; the sheet then
        // closes itself.
        if (mAction == null) return;
        initData();
    }

    private void showDeleteDialog() {
        MyAlertFragment.builder()
                .setTitle("提示")
                .setContent("确定删除自定义动作吗？")
                .setLeftText("取消")
                .setRightText("确定")
                .setLeftAuction(new MyAlertFragment.onAuction() {
                    @Override
                    public void auction(DialogFragment fragment, View view) {
                        fragment.dismiss();
                    }
                })
                .setRightAuction(new MyAlertFragment.onAuction() {
                    @Override
                    public void auction(DialogFragment fragment, View view) {
                        // The confirmation dialog is dismissed before the request starts, so it
                        // closes whatever the request's outcome.
                        fragment.dismiss();
                        deleteAction();
                    }
                })
                .create(getActivity());
    }

    private void deleteAction() {
        NetService.getHttpClient().create(Action.class)
                .deleteAction(new DeleteActionParam(mAction.id))
                .enqueue(new CallBackImpl<BaseResult>(){
                    @Override
                    public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                        super.onResponse(call, response);
                        // StatusCheck judges the body. If the check fails, or the call itself
                        // fails, nothing further happens in this class.
                        if (StatusCheck.check(response.body())){
                            Context context = getContext();
                            // The response can arrive after the fragment has detached, when
                            // getContext returns null. In that case neither the listener nor the
                            // toast runs.
                            if (context != null){
                                if (mListener != null){
                                    mListener.onDelete();
                                }
                                Toast.makeText(context, context.getResources().getString(R.string.delete_success), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
    }

    private void initData() {
        mTypeName.setText(mAction.actionTypeName);
        mActionLevel.setText(mAction.actionLevelName);
        mModeName.setText(mAction.actionModeName);
        mPositionName.setText(mAction.actionPositionName);

        // A null or empty image string hides the image instead of leaving the sized placeholder
        // empty.
        if (!TextUtils.isEmpty(mAction.actionImage)){
            mImage.setImageURI(Uri.parse(mAction.actionImage));
        }else {
            mImage.setVisibility(View.GONE);
        }
        // The delete control and its divider are hidden when actionOwner is 1 or onlyShow is set,
        // and shown in every other case.
        if (mAction.actionOwner == 1 || mAction.onlyShow){
            mDelete.setVisibility(View.GONE);
            mDeleteLine.setVisibility(View.GONE);
        }else {
            mDelete.setVisibility(View.VISIBLE);
            mDeleteLine.setVisibility(View.VISIBLE);
        }
        // When the weight is not positive, the best-record row keeps the visibility set by the
        // layout.
        if (mAction.weight > 0){
            mBestParent.setVisibility(View.VISIBLE);
            // weightUnit 0 is labeled KG and any other value LB. For example, weight 60 with unit
            // 0 shows "60KG".
            final String s = mAction.weight + (mAction.weightUnit == 0 ? "KG" : "LB");
            mBest.setText(s);
        }
    }

    /**
     * The action is read only in onViewCreated, so calling this after the view exists does not
     * refresh the screen.
     */
    public ActionDetailBaseInfoFragment setAction(ActionLibraryAction action) {
        mAction = action;
        return this;
    }

    public ActionDetailBaseInfoFragment setListener(DeleteListener listener){
        mListener = listener;
        return this;
    }

    public interface DeleteListener{
        void onDelete();
    }

}
