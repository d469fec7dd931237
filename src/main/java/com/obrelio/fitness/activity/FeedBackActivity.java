/*
 * Feedback form that sends a description, a phone number and the server URLs of attached images.
 * Picking an image goes through SelectImgPresenter, which calls selectComplete. The picture is
 * then decoded into a private file, shown as a thumbnail ahead of the add button and uploaded
 * right away. Each successful upload appends the returned URL to mImages and tags the thumbnail
 * with it, and tapping a thumbnail's remove control drops both. Submitting sends whatever URLs are
 * in mImages at that moment.
 */
package com.obrelio.fitness.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrelio.fitness.R;
import com.obrelio.fitness.net.CallBackImpl;
import com.obrelio.fitness.net.NetService;
import com.obrelio.fitness.net.param.FeedbackParam;
import com.obrelio.fitness.net.result.BaseResult;
import com.obrelio.fitness.net.result.UploadResult;
import com.obrelio.fitness.net.service.Service;
import com.obrelio.fitness.net.service.User;
import com.obrelio.fitness.presenter.SelectImgPresenter;
import com.obrelio.fitness.util.Loading;
import com.obrelio.fitness.util.OnMultipleClickListener;
import com.obrelio.fitness.util.Utils;
import com.obrelio.fitness.util.status.StatusCheck;
import com.obrelio.fitness.view.ISelectImgView;
import com.obrelio.fitness.widget.button.CustomButton;
import com.blankj.utilcode.util.SizeUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yalantis.ucrop.callback.BitmapLoadCallback;
import com.yalantis.ucrop.model.ExifInfo;
import com.yalantis.ucrop.util.BitmapLoadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class FeedBackActivity extends BaseActivity implements ISelectImgView {

    private EditText mInput;
    private EditText mPhone;
    private LinearLayout mImageParent;

    private SelectImgPresenter mImagePresenter;
    /**
     * URLs returned by uploads, in the order the uploads completed; passed by reference as the
     * feedback's URL list.
     */
    private List<String> mImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        initView();
        initData();
    }

    private void initData() {
        mImages = new ArrayList<>();
        mImagePresenter = new SelectImgPresenter(this);
    }

    private void initView() {
        mInput = findViewById(R.id.input);
        mPhone = findViewById(R.id.phone);
        mImageParent = findViewById(R.id.image_parent);

        CustomButton commit = findViewById(R.id.commit);
        TextView toBoss = findViewById(R.id.to_boss);

        commit.setOnClickListener(new OnMultipleClickListener() {
            @Override
            protected void onMultipleClick(View v) {
                commit();
            }
        });

        toBoss.setOnClickListener(new OnMultipleClickListener() {
            @Override
            protected void onMultipleClick(View v) {
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
            }
        });

        // 初始化添加按钮
        View addNew = View.inflate(this, R.layout.include_activity_feed_back_add_new, null);

        // The add button is the first child of the row, and thumbnails are later inserted before
        // the last child, so it stays at the end.
        mImageParent.addView(addNew);
        int wh = SizeUtils.dp2px(120);
        // Width is 0.5625 of the height, so 120 dp tall gives 67.5 dp wide; at 3x density that is
        // 360 px by 202 px after truncation.
        int w = (int) (wh * 0.5625f);
        addNew.setLayoutParams(new LinearLayout.LayoutParams(w, wh));

        addNew.setOnClickListener(new OnMultipleClickListener() {
            @Override
            protected void onMultipleClick(View v) {
                addNew();
            }
        });
    }

    private void addNew() {
        mImagePresenter.selectImage();
    }

    /**
     * Sends the current text fields and image URLs; the screen closes only when StatusCheck
     * accepts the response body, otherwise the form stays open.
     */
    private void commit() {
        FeedbackParam params = new FeedbackParam();
        params.desc = mInput.getText().toString();
        params.phone = mPhone.getText().toString();
        // The list is shared, not copied, so it holds the URLs uploaded up to this call.
        params.urlList = mImages;
        NetService.getHttpClient().create(User.class).feedBack(params)
                .enqueue(new CallBackImpl<BaseResult>() {
                    @Override
                    public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                        super.onResponse(call, response);
                        if (StatusCheck.check(response.body())) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.feedback_success), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                });
    }

    @Override
    public void selectComplete(Uri uri) {
        String cachePath = Utils.getPrivateFilePath(this);
        // Without a private directory, the selected image is dropped without any message.
        if (cachePath == null) return;
        // 选择图片完成，解码到私有目录后上传
        Uri outputUri = Uri.fromFile(new File(cachePath, System.currentTimeMillis() + ".jpg"));
        // Decodes the picked image in the background with 1080 by 1920 as the requested size,
        // writing it to a file named by the current time in milliseconds; the callbacks below run
        // when decoding ends.
        BitmapLoadUtils.decodeBitmapInBackground(getContext(), uri, outputUri, 1080, 1920, new BitmapLoadCallback() {
            @Override
            public void onBitmapLoaded(@NonNull Bitmap bitmap, @NonNull ExifInfo exifInfo, @NonNull String imageInputPath, @Nullable String imageOutputPath) {
                // 图片压缩完成
                View imageParent = View.inflate(getActivity(), R.layout.include_activity_feed_back_item, null);

                float beiShu = 120;
                int height = SizeUtils.dp2px(beiShu);
                // Width follows the bitmap's aspect ratio at the fixed height, e.g. a 1080 by 1920
                // bitmap at 120 dp tall gives 67.5 dp wide.
                int width;
                float w = bitmap.getWidth();
                float h = bitmap.getHeight();
                if (w < h){
                    // 竖着
                    width = (int) (w / h * height);
                }else {
                    // 横着
                    width = (int) (w / h * height);
                }

                // Inserting at childCount minus one puts the new thumbnail just before the add
                // button.
                int index = mImageParent.getChildCount() - 1;
                mImageParent.addView(imageParent, index);

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
                lp.rightMargin = SizeUtils.dp2px(8);
                imageParent.setLayoutParams(lp);

                // 加载图片
                SimpleDraweeView image = imageParent.findViewById(R.id.feed_back_image);
                // The thumbnail shows the originally picked image, while the decoded file at
                // imageOutputPath is what gets uploaded.
                image.setImageURI(uri);
                uploadFile(imageOutputPath, imageParent);

                // 移除监听
                View remove = imageParent.findViewById(R.id.remove);
                remove.setOnClickListener(new OnMultipleClickListener() {
                    @Override
                    protected void onMultipleClick(View v) {
                        mImageParent.removeView(imageParent);
                        // The tag holds the uploaded URL only after a successful upload; before
                        // that, or after a failed upload, only the view is removed.
                        Object tag = imageParent.getTag();
                        if (tag != null){
                            mImages.remove((String) tag);
                        }
                    }
                });
            }

            @Override
            public void onFailure(@NonNull Exception bitmapWorkerException) {
                // A decode failure is only logged, so no thumbnail is added and no upload starts.
                Log.d("ObreLio", bitmapWorkerException.toString());
            }
        });
    }

    /**
     * Shows the shared loading indicator, which both the response and the failure paths remove.
     */
    private void uploadFile(String path, View imageView) {
        Loading.getInstance().loading(this);
        NetService.getHttpClient().create(Service.class).uploadFile(Utils.createPart(new File(path)))
                .enqueue(new CallBackImpl<UploadResult>() {
                    @Override
                    public void onResponse(Call<UploadResult> call, Response<UploadResult> response) {
                        super.onResponse(call, response);
                        Loading.getInstance().remove();
                        // A URL is kept only for an HTTP success with a body that StatusCheck
                        // accepts; otherwise the thumbnail stays without a tag and its image is
                        // not part of the feedback.
                        if (response.isSuccessful() && response.body() != null && StatusCheck.check(response.body())) {
                            mImages.add(response.body().result);
                            imageView.setTag(response.body().result);
                        }
                    }

                    @Override
                    public void onFailure(Call<UploadResult> call, Throwable t) {
                        super.onFailure(call, t);
                        Loading.getInstance().remove();
                    }
                });
    }
}
