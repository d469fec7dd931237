package com.obrelio.fitness.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;

import com.obrelio.fitness.net.CallBackImpl;
import com.obrelio.fitness.net.NetService;
import com.obrelio.fitness.net.result.UploadResult;
import com.obrelio.fitness.net.service.Service;
import com.obrelio.fitness.util.Utils;
import com.obrelio.fitness.util.status.StatusCheck;
import com.obrelio.fitness.view.ISelectImgView;
import com.obrelio.fitness.view.ISelectImgViewWithUpload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Picks an image from the album, crops it to the aspect ratio (centre), scales it within the
 * maximum size and writes it to a local file. Without upload the view gets the local file's Uri;
 * with upload it gets the server's URL once the file is uploaded, and a view that takes a bitmap
 * gets the image too.
 */
public class SelectImgPresenter {

    private final ISelectImgView mView;
    private int mAspectX;
    private int mAspectY;
    private int mMaxWidth = Integer.MAX_VALUE;
    private int mMaxHeight = Integer.MAX_VALUE;
    private boolean mNeedCroup;
    private boolean mNeedUpload;

    public SelectImgPresenter(ISelectImgView view) {
        mView = view;
    }

    public SelectImgPresenter setAspectX(int aspectX) {
        mAspectX = aspectX;
        return this;
    }

    public SelectImgPresenter setAspectY(int aspectY) {
        mAspectY = aspectY;
        return this;
    }

    public SelectImgPresenter setMaxWidth(int maxWidth) {
        mMaxWidth = maxWidth;
        return this;
    }

    public SelectImgPresenter setMaxHeight(int maxHeight) {
        mMaxHeight = maxHeight;
        return this;
    }

    public SelectImgPresenter setNeedCroup(boolean needCroup) {
        mNeedCroup = needCroup;
        return this;
    }

    public SelectImgPresenter setNeedUpload(boolean needUpload) {
        mNeedUpload = needUpload;
        return this;
    }

    public void selectImage() {
        final FragmentActivity activity = mView.getActivity();
        final ActivityResultLauncher<?>[] launcher = new ActivityResultLauncher<?>[1];
        ActivityResultLauncher<String> pick = activity.getActivityResultRegistry().register(
                "SelectImgPresenter" + System.nanoTime(), new ActivityResultContracts.GetContent(),
                new ActivityResultCallback<Uri>() {
                    @Override
                    public void onActivityResult(Uri uri) {
                        launcher[0].unregister();
                        if (uri != null) onPicked(activity, uri);
                    }
                });
        launcher[0] = pick;
        pick.launch("image/*");
    }

    private void onPicked(FragmentActivity activity, Uri uri) {
        Bitmap bitmap;
        File file;
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) return;
            bitmap = scale(crop(bitmap));
            File dir = new File(activity.getCacheDir(), "select_img");
            if (!dir.exists() && !dir.mkdirs()) return;
            file = new File(dir, System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (!mNeedUpload) {
            mView.selectComplete(Uri.fromFile(file));
            return;
        }
        final Bitmap image = bitmap;
        NetService.getHttpClient().create(Service.class).uploadFile(Utils.createPart(file))
                .enqueue(new CallBackImpl<UploadResult>() {
                    @Override
                    public void onResponse(Call<UploadResult> call, Response<UploadResult> response) {
                        super.onResponse(call, response);
                        if (StatusCheck.check(response.body())) {
                            mView.selectComplete(Uri.parse(response.body().result));
                            if (mView instanceof ISelectImgViewWithUpload) {
                                ((ISelectImgViewWithUpload) mView).loadComplete(image);
                            }
                        }
                    }
                });
    }

    private Bitmap crop(Bitmap bitmap) {
        if (!mNeedCroup || mAspectX <= 0 || mAspectY <= 0) return bitmap;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if ((long) width * mAspectY > (long) height * mAspectX) {
            int target = (int) ((long) height * mAspectX / mAspectY);
            return Bitmap.createBitmap(bitmap, (width - target) / 2, 0, target, height);
        }
        int target = (int) ((long) width * mAspectY / mAspectX);
        return Bitmap.createBitmap(bitmap, 0, (height - target) / 2, width, target);
    }

    private Bitmap scale(Bitmap bitmap) {
        float ratio = Math.min(1f, Math.min(mMaxWidth / (float) bitmap.getWidth(), mMaxHeight / (float) bitmap.getHeight()));
        if (ratio >= 1f) return bitmap;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)),
                Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
    }
}
