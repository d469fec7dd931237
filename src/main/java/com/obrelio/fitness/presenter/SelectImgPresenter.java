/*
 * Collects an image for a view in three stages. selectImage shows a bottom sheet with camera,
 * album and cancel; the chosen source returns a content Uri to onPicked; and deliver hands the
 * result to the view. The options are read only when an image arrives: aspect, size and crop in
 * onPicked and scale, upload in deliver. Each activity result goes through a launcher registered
 * just for that request and removed when its result comes back.
 */
package com.obrelio.fitness.presenter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.Gravity;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.obrelio.fitness.R;
import com.obrelio.fitness.net.CallBackImpl;
import com.obrelio.fitness.net.NetService;
import com.obrelio.fitness.net.result.UploadResult;
import com.obrelio.fitness.net.service.Service;
import com.obrelio.fitness.util.CropHelper;
import com.obrelio.fitness.util.Utils;
import com.obrelio.fitness.util.permission.PermissionHelper;
import com.obrelio.fitness.util.status.StatusCheck;
import com.obrelio.fitness.view.ISelectImgView;
import com.obrelio.fitness.view.ISelectImgViewWithUpload;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Takes an image from the camera or the album; with crop it goes through CropHelper's crop screen
 * (aspect ratio, maximum size), else it is scaled within the maximum size and written to a local
 * file. Without upload the view gets the local file's Uri;
 * with upload it gets the server's URL once the file is uploaded, and a view that takes a bitmap
 * gets the image too.
 */
public class SelectImgPresenter {

    private final ISelectImgView mView;
    /**
     * Crop aspect ratio parts, passed to CropHelper only when cropping; both default to 0.
     */
    private int mAspectX;
    private int mAspectY;
    /**
     * Maximum output size in pixels. MAX_VALUE means no limit, so scale leaves the bitmap as it
     * is.
     */
    private int mMaxWidth = Integer.MAX_VALUE;
    private int mMaxHeight = Integer.MAX_VALUE;
    /**
     * When true, the picked image goes through the crop screen instead of scale.
     */
    private boolean mNeedCroup;
    /**
     * When true, the file is uploaded and the view gets the server's address in place of the local
     * Uri.
     */
    private boolean mNeedUpload;

    public SelectImgPresenter(ISelectImgView view) {
        mView = view;
    }

