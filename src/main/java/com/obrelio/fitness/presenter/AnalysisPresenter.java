/*
 * Feeds the statistics screen with a body-part heat map, per-period bar charts and a share image.
 * loadHotMap and loadBarChat query the shared Statistic service and pass the processed results to
 * the view. share shows a loading indicator, fetches the user's profile, writes the name and
 * avatar into a hidden header inside the given root view, then snapshots the share area to a PNG
 * and opens ShareImageDialog with it. Every path through that chain, success or failure, removes
 * the loading indicator.
 */
package com.obrelio.fitness.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obrelio.fitness.R;
import com.obrelio.fitness.dialog.ShareImageDialog;
import com.obrelio.fitness.modle.Analysis;
import com.obrelio.fitness.net.CallBackImpl;
import com.obrelio.fitness.net.NetService;
import com.obrelio.fitness.net.param.StatisticsParam;
import com.obrelio.fitness.net.result.AnalysisResult;
import com.obrelio.fitness.net.result.UserInfoResult;
import com.obrelio.fitness.net.service.Statistic;
import com.obrelio.fitness.net.service.User;
import com.obrelio.fitness.util.Loading;
import com.obrelio.fitness.util.Utils;
import com.obrelio.fitness.util.status.StatusCheck;
import com.obrelio.fitness.view.IAnalysisView;
import com.blankj.utilcode.util.ImageUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class AnalysisPresenter {
    /**
     * mContext is used for the loading indicator and the dialog. The activity used for the file
     * path and for dialog ownership comes from the view instead.
     */
    public Context mContext;
    public IAnalysisView mView;
    private final Statistic mStatistic;

    public AnalysisPresenter(Context context, IAnalysisView view) {
        mContext = context;
        mView = view;
        mStatistic = NetService.getHttpClient().create(Statistic.class);
    }

    public void loadHotMap() {
        mStatistic.getStatistics(new StatisticsParam("position", null))
                .enqueue(new CallBackImpl<AnalysisResult>() {
                    @Override
                    public void onResponse(Call<AnalysisResult> call, Response<AnalysisResult> response) {
                        super.onResponse(call, response);
                        if (StatusCheck.check(response.body())) {
                            // A null list ends quietly: the view gets neither a heat map nor a
                            // failure call.
                            if (response.body().result == null) {
                                return;
                            }
                            Map<String, Float> data = new HashMap<>();
                            List<Analysis> resultData = response.body().result;
                            // Sorts the reply list in place in ascending order of val, so the loop
                            // below walks from the largest value down.
                            Collections.sort(resultData, (o1, o2) -> Float.compare(o1.val, o2.val));
                            float alpha = 1;
                            for (int i = resultData.size() - 1; i >= 0; i--) {
                                Analysis analysis = resultData.get(i);
                                // Each part with a nonzero value, other than the "全身" (whole body)
                                // label, takes the current alpha, and alpha then drops by 0.1.
                                // Zero values and the whole-body entry get 0 and do not lower
                                // alpha. Example: vals 5, 3 and 0 map to 1, 0.9 and 0.
                                if (analysis.val != 0 && !"全身".equals(analysis.lab)) {
                                    data.put(analysis.lab, alpha);
                                    alpha -= 0.1f;
                                } else {
                                    data.put(analysis.lab, 0f);
                                }
                            }
                            mView.loadHotMapSuccess(data);
                        }
                    }
                });
    }

    /**
     * timeFlag and part go back to the view in both the success and the failure callbacks, so the
     * view knows which request a reply answers. An accepted reply's list is passed on as-is, even
     * if it is null.
     */
    public void loadBarChat(final String timeFlag, final String part) {
        mStatistic.getStatistics(new StatisticsParam(timeFlag, part))
                .enqueue(new CallBackImpl<AnalysisResult>() {
                    @Override
                    public void onResponse(Call<AnalysisResult> call, Response<AnalysisResult> response) {
                        super.onResponse(call, response);
                        if (StatusCheck.check(response.body())) {
                            List<Analysis> resultData = response.body().result;
                            mView.loadChartSuccess(resultData, timeFlag, part);
                        } else {
                            mView.loadChartFail(timeFlag, part);
                        }
                    }

                    @Override
                    public void onFailure(Call<AnalysisResult> call, Throwable t) {
                        super.onFailure(call, t);
                        mView.loadChartFail(timeFlag, part);
                    }
                });
    }

    /**
     * Starts the share chain. The loading indicator stays up until inflateUserInfo finishes its
     * delayed capture, or until some step fails.
     */
    public void share(View rootView) {
        Loading.getInstance().loading(mContext);
        loadUserInfo(rootView);
    }

    /**
     * Each path that stops short of inflateUserInfo, whether a rejected status or a transport
     * failure, removes the loading indicator.
     */
    public void loadUserInfo(View rootView) {
        User user = NetService.getHttpClient().create(User.class);
        user.getUserInfo().enqueue(new CallBackImpl<UserInfoResult>() {
            @Override
            public void onResponse(Call<UserInfoResult> call, Response<UserInfoResult> response) {
                super.onResponse(call, response);
                if (StatusCheck.check(response.body())) {
                    inflateUserInfo(rootView, response.body());
                } else {
                    Loading.getInstance().remove();
                }
            }

            @Override
            public void onFailure(Call<UserInfoResult> call, Throwable t) {
                super.onFailure(call, t);
                Loading.getInstance().remove();
            }
        });
    }

    /**
     * rootView has to contain user_info_parent, user_icon, user_name and share_body. A null
     * profile only removes the loading indicator and shows no dialog.
     */
    private void inflateUserInfo(View rootView, UserInfoResult result) {
        if (result.result == null) {
            Loading.getInstance().remove();
            return;
        }
        View userInfoParent = rootView.findViewById(R.id.user_info_parent);
        userInfoParent.setVisibility(View.VISIBLE);
        SimpleDraweeView userIcon = rootView.findViewById(R.id.user_icon);
        // An empty avatar URL or nickname leaves that view with its current content.
        if (!TextUtils.isEmpty(result.result.getHeadImg())) {
            userIcon.setImageURI(Uri.parse(result.result.getHeadImg()));
        }
        TextView userName = rootView.findViewById(R.id.user_name);
        if (!TextUtils.isEmpty(result.result.getNickName())) {
            userName.setText(result.result.getNickName());
        }
        // The snapshot is taken 1000 ms after the header becomes visible, and the header is hidden
        // right after the capture. It therefore appears in the shared image but shows on screen
        // only briefly.
        userInfoParent.postDelayed(() -> {
            Bitmap bitmap = Utils.view2Bitmap(rootView.findViewById(R.id.share_body));
            userInfoParent.setVisibility(View.GONE);
            // Each share writes a new file named by the current time in milliseconds, under
            // shareData in the activity's external files directory.
            String imageFilePath = mView.getActivity().getExternalFilesDir(null) + "/shareData/" +
                    System.currentTimeMillis() + ".png";
            File file = new File(imageFilePath);
            ImageUtils.save(bitmap, file, Bitmap.CompressFormat.PNG);
            Loading.getInstance().remove();
            // The dialog receives both the in-memory bitmap and the saved file, and it is owned by
            // the view's activity.
            ShareImageDialog shareImageDialog = new ShareImageDialog(mContext);
            shareImageDialog.setOwnerActivity(mView.getActivity());
            shareImageDialog.setBitmap(bitmap);
            shareImageDialog.setImageFile(file);
            shareImageDialog.show();
        }, 1000);
    }
}
