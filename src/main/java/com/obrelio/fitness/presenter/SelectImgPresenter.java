package com.obrelio.fitness.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;

import com.obrelio.fitness.net.CallBackImpl;
import com.obrelio.fitness.net.NetService;
import com.obrelio.fitness.net.result.UploadResult;
import com.obrelio.fitness.net.service.Service;
import com.obrelio.fitness.util.CropHelper;
import com.obrelio.fitness.util.Utils;
import com.obrelio.fitness.util.status.StatusCheck;
import com.obrelio.fitness.view.ISelectImgView;
import com.obrelio.fitness.view.ISelectImgViewWithUpload;
import com.yalantis.ucrop.UCrop;

import java.io.File;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Picks an image from the album, crops it through CropHelper when asked (aspect and largest size)
 * and hands the result to the view. With upload on, the file is uploaded first: the view gets a
 * preview bitmap (loadComplete) and then the server's URL as the Uri (selectComplete).
 * Must be created before the activity starts (it registers for activity results).
 */
public class SelectImgPresenter {

    private final ISelectImgView mView;
    private int mAspectX;
    private int mAspectY;
    private int mMaxWidth;
    private int mMaxHeight;
    private boolean mNeedCroup;
    private boolean mNeedUpload;

    private final ActivityResultLauncher<Intent> mAlbumLauncher;
    private final ActivityResultLauncher<Intent> mCropLauncher;

    public SelectImgPresenter(ISelectImgView view) {
        mView = view;
        FragmentActivity activity = view.getActivity();
        mAlbumLauncher = activity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null && result.getData().getData() != null) {
                picked(result.getData().getData());
            }
        });
        mCropLauncher = activity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            Uri output = result.getResultCode() == Activity.RESULT_OK ? UCrop.getOutput(result.getData()) : null;
            if (output != null) {
                deliver(output);
            }
        });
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
        mAlbumLauncher.launch(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
    }

    private void picked(Uri uri) {
        if (mNeedCroup) {
            Intent crop = CropHelper.createDefaultCropIntent(mView.getActivity(), uri, mAspectX, mAspectY, mMaxWidth, mMaxHeight);
            if (crop != null) {
                mCropLauncher.launch(crop);
            }
            return;
        }
        deliver(uri);
    }

    private void deliver(Uri uri) {
        if (!mNeedUpload) {
            mView.selectComplete(uri);
            return;
        }
        if (mView instanceof ISelectImgViewWithUpload) {
            try {
                Bitmap preview = MediaStore.Images.Media.getBitmap(mView.getActivity().getContentResolver(), uri);
                ((ISelectImgViewWithUpload) mView).loadComplete(preview);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        NetService.getHttpClient().create(Service.class).uploadFile(Utils.createPart(new File(uri.getPath())))
                .enqueue(new CallBackImpl<UploadResult>() {
                    @Override
                    public void onResponse(Call<UploadResult> call, Response<UploadResult> response) {
                        super.onResponse(call, response);
                        if (StatusCheck.check(response.body())) {
                            mView.selectComplete(Uri.parse(response.body().result));
                        }
                    }
                });
    }
}