    /**
     * Each setter returns this so the options can be chained before selectImage.
     */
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
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.include_image_select_dialog);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.findViewById(R.id.select_camera).setOnClickListener(v -> {
            // Each choice closes the sheet first. startCamera is handed to PermissionHelper as the
            // action for the camera permission.
            dialog.dismiss();
            PermissionHelper.with(activity).permission(Manifest.permission.CAMERA)
                    .execute(PermissionHelper.getPermissionContent(activity, PermissionHelper.PERMISSION_CAMERA),
                            () -> startCamera(activity));
        });
        dialog.findViewById(R.id.select_album).setOnClickListener(v -> {
            dialog.dismiss();
            launch(activity, new ActivityResultContracts.GetContent(), "image/*", uri -> {
                if (uri != null) onPicked(activity, uri);
            });
        });
        dialog.findViewById(R.id.select_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    private void startCamera(FragmentActivity activity) {
        // The photo goes to a new file, named by the current time, in the app's private path. With
        // no path, the camera is not opened.
        String path = Utils.getPrivateFilePath(activity);
        if (path == null) return;
        // The authority must match the FileProvider declared for the app, since the camera app
        // writes through this content Uri.
        Uri uri = FileProvider.getUriForFile(activity, "com.obrelio.fitness.fileProvider",
                new File(path, System.currentTimeMillis() + ".jpg"));
        launch(activity, new ActivityResultContracts.TakePicture(), uri, taken -> {
            // TakePicture reports only success or failure; on true the image is read back from the
            // same Uri.
            if (Boolean.TRUE.equals(taken)) onPicked(activity, uri);
        });
    }

    /**
     * Registers a one-off launcher that unregisters itself when its result comes back.
     */
    @SuppressWarnings("unchecked")
    private static <I, O> void launch(FragmentActivity activity, ActivityResultContract<I, O> contract, I input,
                                      ActivityResultCallback<O> callback) {
        // A one-element array lets the result lambda reach the launcher that is still being
        // created.
        final ActivityResultLauncher<?>[] launcher = new ActivityResultLauncher<?>[1];
        // The key includes nanoTime so each request gets its own registry entry and does not
        // collide with one still pending.
        launcher[0] = activity.getActivityResultRegistry().register("SelectImgPresenter" + System.nanoTime(),
                contract, result -> {
                    // Unregisters before running the callback, so the entry is removed even when
                    // the callback starts another launch.
                    launcher[0].unregister();
                    callback.onActivityResult(result);
                });
        ((ActivityResultLauncher<I>) launcher[0]).launch(input);
    }

    private void onPicked(FragmentActivity activity, Uri uri) {
        if (mNeedCroup) {
            // A null intent from CropHelper ends the pick without telling the view.
            Intent crop = CropHelper.createDefaultCropIntent(activity, uri, mAspectX, mAspectY, mMaxWidth, mMaxHeight);
            if (crop == null) return;
            launch(activity, new ActivityResultContracts.StartActivityForResult(), crop, result -> {
                // A cancelled crop gives no output and the view hears nothing. Otherwise the
                // cropped file and its decoded bitmap go to deliver.
                Uri output = result.getResultCode() == Activity.RESULT_OK ? UCrop.getOutput(result.getData()) : null;
                if (output != null) deliver(new File(output.getPath()), BitmapFactory.decodeFile(output.getPath()));
            });
            return;
        }
        Bitmap bitmap;
        File file;
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            // A stream that cannot be decoded gives null, and the pick is dropped.
            bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) return;
            bitmap = scale(bitmap);
            // Scaled copies are written to select_img under the cache directory, created on first
            // use. If it cannot be created, the pick is dropped.
            File dir = new File(activity.getCacheDir(), "select_img");
            if (!dir.exists() && !dir.mkdirs()) return;
            file = new File(dir, System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                // Written as JPEG at quality 90. The stream is closed before deliver reads or
                // uploads the file.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        } catch (Exception e) {
            // Any read or write error is logged, and the view hears nothing.
            e.printStackTrace();
            return;
        }
        deliver(file, bitmap);
    }

    private void deliver(File file, final Bitmap image) {
        if (!mNeedUpload) {
            mView.selectComplete(Uri.fromFile(file));
            return;
        }
        // Utils.createPart wraps the file for the upload, and the reply's result is read as the
        // image's address.
        NetService.getHttpClient().create(Service.class).uploadFile(Utils.createPart(file))
                .enqueue(new CallBackImpl<UploadResult>() {
                    @Override
                    public void onResponse(Call<UploadResult> call, Response<UploadResult> response) {
                        // Lets CallBackImpl handle the reply too before the view is updated.
                        super.onResponse(call, response);
                        if (StatusCheck.check(response.body())) {
                            // The view gets the server's address as a Uri. A view that also takes
                            // a bitmap then gets the image kept from the pick.
                            mView.selectComplete(Uri.parse(response.body().result));
                            if (mView instanceof ISelectImgViewWithUpload) {
                                ((ISelectImgViewWithUpload) mView).loadComplete(image);
                            }
                        }
                    }
                });
    }

    private Bitmap scale(Bitmap bitmap) {
        // ratio is the tighter of the two limits relative to the image size, capped at 1 so small
        // images are never enlarged. With limits of 1080 by 1920, a 4000 by 3000 image gives
        // min(0.27, 0.64) = 0.27 and becomes 1080 by 810.
        float ratio = Math.min(1f, Math.min(mMaxWidth / (float) bitmap.getWidth(), mMaxHeight / (float) bitmap.getHeight()));
        if (ratio >= 1f) return bitmap;
        // Each side is rounded and kept at 1 pixel or more, because createScaledBitmap rejects a
        // zero size.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)),
                Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
    }
}
