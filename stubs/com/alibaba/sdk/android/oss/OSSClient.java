/* Stand-in for the Aliyun OSS Android SDK (object storage, a cloud service; not served): only the members the app calls. Objects are kept as files under the app's files dir, and their public URL is that file's Uri. */
package com.alibaba.sdk.android.oss;

import android.content.Context;
import android.net.Uri;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class OSSClient implements OSS {
    private final File mRoot;

    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider) {
        mRoot = new File(context.getFilesDir(), "oss");
    }

    private File file(String bucketName, String objectKey) {
        return new File(new File(mRoot, bucketName), objectKey);
    }

    /** Stores the bytes on a worker thread, reporting progress once, then success or the client error. */
    @Override
    public void asyncPutObject(final PutObjectRequest request, final OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File target = file(request.getBucketName(), request.getObjectKey());
                target.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(target)) {
                    out.write(request.getUploadData());
                } catch (IOException e) {
                    callback.onFailure(request, new ClientException(e.getMessage()), null);
                    return;
                }
                if (request.getProgressCallback() != null) {
                    request.getProgressCallback().onProgress(request, request.getUploadData().length, request.getUploadData().length);
                }
                callback.onSuccess(request, new PutObjectResult());
            }
        }).start();
    }

    @Override
    public String presignPublicObjectURL(String bucketName, String objectKey) {
        return Uri.fromFile(file(bucketName, objectKey)).toString();
    }
}
