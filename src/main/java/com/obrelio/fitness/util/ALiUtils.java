/*
 * Uploads images to an OSS bucket and builds public URLs for the stored objects. uploadHeadImage
 * compresses a bitmap to JPEG bytes in memory. It puts them asynchronously under a fresh "user/"
 * key and forwards progress, success and failure to an optional UploadCallBack. getOSS creates one
 * client on first use and shares it between uploading and getImageUrl. The client gets its
 * credentials from a token endpoint through an auth credentials provider.
 */
package com.obrelio.fitness.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.obrelio.fitness.MyApplication;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

public class ALiUtils {
    private static OSS mOss;

    public static void uploadHeadImage(Context context, Bitmap bitmap, final ALiUtils.UploadCallBack callBack) {
        final String compressFormat = Bitmap.CompressFormat.JPEG.toString();
        // The extension is the enum constant's name, so keys end in ".JPEG". The file name comes
        // from MD5.md5 over a random UUID joined with the current time in milliseconds.
        String object = "user/" + MD5.md5(UUID.randomUUID().toString() + System.currentTimeMillis()) + "." + compressFormat;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 is the top of the 0–100 scale, and the whole encoded image is held in one
        // byte array before upload.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bytes = baos.toByteArray();
        PutObjectRequest request = new PutObjectRequest("fitness-imh", object, bytes);
        request.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest putObjectRequest, long currentSize, long totalSize) {
                // Every callback is null-checked, so passing null uploads without reporting
                // anything back.
                if (callBack != null) callBack.onProgress(putObjectRequest, currentSize, totalSize);
            }
        });
        getOSS().asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                if (callBack != null) callBack.onSuccess(request, result);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                if (callBack != null) callBack.onError(request, clientExcepion, serviceException);
            }
        });
    }

    /**
     * Builds the client once, with the application context rather than a caller's context, and
     * returns the same instance on every later call.
     */
    public static OSS getOSS(){
        if (mOss == null) {
            OSSAuthCredentialsProvider provider = new OSSAuthCredentialsProvider("https://api.example/aliOath/getOSSToken");
            mOss = new OSSClient(MyApplication.getContext(), "https://oss-cn-beijing.aliyuncs.com", provider);
        }
        return mOss;
    }

    /**
     * Takes an object key such as the one made in uploadHeadImage and resolves it in the same
     * bucket that uploads go to.
     */
    public static String getImageUrl(String object) {
        OSS client = getOSS();
        return client.presignPublicObjectURL("fitness-imh", object);
    }


    /**
     * A class with empty default methods rather than an interface, so callers override only the
     * events they care about.
     */
    public static class UploadCallBack {
        public void onSuccess(PutObjectRequest request, PutObjectResult result){}

        public void onError(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException){}

        public void onProgress(PutObjectRequest putObjectRequest, long currentSize, long totalSize){}
    }
}
